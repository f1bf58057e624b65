/*
 * Presenter base that holds a view and a model it builds itself. onDestroy tears the model down
 * and drops it, but keeps the view reference.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.mvp.MvpModel;
import com.evdanix.tool_core.base.mvp.MvpPresenter;

/**
 * 功能：MVP的Presenter基类 {@link BaseView} {@link MvpModel}
 */
public abstract class BasePresenter<M extends MvpModel, V extends BaseView> implements MvpPresenter {

    private V view;
    private M model;

    public BasePresenter(V view) {
        this.view = view;
        // createModel runs from the constructor, before subclass fields are initialized.
        model = createModel();
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        model = null;
    }

    public V getView() {
        return view;
    }

    protected abstract M createModel();

    public M getModel() {
        return model;
    }
}
