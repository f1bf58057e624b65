// Stand-in for the Gensee SDK (not served): result callback of an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int ret, String msg);
}
