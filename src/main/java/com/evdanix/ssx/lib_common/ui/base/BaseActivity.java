/*
 * Template for activities: onCreate sets the layout, then calls a fixed sequence of empty init
 * hooks that subclasses override as they need. RxJava subscriptions handed to addDisposable are
 * collected in one container and disposed in onDestroy.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the ssx screens: sets the layout of {@link #getLayoutId()} and runs the init hooks in
 * the order the screens rely on (view model and lists before the views, data before initViews).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set its content itself,
        // for example in initContentView.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Every hook runs after setContentView, so findViewById in a hook sees the inflated
        // layout; data hooks run before view hooks, and observers are registered last, after the
        // listeners.
        initExtras();
        initRouter();
        initViewModel();
        initContentView();
        initRecycler();
        initData();
        initView();
        initViews();
        initViewPager();
        initWebView();
        initNetErrorImage();
        initListener();
        initListeners();
        initObserver();
        initObservers();
    }

    public void initExtras() {
    }

    public void initRouter() {
    }

    public void initViewModel() {
    }

    public void initContentView() {
    }

    public void initRecycler() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initViewPager() {
    }

    public void initWebView() {
    }

    public void initNetErrorImage() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void initObserver() {
    }

    public void initObservers() {
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists only from API 21, so on older devices the call is
        // skipped and the bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription and leaves the container usable; it runs before
        // super.onDestroy, so subscriptions stop before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
