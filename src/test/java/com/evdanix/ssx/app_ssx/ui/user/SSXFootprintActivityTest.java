/*
 * Signs in a user, opens the main screen on tab 3 and taps the footprint entry, then checks that
 * the intent it started names the footprint activity. That activity is then built from the same
 * intent, and the test waits for its list to fill before checking rows. The first row is a book
 * and shows the cart button; the second is a course and hides it. tearDown destroys the main
 * screen and signs out after each run.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * "My footprints" (route /ssx/user/SSXFootprintActivity) opens from the Me tab and lists the goods
 * the user viewed, day by day (the seeded user's, from the stand-in server); only books get the cart button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class)
public class SSXFootprintActivityTest {

    /**
     * Stays null if the test fails before setup, which is why tearDown checks it.
     */
    private ActivityController<SSXMainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            // The calls run in lifecycle order, so the activity is torn down the way Android would
            // do it.
            main.pause().stop().destroy();
        }
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
    }

    @Test
    public void opensFromMeTabAndListsViewedGoodsWithCartForBooks() {
        ARouterTestContext.useCurrentApplication();
        // Signing in before setup means the main screen is created with this user already signed
        // in.
        SignedInUser.signIn("13800000001", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(AppResources.Ids.tl_ssx_tabs);
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();

        Tap.on(main.get().findViewById(R.id.ssx_cl_footprint));
        // Returns null if the tap started nothing, so the null check comes before reading the
        // component.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SSXFootprintActivity.class.getName(), started.getComponent().getClassName());

        SSXFootprintActivity page = Robolectric.buildActivity(SSXFootprintActivity.class, started).setup().get();
        assertEquals("我的足迹", ((TextView) page.findViewById(AppResources.Ids.ss_bar_title)).getText().toString());
        RecyclerView list = page.findViewById(AppResources.Ids.ssx_rv_footprint);
        // The rows arrive asynchronously, so this polls until the adapter holds all three.
        SignedInUser.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Zero is an UNSPECIFIED measure spec. Without an explicit measure and layout, no holders
        // are bound and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        assertEquals(3, list.getAdapter().getItemCount());
        View book = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("教师资格证笔试教材（中学）", ((TextView) book.findViewById(AppResources.Ids.ssx_tv_footprint_title)).getText().toString());
        assertEquals(View.VISIBLE, book.findViewById(AppResources.Ids.ssx_iv_shopping_cart).getVisibility());
        View course = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("教资笔试全程班", ((TextView) course.findViewById(AppResources.Ids.ssx_tv_footprint_title)).getText().toString());
        assertEquals(View.GONE, course.findViewById(AppResources.Ids.ssx_iv_shopping_cart).getVisibility());
    }
}
