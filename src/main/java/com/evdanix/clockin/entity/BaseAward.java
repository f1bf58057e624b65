/*
 * Parcelable award record with public fields. The parcel constructor reads id, image, name, type
 * and limit days in exactly the order writeToParcel writes them, so adding or reordering a field
 * means changing both together. When built with the no-argument constructor, giftType stays at -1.
 */
package com.evdanix.clockin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An award earned by clocking in: id (0 or below = no award this time), gift image, gift name and
 * the number of clock-in days it takes.
 */
public class BaseAward implements Parcelable {
    public long id;
    public String giftImg;
    public String giftName;
    public int giftType = -1;
    public int limitDays;

    public BaseAward() {
    }

    /**
     * The read order must mirror writeToParcel field by field, or values land in the wrong fields.
     */
    protected BaseAward(Parcel in) {
        id = in.readLong();
        giftImg = in.readString();
        giftName = in.readString();
        giftType = in.readInt();
        limitDays = in.readInt();
    }

    public long getId() {
        return id;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getLimitDays() {
        return limitDays;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(giftImg);
        dest.writeString(giftName);
        dest.writeInt(giftType);
        dest.writeInt(limitDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size typed arrays of them.
     */
    public static final Creator<BaseAward> CREATOR = new Creator<BaseAward>() {
        @Override
        public BaseAward createFromParcel(Parcel in) {
            return new BaseAward(in);
        }

        @Override
        public BaseAward[] newArray(int size) {
            return new BaseAward[size];
        }
    };
}
