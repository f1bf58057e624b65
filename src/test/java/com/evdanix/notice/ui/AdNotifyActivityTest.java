package com.evdanix.notice.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.notice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The important-notice list: with no stored notice it shows the empty tip; clearing only toasts. */
@RunWith(RobolectricTestRunner.class)
public class AdNotifyActivityTest {

    @Test
    public void emptyListShowsTipAndClearToasts() {
        AdNotifyActivity activity = Robolectric.buildActivity(AdNotifyActivity.class).setup().get();
        View root = activity.findViewById(R.id.ProgressframeLayout);
        TextView tip = root.findViewById(R.id.text_title);
        assertEquals(activity.getString(R.string.notice_empty_tip), tip.getText().toString());
        ListView list = activity.findViewById(R.id.lv_tab);
        assertNull(list.getAdapter());

        ImportanceNoticeFragment fragment = (ImportanceNoticeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.showClearDialog();
        assertEquals(activity.getString(R.string.notice_clear_tip), ShadowToast.getTextOfLatestToast());
    }
}
