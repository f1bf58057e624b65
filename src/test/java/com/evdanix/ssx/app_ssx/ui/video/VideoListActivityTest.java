/*
 * Opens the video course list for SKU 1 and checks that, once the server's reply has filled it,
 * the list holds two courses. It also checks that the first row shows its chapter and section
 * totals and its learner count.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;

/** The video course list (the home grid's "视频" tile) shows the SKU's courses that the server holds, with their chapters. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void listsTheServersCoursesOfTheSku() {
        // The SKU is stored before the activity is built so that the list request the activity
        // makes is for SKU 1.
        SsxPreferences.setCurrentSku(RuntimeEnvironment.getApplication(), 1);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(AppResources.Ids.rv_video_list);
        // The adapter is filled only after the reply arrives, so the test waits for exactly two
        // items before laying out.
        SignedInUser.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // EXACTLY specs give the rows real sizes; without a layout pass the holder lookup below
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(View.VISIBLE, list.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Chapter and section totals come from the first course's data in the reply.
        assertEquals("共:10章60节", ((TextView) first.findViewById(AppResources.Ids.tv_ssx_videos_list_chapters)).getText().toString());
        assertEquals("8800人学习", ((TextView) first.findViewById(AppResources.Ids.tv_ssx_video_list_learning_count)).getText().toString());
    }
}
