/*
 * Parcelable holder of one string, written to and read back from a Parcel so it can travel inside
 * Android intents and bundles.
 */
package com.evdanix.ai_class.frame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Customer-service (Sobot) settings of a class, part of ClassListBean; no field of it is read here.
 */
public class SobotBean implements Parcelable {

    private String sobotKey;

    public SobotBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a new field must be added at the same
     * position in both.
     */
    protected SobotBean(Parcel in) {
        sobotKey = in.readString();
    }

    public static final Creator<SobotBean> CREATOR = new Creator<SobotBean>() {
        @Override
        public SobotBean createFromParcel(Parcel in) {
            return new SobotBean(in);
        }

        @Override
        public SobotBean[] newArray(int size) {
            return new SobotBean[size];
        }
    };

    public String getSobotKey() {
        return sobotKey;
    }

    public void setSobotKey(String sobotKey) {
        this.sobotKey = sobotKey;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sobotKey);
    }
}
