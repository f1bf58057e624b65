/*
 * Groups two annotation types, OPENCLASSSTATE and TabFlag, which have no members and are kept only
 * in source.
 */
package com.evdanix.opencourse.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICommon {
    @Retention(RetentionPolicy.SOURCE)
    @interface OPENCLASSSTATE {
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface TabFlag {
    }
}
