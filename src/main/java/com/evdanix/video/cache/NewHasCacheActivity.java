/*
 * Shows the cached videos of one course. It looks up the downloaded course to title the bar, and
 * places NewHasCacheFragment in its container only once. Its BaseActivity hooks set the layout,
 * read whether a removable card is available, find the bar views, resolve the course, add the
 * fragment and wire the back button.
 */
package com.evdanix.video.cache;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.video.ResIds;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.utils.StorageUtils2;
import com.evdanix.videotransfer.entity.DownLoadCourse;

/**
 * The cached videos of one course (extras diccodeId, courseId, skuId): a title bar over the
 * course's cache list (NewHasCacheFragment), which reads the extras itself.
 */
public class NewHasCacheActivity extends BaseActivity {
    /**
     * Whether a removable card can take new downloads, read by the download popup of the list.
     */
    public boolean isSdCardAvailable;

    private TextView barTitleText;
    private LinearLayout backLayout;

    @Override
    public void initLayout() {
        setContentView(ResIds.LayoutRes.video_activity_newhascache);
    }

    @Override
    public void initResources() {
        // Read once at setup, so a card inserted or removed later is not reflected until the
        // screen is created again.
        isSdCardAvailable = StorageUtils2.isSdCardAvailable(getApplicationContext());
    }

    @Override
    public void initViews() {
        barTitleText = (TextView) findViewById(ResIds.IdRes2.bar_title);
        backLayout = (LinearLayout) findViewById(ResIds.IdRes2.action_bar_back);
    }

    /**
     * Uses barTitleText, so initViews must have run before this method.
     */
    @Override
    public void initOperation() {
        // Missing extras default to -1.
        int diccodeId = getIntent().getIntExtra("diccodeId", -1);
        int courseId = getIntent().getIntExtra("courseId", -1);
        // A positive diccodeId takes priority; otherwise the course is looked up by courseId. For
        // example, diccodeId -1 with courseId 12 calls findByCourseId(12).
        DownLoadCourse course = diccodeId > 0 ? new DownLoadCourseDao(this).findByDiccode(diccodeId)
                : new DownLoadCourseDao(this).findByCourseId(courseId);
        // Falls back to a fixed title when no course was found or the course has no name.
        barTitleText.setText(course != null && course.getDiccodeName() != null ? course.getDiccodeName() : "已缓存视频");
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // when the container is empty, which avoids two stacked lists.
        if (getSupportFragmentManager().findFragmentById(ResIds.IdRes2.fl_newhascache) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ResIds.IdRes2.fl_newhascache, new NewHasCacheFragment())
                    .commit();
        }
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; any other click routed here is ignored.
        if (view.getId() == ResIds.IdRes2.action_bar_back) {
            finish();
        }
    }
}
