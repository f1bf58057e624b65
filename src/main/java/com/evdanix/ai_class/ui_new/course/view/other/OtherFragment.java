/*
 * Course tab page for OtherActivity: a ClassBaseFragment with no top view, zero collapse height,
 * and scroll progress ignored.
 */
package com.evdanix.ai_class.ui_new.course.view.other;

import android.view.View;

import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;

public class OtherFragment extends ClassBaseFragment {



    @Override
    protected void applyScrollProgress(float progress) {
        
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    protected View createTopView() {
        return null;
    }

    @Override
    protected int getCollapseHeight() {
        return 0;
    }
}
