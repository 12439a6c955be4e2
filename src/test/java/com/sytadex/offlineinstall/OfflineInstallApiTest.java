/*
 * Robolectric tests that run OfflineInstallApi against OfflineInstallServiceStandIn, which is
 * registered in ServiceManager before each test. setUp creates a real temporary file, so in
 * upgradeTwo plan-1 points at an existing package and plan-2 at a path that does not exist. Each
 * test reads back the state that upgrade leaves in the service. Stopping or replacing the service,
 * then calling the captured death recipient, checks that the api rebinds.
 */
package com.sytadex.offlineinstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;

import com.sytadex.offlineinstall.aidl.OSTask;
import com.sytadex.offlineinstall.aidl.OSUpdateState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineInstallApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OfflineInstallApi api;
    private String found;

    @Before
    public void setUp() throws Exception {
        OfflineInstallServiceStandIn.register();
        api = new OfflineInstallApi();
        found = folder.newFile("system.zip").getPath();
    }

    private String[] upgradeTwo() throws Exception {
        return api.upgrade(Arrays.asList(new OSTask("plan-1", found),
                new OSTask("plan-2", found + ".missing")));
    }

    @Test
    public void withoutServiceCallsThrow() {
        // Availability is switched off before the api is built, so the getVersion call has no
        // service to reach.
        ShadowServiceManager.setServiceAvailability(OfflineInstallServiceStandIn.NAME, false);
        OfflineInstallApi noService = new OfflineInstallApi();
        assertThrows(ServiceDeathException.class, noService::getVersion);
    }

    @Test
    public void getVersionAnswersDeviceVersion() throws Exception {
        assertEquals(Build.VERSION.RELEASE, api.getVersion());
    }

    @Test
    public void upgradeAnswersEachTask() throws Exception {
        assertArrayEquals(new String[]{"plan-1: package found", "plan-2: package not found"},
                upgradeTwo());
    }

    @Test
    public void phaseAndProgressFollowUpgrade() throws Exception {
        assertEquals(OfflineInstallServiceStandIn.PHASE_IDLE, api.getPhase());
        upgradeTwo();
        assertEquals(OfflineInstallServiceStandIn.PHASE_FAILED, api.getPhase());
        // 1 of 2 packages was found, so the progress is 100 * 1 / 2 = 50.
        assertEquals(50, api.getProgress());
    }

    @Test
    public void strBackHoldsUpgradeUntilCleared() throws Exception {
        upgradeTwo();
        // Every answer gets its own trailing newline, so the text also ends with one after the
        // last task.
        assertEquals("plan-1: package found\nplan-2: package not found\n", api.getStrBack());
        api.clearStrback();
        assertEquals("", api.getStrBack());
    }

    @Test
    public void reconnectsWhenServiceDies() throws Exception {
        // The private recipient is read by reflection so the test can report a binder death
        // itself.
        Field field = OfflineInstallApi.class.getDeclaredField("recipient");
        field.setAccessible(true);
        IBinder.DeathRecipient recipient = (IBinder.DeathRecipient) field.get(api);
        upgradeTwo();

        ShadowServiceManager.setServiceAvailability(OfflineInstallServiceStandIn.NAME, false);
        recipient.binderDied();
        // The service is marked unavailable, so the reconnect on death finds nothing, and later
        // calls throw.
        assertThrows(ServiceDeathException.class, api::getStrBack);

        // The service is back, as a new instance, when the system reports the death.
        OfflineInstallServiceStandIn.register();
        recipient.binderDied();
        assertEquals("", api.getStrBack());
    }

    @Test
    public void parcelablesKeepFieldOrder() {
        Parcel parcel = Parcel.obtain();
        new OSTask("plan-1", "/sdcard/system.zip").writeToParcel(parcel, 0);
        new OSUpdateState("plan-2", "done").writeToParcel(parcel, 0);
        // The data position is rewound before reading, and values are read in the order they were
        // written. Each CREATOR must read exactly the fields its writeToParcel wrote, or the
        // OSUpdateState read would start at the wrong place.
        parcel.setDataPosition(0);
        OSTask task = OSTask.CREATOR.createFromParcel(parcel);
        OSUpdateState state = OSUpdateState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("plan-1", task.getPlanId());
        assertEquals("/sdcard/system.zip", task.getFilePath());
        assertEquals("plan-2", state.getPlanId());
        assertEquals("done", state.getStatus());
    }
}
