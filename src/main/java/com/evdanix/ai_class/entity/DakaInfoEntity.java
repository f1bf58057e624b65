/*
 * Holds sign-in progress as three ints with plain accessors, and renders all three in toString.
 */
package com.evdanix.ai_class.entity;

/**
 * 打卡信息
 */
public class DakaInfoEntity {
    private int signInState;//0->未开始 1->未签到，2->已签到 3->已结束
    /**
     * Nothing keeps signInDay within 0..signInDayTotal; both setters accept any int.
     */
    private int signInDay;//当前签到天数
    private int signInDayTotal; //总签到天数

    public int getSignInState() {
        return signInState;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public int getSignInDayTotal() {
        return signInDayTotal;
    }

    public void setSignInDayTotal(int signInDayTotal) {
        this.signInDayTotal = signInDayTotal;
    }


    @Override
    public String toString() {
        // Example output: DakaInfoEntity{signInState=2, signInDay=3, signInDayTotal=7}.
        return "DakaInfoEntity{" +
                "signInState=" + signInState +
                ", signInDay=" + signInDay +
                ", signInDayTotal=" + signInDayTotal +
                '}';
    }
}
