package com.evdanix.ai_class.ui.mynews.view;

import com.evdanix.ai_class.entity.MyNewsBean;

/**
 * View of the message detail page.
 */
public interface NewsDetailView {

    void showDetail(MyNewsBean bean);
}
