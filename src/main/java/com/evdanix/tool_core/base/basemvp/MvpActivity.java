/*
 * Activity base that creates its presenter with itself as the view and destroys the presenter when
 * the activity ends.
 */
package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.mvp.MvpPresenter;

/**
 * 描述：Activity基类
 */
public abstract class MvpActivity<P extends MvpPresenter> extends DActivity implements BaseView {

    protected P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so the base classes' onCreate work already sees a
        // presenter.
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Torn down before the base onDestroy runs; the field is kept, not nulled.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter(BaseView baseView);
}
