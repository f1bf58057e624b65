package com.android.duia.courses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.PublicClassFragment;
import com.android.duia.courses.ui.SpecialCoursesFragment;
import com.android.duia.courses.viewmodel.PublicClassViewModel;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.common.CommonUtils2;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's courses tab (CoursesMainFragment, as MainPresenterImpl adds it): four pages
 * My classes / Public / Special / System; a logged-out user starts on the public classes, which
 * load from the stand-in server with the special courses and system classes of the SKU.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTabTest {

    @Test
    public void coursesTabStartsOnTheServersPublicClassesWhenLoggedOut() {
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
        CoursesMainFragment fragment = coursesTab();

        TabLayout tabs = fragment.requireView().findViewById(R.id.ssx_course_tl_tab_host);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"我的班级", "公开课", "专题课", "系统班"};
        for (int i = 0; i < names.length; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.ssx_course_item_main_tab_text);
            assertEquals(names[i], text.getText().toString());
        }
        ViewPager pager = fragment.requireView().findViewById(R.id.ssx_course_vp_tab_host);
        assertEquals(1, pager.getCurrentItem());

        // today's and the coming days' classes of SKU 5, and the neighbouring pages' goods: each from a request of its own
        SignedInUser.waitFor(() -> SignedInUser.texts(fragment.requireView(), new ArrayList<>()).containsAll(Arrays.asList(
                "教资笔试全程系统班", "综合素质：职业理念高频考点", "128人预约", "教资面试专题：试讲与答辩")));
    }

    /** The tab's view made anew (detached and attached again, as a tab host does) keeps its four tabs. */
    @Test
    public void aRecreatedViewKeepsItsFourTabs() {
        CoursesMainFragment fragment = coursesTab();
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((TabLayout) fragment.requireView().findViewById(R.id.ssx_course_tl_tab_host)).getTabCount());
    }

    /** A signed-in user taps the free special course's action on the special courses tab and is enrolled through order/payDirectly; the course then shows as bought. */
    @Test
    public void aFreeSpecialCourseEnrols() {
        SignedInUser.signIn();
        CoursesMainFragment fragment = coursesTab();
        TabLayout tabs = fragment.requireView().findViewById(R.id.ssx_course_tl_tab_host);
        Tap.on(tabs.getTabAt(2).view);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) fragment.requireView().findViewById(R.id.ssx_course_vp_tab_host)).getCurrentItem());
        View page = null;
        for (androidx.fragment.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof SpecialCoursesFragment) {
                page = child.requireView();
            }
        }
        RecyclerView list = page.findViewById(R.id.ssx_course_rv);
        SignedInUser.waitFor(() -> row(list, "教资笔试专题：综合素质作文") != null);
        int mark = SignedInUser.serverLog().length();

        Tap.on(row(list, "教资笔试专题：综合素质作文").findViewById(R.id.ssx_course_iv_item_special_action));
        // PayViewModel asks for the class one second after the order is paid
        SignedInUser.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return "报名成功!".equals(ShadowToast.getTextOfLatestToast());
        });
        SignedInUser.assertEachRequestOnce(mark, "order/payDirectly");

        // the tab reloads the user's classes after the enrol: the course shows as bought, and a second tap opens its class
        SignedInUser.waitFor(() -> row(list, "教资笔试专题：综合素质作文") != null && shadowOf(((ImageView) row(list, "教资笔试专题：综合素质作文")
                .findViewById(R.id.ssx_course_iv_item_special_action)).getDrawable()).getCreatedFromResId() == R.drawable.ssx_course_join_study);
        Tap.on(row(list, "教资笔试专题：综合素质作文").findViewById(R.id.ssx_course_iv_item_special_action));
        ShadowLooper.idleMainLooper();
        assertEquals(SpecialActivity.class.getName(), shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        SignedInUser.assertEachRequestOnce(mark, "order/payDirectly");
    }

    /** The courses tab of SKU 5, added as MainPresenterImpl adds it. */
    private static CoursesMainFragment coursesTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonUtils2.setSkuId(activity, 5);
        CoursesMainFragment fragment = new CoursesMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "live_course").commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedInUser.texts(list.getChildAt(i), new ArrayList<>()).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A signed-in user reserves a public class; the next load of the list shows it reserved, with one more reservation. */
    @Test
    public void aReservedClassComesBackReserved() {
        SignedInUser.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonUtils2.setSkuId(activity, 1);
        PublicClassFragment page = new PublicClassFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PublicClassViewModel model = new androidx.lifecycle.ViewModelProvider(page).get(PublicClassViewModel.class);
        SignedInUser.waitFor(() -> model.getPublicClasses().getValue() != null);
        PublicClassBean first = null;
        for (PublicClassBean bean : model.getPublicClasses().getValue()) {
            if (!bean.isGroup() && first == null) {
                first = bean;
            }
        }
        assertEquals(0, first.getState());
        int before = first.getSubscribeNum();

        page.subscribeClass(first, 1);
        long id = first.getId();
        PublicClassViewModel fresh = new PublicClassViewModel();
        fresh.fetchPublicClasses(1);
        SignedInUser.waitFor(() -> {
            if (fresh.getPublicClasses().getValue() == null || reserved(fresh, id) != null) {
                return reserved(fresh, id) != null;
            }
            fresh.getPublicClasses().setValue(null);
            fresh.fetchPublicClasses(1);
            return false;
        });
        assertEquals(before + 1, reserved(fresh, id).getSubscribeNum());
    }

    /** A SKU with no public classes today or in the coming days gets an empty list, not the network error. */
    @Test
    public void aSkuWithoutPublicClassesGetsAnEmptyList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonUtils2.setSkuId(activity, 7);
        PublicClassFragment page = new PublicClassFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PublicClassViewModel model = new androidx.lifecycle.ViewModelProvider(page).get(PublicClassViewModel.class);
        SignedInUser.waitFor(() -> model.getNetworkState().getValue().getStatus() != com.android.duia.courses.net.Status.LOADING);
        assertEquals(com.android.duia.courses.net.Status.SUCCESS, model.getNetworkState().getValue().getStatus());
        assertEquals(0, model.getPublicClasses().getValue().size());
    }

    private static PublicClassBean reserved(PublicClassViewModel model, long id) {
        if (model.getPublicClasses().getValue() == null) {
            return null;
        }
        for (PublicClassBean bean : model.getPublicClasses().getValue()) {
            if (!bean.isGroup() && bean.getId() == id && bean.getState() == 1) {
                return bean;
            }
        }
        return null;
    }
}
