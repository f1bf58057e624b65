/*
 * Lazily created singleton that holds the one IntgCallBack the host registers. Each call to init
 * stores a new callback, replacing the previous one, and getIntgCallBack returns null until a
 * callback is set.
 */
package com.evdanix.integral_export;

public class IntgHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static IntgHelper mInstance = null;
    private IntgCallBack callBack;
    private IntgHelper() {
    }

    public static IntgHelper getInstance() {
        if (null == mInstance) {
            synchronized (IntgHelper.class) {
                if (mInstance == null) {
                    mInstance = new IntgHelper();
                }
            }
        }
        return mInstance;
    }

    public IntgCallBack getIntgCallBack() {
        return callBack;
    }

    public void setIntgCallBack(IntgCallBack callBack) {
        this.callBack = callBack;
    }

    public static void init(IntgCallBack callBack) {
        if (null == mInstance) {
            getInstance();
        }
        mInstance.setIntgCallBack(callBack);
    }
}
