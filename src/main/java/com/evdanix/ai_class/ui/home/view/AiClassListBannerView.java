package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdanix.ai_class.ui_new.course_home.other.AiCourseHomeBannerView;

/**
 * Banner row at the top of a "my classes" list (ClassListNewAdapter): the class home's banner, fed
 * with the class list's banners.
 */
public class AiClassListBannerView extends AiCourseHomeBannerView {

    public AiClassListBannerView(Context context) {
        this(context, null);
    }

    public AiClassListBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiClassListBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
