/*
 * Forwards each SsxView call to one delegate held in a field. Until setConcrete supplies a
 * non-null delegate, every void call does nothing and createFragment returns null. setConcrete can
 * be called again, or with null, to swap or drop the delegate, and later calls follow the new
 * value.
 */
package com.evdanix.ssx.lib_common.ssx.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The Pth (Mandarin test) handler the app uses: it passes each call to the concrete handler when
 * one is set, and does nothing otherwise.
 */
public class DefaultSsxView implements SsxView {

    /**
     * Read on every call and not cached, so after a swap only later calls reach the new delegate;
     * for example attach, then setConcrete(b), then onStart sends only onStart to b.
     */
    private SsxView concrete;

    public void setConcrete(SsxView concrete) {
        this.concrete = concrete;
    }

    @Override
    public void attach(Context context) {
        if (concrete != null) concrete.attach(context);
    }

    @Override
    public void onStart() {
        if (concrete != null) concrete.onStart();
    }

    @Override
    public void onShow() {
        if (concrete != null) concrete.onShow();
    }

    @Override
    public void onReset() {
        if (concrete != null) concrete.onReset();
    }

    @Override
    public void onRefresh() {
        if (concrete != null) concrete.onRefresh();
    }

    @Override
    public void showMessage(String message) {
        if (concrete != null) concrete.showMessage(message);
    }

    @Override
    public Fragment createFragment(int index) {
        // Returns null while no delegate is set, so callers have to check the result before adding
        // it as a page.
        return concrete != null ? concrete.createFragment(index) : null;
    }

    @Override
    public void onHide() {
        if (concrete != null) concrete.onHide();
    }

    @Override
    public void onStop() {
        if (concrete != null) concrete.onStop();
    }

    @Override
    public void onDestroy() {
        if (concrete != null) concrete.onDestroy();
    }

    @Override
    public void detach(Context context) {
        if (concrete != null) concrete.detach(context);
    }
}
