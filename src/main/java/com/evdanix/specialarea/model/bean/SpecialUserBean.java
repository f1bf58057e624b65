package com.evdanix.specialarea.model.bean;

/**
 * The user's figures in a special area: days learned, days signed in and rank.
 */
public class SpecialUserBean {
    private int learnDays;
    private int signDays;
    private int rank;
    private boolean signed;

    public int getLearnDays() {
        return learnDays;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getRank() {
        return rank;
    }

    public boolean isSigned() {
        return signed;
    }
}
