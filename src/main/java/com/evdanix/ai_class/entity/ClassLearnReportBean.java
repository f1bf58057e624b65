/*
 * Carries report figures, two long values and five float times, and implements Android Parcelable
 * so it can be put into an Intent or Bundle. A Parcel stores values by position without names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same types. CREATOR rebuilds instances through that constructor.
 */
package com.evdanix.ai_class.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassLearnReportBean implements Parcelable {

    private long classAvg;
    private long myRateOfLearn;
    private float myRequiredCoursesTime;
    private float myHomeTime;
    private float myFreeVideoTime;
    private float myTikuTime;
    private float myTotalTime;

    public long getClassAvg() {
        return classAvg;
    }

    public void setClassAvg(long classAvg) {
        this.classAvg = classAvg;
    }

    public long getMyRateOfLearn() {
        return myRateOfLearn;
    }

    public void setMyRateOfLearn(long myRateOfLearn) {
        this.myRateOfLearn = myRateOfLearn;
    }

    public float getMyRequiredCoursesTime() {
        return myRequiredCoursesTime;
    }

    public void setMyRequiredCoursesTime(float myRequiredCoursesTime) {
        this.myRequiredCoursesTime = myRequiredCoursesTime;
    }

    public float getMyHomeTime() {
        return myHomeTime;
    }

    public void setMyHomeTime(float myHomeTime) {
        this.myHomeTime = myHomeTime;
    }

    public float getMyFreeVideoTime() {
        return myFreeVideoTime;
    }

    public void setMyFreeVideoTime(float myFreeVideoTime) {
        this.myFreeVideoTime = myFreeVideoTime;
    }

    public float getMyTikuTime() {
        return myTikuTime;
    }

    public void setMyTikuTime(float myTikuTime) {
        this.myTikuTime = myTikuTime;
    }

    public float getMyTotalTime() {
        return myTotalTime;
    }

    public void setMyTotalTime(float myTotalTime) {
        this.myTotalTime = myTotalTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (classAvg, myRateOfLearn, then the five floats) is the wire order. Adding or
        // moving a field means changing the reading constructor identically, or every later value
        // shifts.
        dest.writeLong(this.classAvg);
        dest.writeLong(this.myRateOfLearn);
        dest.writeFloat(this.myRequiredCoursesTime);
        dest.writeFloat(this.myHomeTime);
        dest.writeFloat(this.myFreeVideoTime);
        dest.writeFloat(this.myTikuTime);
        dest.writeFloat(this.myTotalTime);
    }

    /**
     * Leaves every field at 0 for code that fills values through the setters.
     */
    public ClassLearnReportBean() {
    }

    /**
     * Reads in exactly the write order; reading a float where a long was written, for example,
     * would misalign every value after it.
     */
    public ClassLearnReportBean(Parcel in) {
        this.classAvg = in.readLong();
        this.myRateOfLearn = in.readLong();
        this.myRequiredCoursesTime = in.readFloat();
        this.myHomeTime = in.readFloat();
        this.myFreeVideoTime = in.readFloat();
        this.myTikuTime = in.readFloat();
        this.myTotalTime = in.readFloat();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild parcelled instances;
     * newArray only allocates the array, leaving null slots.
     */
    public static final Creator<ClassLearnReportBean> CREATOR = new Creator<ClassLearnReportBean>() {
        @Override
        public ClassLearnReportBean createFromParcel(Parcel source) {
            return new ClassLearnReportBean(source);
        }

        @Override
        public ClassLearnReportBean[] newArray(int size) {
            return new ClassLearnReportBean[size];
        }
    };
}
