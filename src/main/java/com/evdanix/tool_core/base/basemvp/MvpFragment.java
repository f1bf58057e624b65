/*
 * Fragment base that builds a presenter on each attach, with itself as the view, and destroys it
 * on detach.
 */
package com.evdanix.tool_core.base.basemvp;

import android.content.Context;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.base.mvp.MvpPresenter;

public abstract class MvpFragment<P extends MvpPresenter> extends DFragment implements BaseView {

    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built after super.onAttach, so the base's EventBus registration runs before the
        // presenter exists.
        presenter = createPresenter(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Runs after the base detach work; the destroyed presenter stays in the field until
            // the next attach replaces it.
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter(BaseView baseView);
}
