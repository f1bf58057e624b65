/*
 * A template for fragments. onAttach stores the context and activity, and onCreate runs
 * resetWindowTheme and initDataBeforeView once per fragment instance. onCreateView inflates
 * getCreateViewLayoutId() into rootView, and onViewCreated then calls findView, initView,
 * initDataAfterView and initListener in order. The view hooks run again each time the view is
 * recreated, while initDataBeforeView does not.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment base: inflates getCreateViewLayoutId() and runs the init hooks once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected String tag = getClass().getSimpleName();

    protected FragmentActivity activity;

    protected Context context;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set on attach; onDetach does not clear them, so they keep their values
        // after detaching.
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
        // initDataBeforeView runs before any view exists, so it must not touch rootView.
        initDataBeforeView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container is used only for the root's layout params.
        rootView = inflater.inflate(getCreateViewLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    public void resetWindowTheme(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T FBIF(int id) {
        // This works only after onCreateView has set rootView; an earlier call throws
        // NullPointerException.
        return (T) rootView.findViewById(id);
    }

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View inflateView, Bundle savedInstanceState);

    public abstract void initView(View inflateView, Bundle savedInstanceState);

    public abstract void initDataAfterView();

    public abstract void initListener();

    protected abstract void d(Object object);

    protected abstract void e(Object object);

    protected abstract void i(Object object);

    protected abstract void v(Object object);

    protected abstract void w(Object object);
}
