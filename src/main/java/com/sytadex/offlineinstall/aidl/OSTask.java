/*
 * Holds an upgrade task's plan id and package path, so a list of tasks can be passed across binder
 * to the service's upgrade call.
 */
package com.sytadex.offlineinstall.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级任务
 */
public class OSTask implements Parcelable {
    private String planId;//任务id
    private String filePath;//升级包路径


    public OSTask(String planId, String filePath) {
        this.planId = planId;
        this.filePath = filePath;
    }

    public String getPlanId() {
        return planId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel, planId then filePath, or
        // the two values swap when read back.
        dest.writeString(planId);
        dest.writeString(filePath);
    }

    public static final Creator<OSTask> CREATOR = new Creator<OSTask>() {
        @Override
        public OSTask createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString() becomes planId and
            // the second becomes filePath.
            return new OSTask(source.readString(), source.readString());
        }

        @Override
        public OSTask[] newArray(int size) {
            return new OSTask[size];
        }
    };
}
