/*
 * Checks the share panel: ShareHelper.share starts ShareActivity, which lays its platforms out in
 * a grid. Tapping a platform that is not installed shows a toast and leaves the activity open.
 */
package com.evdanix.library.share;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareBuilder;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /** A share from another screen opens the panel with the six configured platforms. */
    @Test
    public void shareOpensPanelWithPlatforms() {
        Application app = RuntimeEnvironment.getApplication();
        ShareHelper.share(app, new ShareBuilder().withTitle("证书分享").withShareUrl("https://example.org/c/1"));

        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application shadow and then used to build the activity.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        GridView grid = activity.findViewById(R.id.grid_content);
        assertEquals(6, grid.getAdapter().getCount());
        // Six platforms in four columns make two rows, the second with two cells.
        assertEquals(4, grid.getNumColumns());
    }

    /** Picking WeChat when it is not installed is refused with a hint and the panel stays. */
    @Test
    public void platformNotInstalledIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        new ShareBuilder().withTitle("t").withShareUrl("https://example.org/t");
        // The activity is built without an intent; the first grid cell is tapped, and the toast
        // names WeChat.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_content);
        Tap.row(grid, 0);

        assertEquals("微信未安装，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // isFinishing stays false because the refusal does not close the panel.
        assertFalse(activity.isFinishing());
    }
}
