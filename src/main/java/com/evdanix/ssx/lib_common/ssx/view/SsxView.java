/*
 * Callbacks a view implements: attach and detach with a Context, lifecycle-named hooks, reset,
 * refresh, showing a message, and creating a Fragment for an index.
 */
package com.evdanix.ssx.lib_common.ssx.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface SsxView {
    void attach(Context context);

    void onStart();

    void onShow();

    void onReset();

    void onRefresh();

    void showMessage(String message);

    Fragment createFragment(int index);

    void onHide();

    void onStop();

    void onDestroy();

    void detach(Context context);
}
