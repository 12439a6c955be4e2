/*
 * Registered under NAME, upgrade only checks whether each task's file exists. It stores the
 * answers, phase and progress, which later getStrBack, getPhase and getProgress calls read back.
 */
package com.sytadex.offlineinstall;

import android.os.Build;

import com.sytadex.offlineinstall.aidl.IOfflineInstallHandler;
import com.sytadex.offlineinstall.aidl.OSTask;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the device's offline-install system service (installed by systemupdate.pkg), for
 * Robolectric. It installs nothing: it checks that each task's package file exists and reports on
 * it through the same calls the real service answers.
 */
public class OfflineInstallServiceStandIn extends IOfflineInstallHandler.Stub {
    public static final String NAME = "offlineInstall";
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_READY = 1;// 所有升级包都在
    public static final int PHASE_FAILED = 2;// 缺少升级包

    private final StringBuilder strBack = new StringBuilder();
    private int phase = PHASE_IDLE;
    private int progress;

    /**
     * Puts a new stand-in under "offlineInstall" in Robolectric's ServiceManager, where
     * OfflineInstallApi looks it up.
     */
    public static void register() {
        ShadowServiceManager.addBinderService(NAME, IOfflineInstallHandler.class,
                new OfflineInstallServiceStandIn());
        ShadowServiceManager.setServiceAvailability(NAME, true);
    }

    @Override
    public String getStrBack() {
        return strBack.toString();
    }

    @Override
    public void clearStrback() {
        strBack.setLength(0);
    }

    @Override
    public int getPhase() {
        return phase;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String[] upgrade(List<OSTask> osTaskList) {
        String[] answers = new String[osTaskList.size()];
        int found = 0;
        for (int i = 0; i < answers.length; i++) {
            OSTask task = osTaskList.get(i);
            boolean exists = new File(task.getFilePath()).isFile();
            if (exists) {
                found++;
            }
            answers[i] = task.getPlanId() + (exists ? ": package found" : ": package not found");
            strBack.append(answers[i]).append('\n');
        }
        phase = found == answers.length ? PHASE_READY : PHASE_FAILED;
        progress = answers.length == 0 ? 0 : 100 * found / answers.length;
        return answers;
    }

    @Override
    public String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
