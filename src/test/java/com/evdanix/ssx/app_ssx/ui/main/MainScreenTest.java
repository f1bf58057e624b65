package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.duia.courses.calendar.SpHelper;
import com.android.duia.courses.model.BroadCastEvent;
import com.evdanix.puwmanager.DuiaManagedDialogFragment;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXWelcomeActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SelectExamTypeActivity;
import com.evdanix.ssx.lib_common.utils.BigMainCache;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.NamePair;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Set;

/**
 * The main screen's own rules: which page each bottom tab shows, the mall tab that only opens the
 * book shop, the drawer that opens on the home tab only, and the course-notice pill.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<SSXMainActivity> controller;

    private SSXMainActivity start() {
        controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The main screen as the start chain opens it for a new user: the exam picked in the server's list, then the welcome screen's 随便看看. */
    private SSXMainActivity startAsNewUser(int exam, int sku) {
        ARouterTestContext.useCurrentApplication();
        SelectExamTypeActivity select = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        ListView list = select.findViewById(AppResources.Ids.listView_sku);
        duia.duiaapp.login.SignedInUser.waitFor(() -> list.getAdapter().getCount() == 3);
        Tap.row(list, exam);
        assertEquals(sku, BigMainCache.getBigMain(select).getSku());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SSXWelcomeActivity welcome = Robolectric.buildActivity(SSXWelcomeActivity.class, next).setup().get();
        Tap.on(welcome.findViewById(AppResources.Ids.ssx_look_around));
        ShadowLooper.idleMainLooper();
        controller = Robolectric.buildActivity(SSXMainActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** Waits until the popup of that tag shows (its picture loaded from the server). */
    private static DialogFragment popup(FragmentManager manager, String tag) {
        duia.duiaapp.login.SignedInUser.waitFor(() -> showing(manager, tag));
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    @After
    public void finish() {
        // Destroying unregisters the screen from the shared EventBus.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
    }

    @Test
    public void meTabShowsUserCenterAndLocksDrawer() {
        SSXMainActivity main = start();
        TabLayout tabs = main.findViewById(AppResources.Ids.tl_ssx_tabs);
        DrawerLayout drawer = main.findViewById(AppResources.Ids.dl_home_main);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.LEFT));

        tabs.getTabAt(3).select();

        // Tab 3 is the fourth page but the third fragment: home and courses are hidden.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home_page");
        Fragment courses = main.getSupportFragmentManager().findFragmentByTag("live_course");
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("user_center");
        assertTrue(home.isHidden());
        assertTrue(courses.isHidden());
        assertFalse(me.isHidden());
        assertEquals(3, main.presenter.getCurrentPosition());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.LEFT));
    }

    @Test
    public void mallTabOpensBookShopAndKeepsThePage() {
        SSXMainActivity main = start();
        TabLayout tabs = main.findViewById(AppResources.Ids.tl_ssx_tabs);
        View dot = tabs.getTabAt(2).getCustomView().findViewById(AppResources.Ids.ssx_v_tab_home_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        tabs.getTabAt(2).select();

        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(SsxPreferences.isMallTabVisited(main));
        // No fragment belongs to the mall: the current page stays the home page.
        assertEquals(0, main.presenter.getCurrentPosition());
    }

    @Test
    public void courseNoticePillIsConsumedByCoursesTab() {
        SSXMainActivity main = start();
        TextView notice = main.findViewById(AppResources.Ids.ssx_tv_notice_content);

        EventBus.getDefault().post(new NamePair("8801&1", "19:00有课"));
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("19:00有课", notice.getText().toString());

        TabLayout tabs = main.findViewById(AppResources.Ids.tl_ssx_tabs);
        tabs.getTabAt(1).select();

        assertEquals(View.GONE, notice.getVisibility());
        String key = BroadCastEvent.Companion.getCourseNoticeKey(SsxLoginHelper.getUserId(), SsxPreferences.getCurrentSku(main));
        Set<String> seen = SpHelper.getStringSet(main, key);
        assertNotNull(seen);
        assertTrue(seen.contains("8801&1"));
    }

    /** A user who registered and signed in finds the Me tab showing that user, its invitation count and the best book coupon. */
    @Test
    public void meTabShowsTheSignedInUser() {
        duia.duiaapp.login.core.model.UserInfoEntity user = duia.duiaapp.login.SignedInUser.signIn();
        SsxPreferences.setCurrentSku(org.robolectric.RuntimeEnvironment.getApplication(), 5);
        SSXMainActivity main = start();
        ((TabLayout) main.findViewById(AppResources.Ids.tl_ssx_tabs)).getTabAt(3).select();

        TextView coupon = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_tv_five_des);
        TextView name = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_tv_name);
        // the coupon and the user's name come from requests of their own
        duia.duiaapp.login.SignedInUser.waitFor(() -> "新人图书券".contentEquals(coupon.getText()) && user.getUsername().contentEquals(name.getText()));
        assertEquals(user.getUsername(), name.getText().toString());
        assertTrue(user.getUsername().startsWith("学员"));
        assertEquals("0", ((TextView) main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_tv_invitation_num)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_tv_five)).getText().toString());
    }

    /**
     * A new user of 教师资格 finds, from the start, the latest notice (1301) with its picture and the new-user welfare
     * popup, one at a time: the one queued second waits until the first is closed with its own control, and shows at the
     * queue's next check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newUserSeesTheLatestNoticeAndTheWelfareOneAtATime() {
        SSXMainActivity main = startAsNewUser(0, 5);
        FragmentManager manager = main.getSupportFragmentManager();
        String notice = "JpushMessageDialog";
        String welfare = "NewUserWelfareDialogFragmennt";
        // each comes from requests of its own: wait until both have been queued or shown
        duia.duiaapp.login.SignedInUser.waitFor(() -> (showing(manager, notice) || queued().contains(notice))
                && (showing(manager, welfare) || queued().contains(welfare)));
        assertFalse("the notice and the welfare show at once", showing(manager, notice) && showing(manager, welfare));
        String first = showing(manager, notice) ? notice : welfare;
        String second = first.equals(notice) ? welfare : notice;
        assertTrue(showing(manager, first));

        View firstView = ((DialogFragment) manager.findFragmentByTag(first)).requireView();
        boolean noticePicture = first.equals(notice) && ((ImageView) firstView.findViewById(com.evdanix.notice.R.id.dv_message)).getDrawable() != null;
        Tap.on(firstView.findViewById(first.equals(notice) ? com.evdanix.notice.R.id.iv_close : com.evdanix.puwmanager.res.R.id.puw_message_close_sdv));
        ShadowLooper.idleMainLooper();
        assertFalse(showing(manager, first));
        assertFalse(showing(manager, second));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        View secondView = popup(manager, second).requireView();
        if (second.equals(notice)) {
            noticePicture = ((ImageView) secondView.findViewById(com.evdanix.notice.R.id.dv_message)).getDrawable() != null;
        }
        assertTrue(noticePicture);
    }

    /** A new user who turns the phone while the latest notice shows gets the main screen back, the notice closed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noticeShownWhileTheScreenTurnsCloses() {
        SSXMainActivity main = startAsNewUser(0, 5);
        FragmentManager manager = main.getSupportFragmentManager();
        String notice = "JpushMessageDialog";
        String welfare = "NewUserWelfareDialogFragmennt";
        duia.duiaapp.login.SignedInUser.waitFor(() -> (showing(manager, notice) || queued().contains(notice))
                && (showing(manager, welfare) || queued().contains(welfare)));
        if (!showing(manager, notice)) {
            Tap.on(((DialogFragment) manager.findFragmentByTag(welfare)).requireView().findViewById(com.evdanix.puwmanager.res.R.id.puw_message_close_sdv));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        popup(manager, notice);

        controller.recreate();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        assertFalse(controller.get().isFinishing());
        assertFalse(showing(controller.get().getSupportFragmentManager(), notice));
        // the notice store is one session for the whole run: leave 1301 unseen for the other cases
        com.evdanix.notice.utils.NoticeManager.getInstance().getDao(main).deleteAll();
    }

    /** A new user of 心理咨询师 finds the latest notice (1305), a GIF: it plays from its downloaded file in the notice's frame. */
    @Test
    public void newUserSeesTheGifNotice() {
        SSXMainActivity main = startAsNewUser(2, 9);
        View message = popup(main.getSupportFragmentManager(), "JpushMessageDialog").requireView().findViewById(com.evdanix.notice.R.id.dv_message);
        assertEquals(com.evdanix.tool_core.utils.CommonUtils2.dp2px(180f), message.getLayoutParams().width);
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) message).getController());
    }

    private static boolean showing(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing();
    }

    /** The tags of the dialog fragments waiting in the popup queue. */
    private static java.util.List<String> queued() {
        try {
            java.lang.reflect.Field field = PuwManager.class.getDeclaredField("duiaManagedPuws");
            field.setAccessible(true);
            java.util.List<String> tags = new ArrayList<>();
            for (Object puw : (java.util.List<?>) field.get(PuwManager.getInstance())) {
                if (puw instanceof DuiaManagedDialogFragment) {
                    tags.add(((DuiaManagedDialogFragment) puw).tag);
                }
            }
            return tags;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user of 初级会计 finds the home's tip of the SKU's open mock (601) with its picture. */
    @Test
    public void newUserSeesTheMockTip() {
        SSXMainActivity main = startAsNewUser(1, 1);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home_page");
        Fragment feed = home.getChildFragmentManager().findFragmentByTag("homeContentNative");

        DialogFragment tip = popup(feed.getChildFragmentManager(), "mockTipTag601");
        assertNotNull(((ImageView) tip.requireView().findViewById(AppResources.Ids.ssx_mock_iv_tip)).getDrawable());
    }

    /** A signed-in user of 教师资格 finds the home's floating activity icon (the SKU's slot-20 ad names activity 31); its dialog's picture records the click on the ad. */
    @Test
    public void floatingActivityIconOpensTheActivityAd() {
        duia.duiaapp.login.SignedInUser.signIn();
        int mark = duia.duiaapp.login.SignedInUser.serverLog().length();
        SSXMainActivity main = startAsNewUser(0, 5);
        View icon = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_civ_home_jump_wxp_dialog);
        duia.duiaapp.login.SignedInUser.waitFor(() -> icon.getVisibility() == View.VISIBLE);

        Tap.on(icon);
        DialogFragment ad = popup(main.getSupportFragmentManager(), "JumpWxLPDialog");
        Tap.on(ad.requireView().findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_jump_wxlp_iv_image));
        duia.duiaapp.login.SignedInUser.waitFor(() -> duia.duiaapp.login.SignedInUser.serverLog().substring(mark).contains("appBanner/clickRecord -> 200 {id=231"));
    }

    /** Signed out, the same icon opens the register benefits: the title, the five benefits and 立即注册 read in full, and 立即注册 opens the login page. */
    @Test
    public void floatingIconSignedOutOpensTheRegisterBenefits() {
        SSXMainActivity main = startAsNewUser(0, 5);
        View icon = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_civ_home_jump_wxp_dialog);
        duia.duiaapp.login.SignedInUser.waitFor(() -> icon.getVisibility() == View.VISIBLE);

        Tap.on(icon);
        View dialog = popup(main.getSupportFragmentManager(), "NewRegisterBenefitsDialog").requireView();
        ShadowLooper.idleMainLooper();
        ArrayList<View> texts = new ArrayList<>();
        for (String text : new String[]{"新人注册福利", "4节", "8小时", "100元", "568节", "1738道", "立即注册"}) {
            dialog.findViewsWithText(texts, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(7, texts.size());
        for (View view : texts) {
            // each text's full width fits: on a dialog without room they got a character per line, or 0 px
            TextView text = (TextView) view;
            assertTrue(text.getText() + " does not fit in " + text.getWidth() + " px",
                    Layout.getDesiredWidth(text.getText(), text.getPaint()) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        }
        Tap.on(dialog.findViewById(com.evdanix.ssx.app_ssx.R.id.tv_ssx_benefit_go_register));
        duia.duiaapp.login.SignedInUser.waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}

