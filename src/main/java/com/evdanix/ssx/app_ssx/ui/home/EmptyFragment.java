/*
 * Shows the ssx_fragment_empty_size layout and has no other behaviour.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;

/**
 *  Description :空Fragment
 */
public class EmptyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.ssx_fragment_empty_size;
    }
}
