/*
 * A template for activities, built on RxAppCompatActivity. onCreate applies resetWindowTheme, runs
 * initDataBeforeView, inflates the layout from getCreateViewLayoutId() and sets it as the content
 * view. It then sets up the immersion bar if enabled, and finally calls findView, initView,
 * initDataAfterView and initListener in that order. Each hook can rely on the ones before it
 * having run.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Activity base: builds the screen from getCreateViewLayoutId() and then runs the init hooks in
 * order (before view, find, init view, after view, listeners).
 */
public abstract class BaseActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {

    protected String tag = getClass().getSimpleName();

    protected ImmersionBar mImmersionBar;

    public void resetWindowTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so theme changes made here apply before the window's
        // views are created.
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
        initDataBeforeView();
        // Inflating with a null parent drops the layout_ attributes of the layout's root element.
        View view = LayoutInflater.from(this).inflate(getCreateViewLayoutId(), null);
        setContentView(view);
        // Subclasses return false from isImmersionBarEnabled to skip this step, in which case
        // mImmersionBar stays null.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T FBIA(int id) {
        return (T) findViewById(id);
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
