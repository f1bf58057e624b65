/*
 * Builds the main activity in Robolectric, switches it to its fourth tab and checks the function
 * grid there: the tile count, the labels at positions 0 and 2, and what a click on a tile's row
 * does. Each test gets a fresh activity from openGrid, which also stores the controller so finish
 * can tear that activity down afterwards.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The "Me" tab's function grid: ten tiles in four columns; the cache tile opens the offline cache,
 * the question-bank tiles ask a logged-out user to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterGridTest {

    /**
     * Set only by openGrid, so it stays null when a test fails before any activity was built.
     */
    private ActivityController<SSXMainActivity> controller;

    @After
    public void finish() {
        // Skipped when no activity was built; otherwise the activity is run down to destroy so it
        // does not outlive its test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Tab index 3 is selected and the main looper idled so the tab's content is attached before
     * the grid is looked up. The grid is then measured and laid out at 1080x2000 by hand, because
     * findViewHolderForAdapterPosition returns holders only for rows that were bound and laid out.
     */
    private RecyclerView openGrid() {
        controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity main = controller.get();
        TabLayout tabs = main.findViewById(AppResources.Ids.tl_ssx_tabs);
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.ssx_rv_function_item);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        return grid;
    }

    /**
     * A position whose row did not fit in the 1080x2000 layout has no holder, and the call on it
     * then throws a NullPointerException.
     */
    private TextView tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(AppResources.Ids.ssx_tv_function_name);
    }

    @Test
    public void gridShowsTenTilesAndCacheOpensOfflineCache() {
        RecyclerView grid = openGrid();

        assertEquals(10, grid.getAdapter().getItemCount());
        TextView cache = tile(grid, 0);
        assertEquals("我的缓存", cache.getText().toString());
        assertEquals("错题集", tile(grid, 2).getText().toString());

        // The label's parent is the tile's row view, and that is what gets clicked; Tap.on first
        // checks that the row is shown and has a size.
        Tap.on(((android.view.View) cache.getParent()));
        // getNextStartedActivity removes the intent it returns, so a second call here would give
        // null.
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OfflineCacheActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongSetTileAsksLoggedOutUserToLogIn() {
        RecyclerView grid = openGrid();

        Tap.on(((android.view.View) tile(grid, 2).getParent()));

        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        // Null here means the logged-out click started nothing, and only the toast answered it.
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());
    }
}
