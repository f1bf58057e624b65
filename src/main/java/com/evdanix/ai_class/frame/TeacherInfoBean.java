/*
 * Parcelable pair of picture url and name, rebuilt from a Parcel through CREATOR by reading the
 * strings back in the order writeToParcel writes them.
 */
package com.evdanix.ai_class.frame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Teacher shown on a class (photo and name), part of ClassListBean.
 */
public class TeacherInfoBean implements Parcelable {

    private String teacherPicUrl;
    private String teacherName;

    public TeacherInfoBean() {
    }

    /**
     * Order must match writeToParcel: url first, then name; swapping either side puts the name
     * into the url field.
     */
    protected TeacherInfoBean(Parcel in) {
        teacherPicUrl = in.readString();
        teacherName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class; without it, reading the
     * bean from a Parcel fails.
     */
    public static final Creator<TeacherInfoBean> CREATOR = new Creator<TeacherInfoBean>() {
        @Override
        public TeacherInfoBean createFromParcel(Parcel in) {
            return new TeacherInfoBean(in);
        }

        @Override
        public TeacherInfoBean[] newArray(int size) {
            return new TeacherInfoBean[size];
        }
    };

    public String getTeacherPicUrl() {
        return teacherPicUrl;
    }

    public void setTeacherPicUrl(String teacherPicUrl) {
        this.teacherPicUrl = teacherPicUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherPicUrl);
        dest.writeString(teacherName);
    }
}
