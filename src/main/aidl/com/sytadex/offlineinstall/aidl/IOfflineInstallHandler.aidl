package com.sytadex.offlineinstall.aidl;

import com.sytadex.offlineinstall.aidl.OSTask;

interface IOfflineInstallHandler {
    String getStrBack();

    void clearStrback();

    int getPhase();

    int getProgress();

    String[] upgrade(in List<OSTask> osTaskList);

    String getVersion();
}
