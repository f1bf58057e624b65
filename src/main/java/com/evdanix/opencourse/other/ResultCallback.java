/*
 * Callback that delivers a result code, a value of type T and an id.
 */
package com.evdanix.opencourse.other;

public interface ResultCallback<T> {
    void onResult(int code, T t, int id);
}
