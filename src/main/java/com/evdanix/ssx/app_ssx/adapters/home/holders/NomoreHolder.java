/*
 * A view holder for a static row: bind ignores its data and changes nothing in the view.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

public class NomoreHolder extends AbsHolder<Object> {
    public NomoreHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Context context, Object data) {

    }
}
