/*
 * Wraps a system binder service looked up by name through android.os.ServiceManager, and forwards
 * each public call to the IOfflineInstallHandler proxy. The constructor runs init(), which fetches
 * the binder, registers the death recipient and raises the alive flag. Each forwarding method
 * first calls checkServiceAlive(), which throws ServiceDeathException if there is no proxy or the
 * flag is down. When the remote process dies, the recipient clears the flag, waits briefly and
 * calls init() again to rebind.
 */
package com.sytadex.offlineinstall;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sytadex.offlineinstall.aidl.IOfflineInstallHandler;
import com.sytadex.offlineinstall.aidl.OSTask;

import java.lang.reflect.Method;
import java.util.List;

public class OfflineInstallApi {
    private static final String TAG = "OfflineInstallApi";
    private static final String OFFLINE_INSTALL_SERVICE_NAME = "offlineInstall";// 服务名
    /**
     * Volatile because binderDied() runs on a binder thread, while callers read the flag on their
     * own threads.
     */
    private volatile boolean alived = false;//服务是否存活

    private IOfflineInstallHandler handler;


    public OfflineInstallApi() {
        init();
    }


    public String getStrBack() throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        return handler.getStrBack();
    }

    public void clearStrback() throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        handler.clearStrback();
    }

    public int getPhase() throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        return handler.getPhase();
    }

    public int getProgress() throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        return handler.getProgress();
    }

    /**
     * Each task crosses the binder as a parcel holding its plan id and file path, and the returned
     * array comes from the service.
     */
    public String[] upgrade(List<OSTask> osTaskList) throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        return handler.upgrade(osTaskList);
    }

    public String getVersion() throws ServiceDeathException, RemoteException {
        checkServiceAlive();
        return handler.getVersion();
    }

    /**
     * 检查服务是否正常
     *
     * @throws ServiceDeathException
     */
    private void checkServiceAlive() throws ServiceDeathException {
        if (handler == null || !alived) {
            throw new ServiceDeathException();
        }
    }

    /**
     * 初始化服务
     */
    private void init() {
        // The flag is lowered first, so if a rebind after a death fails, calls throw
        // ServiceDeathException instead of reaching the old proxy.
        alived = false;
        IBinder binder = getService();
        if (binder != null) {
            handler = IOfflineInstallHandler.Stub.asInterface(binder);
            if (handler != null) {
                alived = true;
            } else {
                Log.e(TAG, "can't convert service to IOfflineInstallHandler type");
            }
        } else {
            Log.e(TAG, "can't get offline install service, would you have installed systemupdate.pkg");
        }
    }

    /**
     * 利用反射，获取 android.os.ServiceManager 中 getService() 方法。 传入服务名字，获取到离线安装服务的 IBinder。
     *
     * @return 系统IBinder对象
     */
    private IBinder getService() {
        IBinder binder = null;
        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            // getService is static, so invoke gets a null receiver; any lookup or reflection
            // failure is caught below and gives null, which init() logs.
            binder = (IBinder) getServiceMethod.invoke(null, OFFLINE_INSTALL_SERVICE_NAME);
            if (binder != null) {
                // Registered before the binder is returned, so the recipient below fires if the
                // remote process goes away.
                binder.linkToDeath(recipient, 0);//注册死亡代理
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return binder;
    }

    private IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "SystemUpdateService is died");
            alived = false;//标记服务已死
            try {
                // Waits 100 ms before looking the service up again; an interrupt is only printed,
                // and the retry still runs.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            init();//重新获取服务
        }
    };
}
