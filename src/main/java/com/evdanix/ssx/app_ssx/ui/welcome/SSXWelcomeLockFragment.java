/*
 * Shows the lock layout that SSXWelcomeActivity places when the countdown choice has a negative
 * sortId; newInstance stores that value in the arguments under "arg_days".
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.os.Bundle;
import android.view.View;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;

public class SSXWelcomeLockFragment extends BaseFragment {

    public static SSXWelcomeLockFragment newInstance(int sortId) {
        SSXWelcomeLockFragment fragment = new SSXWelcomeLockFragment();
        Bundle args = new Bundle();
        args.putInt("arg_days", sortId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.ssx_welcome_lock_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }
}
