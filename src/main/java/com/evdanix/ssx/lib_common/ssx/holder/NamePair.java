/*
 * Holds two strings fixed at construction. The constructor takes firstName first and secondName
 * second, in the opposite order to the field declarations.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class NamePair {
    private String secondName;
    private String firstName;

    public NamePair(String firstName, String secondName) {
        this.secondName = secondName;
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getFirstName() {
        return firstName;
    }
}
