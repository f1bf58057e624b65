package com.evdanix.specialarea.model.bean;

/**
 * The answer to a special-area sign-in: the days signed in so far.
 */
public class UserSign {
    private int signDays;

    public int getSignDays() {
        return signDays;
    }
}
