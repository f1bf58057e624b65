/*
 * Callback reporting an outcome with a position, or plain success.
 */
package com.evdanix.specialarea.config;

public interface ResultListener {
    public void onResult(boolean success, int postion);
    public void onSuccess();
}
