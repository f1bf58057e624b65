/*
 * Template fragment that inflates its layout once and reuses that root view on later onCreateView
 * calls. onViewCreated is final and runs initParams, initViews, initListeners and initOperation in
 * that order, so subclasses supply behaviour only through those hooks and getLayoutId. The host
 * activity is captured on attach for subclass use.
 */
package com.evdanix.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment基类,实现了几个初始化操作的抽象方法<br/>
 * 视图创建后依次调用initParams()、initViews()、initListeners()、initOperation()
 */
public abstract class BaseFragment extends RxFragment
        implements View.OnClickListener {
    /**
     * Cached across view recreation; onDestroyView does not clear it, so the same view tree is
     * returned again.
     */
    private View rootView;

    public Activity activity;

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach so it is available before any view hook runs.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of 0 or less leaves rootView null, and the fragment then has no view, so
        // onViewCreated and its init hooks are not called.
        if (null == rootView && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View rootView,
                                    @Nullable Bundle savedInstanceState) {
        // Both this and onCreateView are final, fixing the inflate-once and hook order for every
        // subclass.
        super.onViewCreated(rootView, savedInstanceState);
        initParams();
        initViews(rootView, savedInstanceState);
        initListeners();
        initOperation();
    }

    /**
     * 获取对应的UI布局文件
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 在这里实现Fragment视图的创建
     *
     * @param rootView View
     * @param savedInstanceState 参数
     */
    public abstract void initViews(View rootView, @Nullable Bundle savedInstanceState);

    /**
     * 在这里初始化参数
     */
    public abstract void initParams();

    /**
     * 在这里实现注册各种事件的监听
     */
    public abstract void initListeners();

    /**
     * 在这里实现进行的操作
     */
    public abstract void initOperation();

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
    }

}
