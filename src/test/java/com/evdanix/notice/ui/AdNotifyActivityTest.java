/*
 * Two tests of the important-notice list. With nothing stored, the list has no adapter and shows
 * the empty tip, and asking to clear only shows a toast without adding a fragment to either
 * manager. After NoticeManager fetches a notice and its DAO holds exactly one row, a new activity
 * lists that notice.
 */
package com.evdanix.notice.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.notice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The important-notice list: with no stored notice it shows the empty tip and clearing only toasts; a fetched notice is listed. */
@RunWith(RobolectricTestRunner.class)
public class AdNotifyActivityTest {

    @Test
    public void emptyListShowsTipAndClearToasts() {
        AdNotifyActivity activity = Robolectric.buildActivity(AdNotifyActivity.class).setup().get();
        // The empty tip is looked up inside the progress frame, not from the activity root.
        View root = activity.findViewById(R.id.ProgressframeLayout);
        TextView tip = root.findViewById(R.id.text_title);
        assertEquals(activity.getString(R.string.notice_empty_tip), tip.getText().toString());
        ListView list = activity.findViewById(R.id.lv_tab);
        // With no notices no adapter is set at all, not an empty one.
        assertNull(list.getAdapter());

        ImportanceNoticeFragment fragment = (ImportanceNoticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.notice_list_root);
        // Fragments are counted in both the child and the activity manager because a dialog could
        // be added to either.
        int fragmentsBefore = fragment.getChildFragmentManager().getFragments().size()
                + activity.getSupportFragmentManager().getFragments().size();
        fragment.showClearDialog();
        // Runs anything showClearDialog posted before the toast count and fragments are checked.
        ShadowLooper.idleMainLooper();
        // nothing to clear: a toast, and no confirm dialog
        assertTrue(ShadowToast.shownToastCount() > 0);
        // An unchanged total shows that no confirm dialog fragment was added.
        assertEquals(fragmentsBefore, fragment.getChildFragmentManager().getFragments().size()
                + activity.getSupportFragmentManager().getFragments().size());
    }

    /** The home's notice request stores the SKU's newest notice; the important-notice list then shows it. */
    @Test
    public void fetchedNoticeIsListed() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Both callbacks are empty because the test waits on the stored rows, not on the images.
        com.evdanix.notice.utils.NoticeManager.getInstance().fetchNotice(app, 5, false, new com.evdanix.notice.api.NoticeCallback() {
            @Override
            public void onBitmapLoaded(com.evdanix.notice.model.JpushMessageEntity entity, android.graphics.Bitmap bitmap) {
            }

            @Override
            public void onGifLoaded(com.evdanix.notice.model.JpushMessageEntity entity, String path) {
            }
        });
        // Polls until the fetch has stored exactly one notice, so the activity built next reads
        // it.
        duia.duiaapp.login.SignedInUser.waitFor(() -> com.evdanix.notice.utils.NoticeManager.getInstance().getDao(app).count() == 1);

        AdNotifyActivity activity = Robolectric.buildActivity(AdNotifyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_tab);
        assertEquals(1, list.getAdapter().getCount());
        // The row is bound straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("教资笔试报名提醒", ((TextView) row.findViewById(R.id.tv_msgtitle)).getText().toString());
    }
}
