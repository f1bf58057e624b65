/*
 * Defers a fragment's first data load until the fragment is both inflated and visible, for pagers
 * that report visibility through setUserVisibleHint. The hint can arrive before or after
 * onViewCreated, so both paths make the same check: if needsLazyLoad is set, call lazyLoad once,
 * then report onVisibleChanged(true). resetState runs from onCreate, onDestroyView and onDestroy;
 * it re-arms lazyLoad and clears rootView, so a recreated view loads again.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 描述：提供Fragment的懒加载功能
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set in onViewCreated and cleared by resetState when the view is destroyed, so lazyLoad runs
     * against the current inflated view.
     */
    protected View rootView;

    private boolean viewDestroyed;
    private boolean needsLazyLoad;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected void lazyLoad() {

    }

    protected void onVisibleChanged(boolean visible) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, super only stores the hint; onViewCreated reads it back through
        // getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        // Example: a fragment is created hidden, then shown, hidden and shown again. The first
        // true calls lazyLoad and onVisibleChanged(true), false reports onVisibleChanged(false),
        // and the second true only reports onVisibleChanged(true).
        if (needsLazyLoad && isVisibleToUser) {
            lazyLoad();
            needsLazyLoad = false;
        }
        if (isVisibleToUser) {
            onVisibleChanged(true);
            loaded = true;
        } else {
            // loaded records that true was reported, so false is never sent without a preceding
            // true, even when false hints repeat.
            if (loaded) {
                loaded = false;
                onVisibleChanged(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (needsLazyLoad) {
                    lazyLoad();
                    needsLazyLoad = false;
                }
                onVisibleChanged(true);
                loaded = true;
            }
        }

        super.onViewCreated(viewDestroyed ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        needsLazyLoad = true;
        loaded = false;
        rootView = null;
        viewDestroyed = true;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Only valid while a view exists: before onViewCreated or after onDestroyView, rootView is
     * null and this throws NullPointerException.
     */
    protected <T extends View> T findView(int id) {
        return getRootView().findViewById(id);
    }
}
