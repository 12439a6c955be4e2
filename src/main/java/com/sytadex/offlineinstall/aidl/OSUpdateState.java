/*
 * Pairs a task plan id with its status text, so the pair can cross a binder as a Parcelable.
 */
package com.sytadex.offlineinstall.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级状态
 */
public class OSUpdateState implements Parcelable {
    private String planId; //任务id
    private String status; //任务状态


    public OSUpdateState(String planId, String status) {
        this.planId = planId;
        this.status = status;
    }

    public String getPlanId() {
        return planId;
    }

    public String getStatus() {
        return status;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, planId then status; reordering either side
        // swaps the fields on the receiving end.
        dest.writeString(planId);
        dest.writeString(status);
    }

    public static final Creator<OSUpdateState> CREATOR = new Creator<OSUpdateState>() {
        @Override
        public OSUpdateState createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first string read fills planId and the
            // second fills status.
            return new OSUpdateState(source.readString(), source.readString());
        }

        @Override
        public OSUpdateState[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework fills when it
            // unparcels typed arrays.
            return new OSUpdateState[size];
        }
    };
}
