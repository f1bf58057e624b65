/*
 * Drives the app's start screens with Robolectric. Each step builds the activity named by the
 * intent that the previous step recorded as started. The launchAndGoOn helper resolves the
 * manifest launcher, asserts it is the splash, expects it to finish at once and returns its next
 * start. Other tests build on it or on the exam choice to reach the survey, the welcome countdown,
 * the main screen and its tabs. Several tests wait for answers from the test server, and they
 * compare server log text appended after a recorded mark. The helpers wheels, turn and
 * assertNoLoginPageStarted find picker wheels, drag them by whole rows, and drain the
 * Application's start queue while failing on any LoginActivity.
 */
package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank.Served;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXGuideUserInfoActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXSplashActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXWelcomeActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SelectExamTypeActivity;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.utils.BigMainCache;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import pay.webview.PayWebActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the app: the launcher goes on to the profile survey on a first start and to the main
 * screen later; the welcome screen's entry buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void routeFromThisApplication() {
        // Runs before every test, so ARouter navigations are recorded on this test's Application,
        // whose queue the tests read.
        ARouterTestContext.useCurrentApplication();
    }

    /** Starts the manifest's launcher and returns the screen that it went on to, as started. */
    private static Intent launchAndGoOn() {
        // Resolved from the manifest, so the assert below also checks that the manifest still
        // names the splash as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SSXSplashActivity.class.getName(), launch.getComponent().getClassName());
        // No splash ad cached: the launcher goes on at once.
        SSXSplashActivity splash = Robolectric.buildActivity(SSXSplashActivity.class, launch).setup().get();
        // Finishing right after setup means the splash went on at once instead of waiting.
        assertTrue(splash.isFinishing());
        // Read from the splash's own shadow, not from the Application's queue.
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsProfileSurveyWithCommitDisabled() {
        Intent next = launchAndGoOn();
        // Nothing has been saved to BigMainCache yet, so the first start leads to the survey.
        assertEquals(SSXGuideUserInfoActivity.class.getName(), next.getComponent().getClassName());

        SSXGuideUserInfoActivity activity = Robolectric.buildActivity(SSXGuideUserInfoActivity.class, next).setup().get();

        assertNotNull(activity.findViewById(AppResources.Ids.ssx_tv_address_select));
        assertNotNull(activity.findViewById(AppResources.Ids.ssx_rg_gender));
        assertNotNull(activity.findViewById(AppResources.Ids.ssx_rg_age));
        assertNotNull(activity.findViewById(AppResources.Ids.ssx_rg_occupation));
        // Nothing chosen yet, so the commit button stays off.
        assertFalse(activity.findViewById(AppResources.Ids.ssx_tv_commit).isEnabled());
    }

    /** The exam choice lists the server's exam types; picking one saves it and opens the welcome screen. */
    @Test
    public void examChoiceListsTheServersExamTypes() {
        SelectExamTypeActivity select = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        android.widget.ListView list = select.findViewById(AppResources.Ids.listView_sku);
        // Holds until the list has the 3 exam types returned by the test server, since they arrive
        // asynchronously.
        duia.duiaapp.login.SignedInUser.waitFor(() -> list.getAdapter().getCount() == 3);

        // Row index 1 is the second row; the asserts below expect sku 1 and its name.
        Tap.row(list, 1);
        assertEquals(1, BigMainCache.getBigMain(select).getSku());
        assertEquals("初级会计", BigMainCache.getBigMain(select).getSkuName());
        // the modules that read the app's SKU store (forum, clock-in, courses) see the choice
        assertEquals(BigMainCache.getBigMain(select).getSkuId(), SkuHelper.INSTANCE.getSKU_ID_CURRENT());
        assertEquals("初级会计", SkuHelper.INSTANCE.getSKU_NAME());
        // The welcome screen is recorded on the Application's queue, not on the exam-choice
        // activity.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SSXWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The welcome screen after the exam choice counts down to that exam's first date on the server (data/qbank.json: 北京, 05-16). */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void welcomeCountsDownToTheChosenExam() {
        SelectExamTypeActivity select = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        android.widget.ListView list = select.findViewById(AppResources.Ids.listView_sku);
        duia.duiaapp.login.SignedInUser.waitFor(() -> list.getAdapter().getCount() == 3);
        Tap.row(list, 1);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SSXWelcomeActivity welcome = Robolectric.buildActivity(SSXWelcomeActivity.class, next).setup().get();

        // The date the test server gives for the chosen exam.
        LocalDate exam = Served.examDate();
        TextView title = welcome.findViewById(AppResources.Ids.ssx_welcome_title);
        // The title carries the exam's year and only appears once the server's date has arrived,
        // so this waits on it.
        duia.duiaapp.login.SignedInUser.waitFor(() -> title.getText().toString().equals("距离" + exam.getYear() + "年考试还有"));
        // Runs anything the title update posted, so the digit views hold the same count.
        ShadowLooper.idleMainLooper();
        // Days are split over three digit views, and the first is used only while visible. For
        // example, with it hidden and the others showing 4 and 5, days is "45".
        String days = (welcome.findViewById(AppResources.Ids.ssx_num_h).getVisibility() == View.VISIBLE ? digit(welcome, AppResources.Ids.ssx_num_h) : "")
                + digit(welcome, AppResources.Ids.ssx_num_d) + digit(welcome, AppResources.Ids.ssx_num_b);
        // Compared with the day count from today to the served date, computed here with java.time.
        assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), exam), Long.parseLong(days));
    }

    private static String digit(SSXWelcomeActivity welcome, int id) {
        return ((TextView) welcome.findViewById(id)).getText().toString();
    }

    @Test
    public void laterStartWithAnExamChosenOpensMainScreen() {
        // Saving even an empty BigMainBean is enough for the launcher to choose the main screen
        // over the survey.
        BigMainCache.saveBigMain(new BigMainBean(), RuntimeEnvironment.getApplication());

        assertEquals(SSXMainActivity.class.getName(), launchAndGoOn().getComponent().getClassName());
    }

    @Test
    public void welcomeButtonsOpenMainScreenWithFourTabs() {
        // Both entry buttons get the same checks, each on a freshly built welcome screen.
        int[] buttons = {AppResources.Ids.ssx_look_around, AppResources.Ids.ssx_free_register};
        for (int button : buttons) {
            SSXWelcomeActivity welcome = Robolectric.buildActivity(SSXWelcomeActivity.class).setup().get();
            Tap.on(welcome.findViewById(button));
            ShadowLooper.idleMainLooper();

            // The start may be recorded on the activity or, for a route without a context, on the
            // Application, so both queues are tried.
            Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(next);
            assertEquals(SSXMainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(welcome.isFinishing());

            SSXMainActivity main = Robolectric.buildActivity(SSXMainActivity.class, next).setup().get();
            TabLayout tabs = main.findViewById(AppResources.Ids.tl_ssx_tabs);
            // The main screen is expected to have exactly four tabs.
            assertEquals(4, tabs.getTabCount());
            assertNotNull(main.findViewById(AppResources.Ids.nv_home_switch_sku));
        }
    }

    /**
     * A new user goes from the launcher through the survey, the exam choice and 随便看看 to the main
     * screen, opens the 书城 tab's page and comes back: no login page opens, and the Me tab shows
     * the signed-out state. The survey's 提交 sent its answers to the test statistics host.
     */
    @Test
    public void newUserLooksAroundWithoutBeingSentToLogin() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SSXGuideUserInfoActivity survey = Robolectric.buildActivity(SSXGuideUserInfoActivity.class, launchAndGoOn()).setup().get();
        for (int answer : new int[]{R.id.ssx_rb_gender_male, R.id.ssx_rb_age_1, R.id.ssx_rb_occupation_1}) {
            Tap.on(survey.findViewById(answer));
        }
        // Marks the log length before commit, so the later search only sees entries that this
        // submit caused.
        int mark = duia.duiaapp.login.SignedInUser.serverLog().length();
        Tap.on(survey.findViewById(AppResources.Ids.ssx_tv_commit));
        // Each following screen is built from the start the Application recorded last, chaining
        // survey, exam choice, welcome and main.
        SelectExamTypeActivity select = Robolectric.buildActivity(SelectExamTypeActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        android.widget.ListView list = select.findViewById(AppResources.Ids.listView_sku);
        duia.duiaapp.login.SignedInUser.waitFor(() -> list.getAdapter().getCount() == 3);
        Tap.row(list, 1);
        SSXWelcomeActivity welcome = Robolectric.buildActivity(SSXWelcomeActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        Tap.on(welcome.findViewById(AppResources.Ids.ssx_look_around));
        ShadowLooper.idleMainLooper();
        // The controller is kept so the main screen can later be paused, stopped, restarted and
        // resumed like a covered activity.
        ActivityController<SSXMainActivity> main = Robolectric.buildActivity(SSXMainActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // Also empties the Application's queue, so the next read gets only later starts.
        assertNoLoginPageStarted();

        TabLayout tabs = main.get().findViewById(AppResources.Ids.tl_ssx_tabs);
        // Tab index 2 opens a web page activity rather than switching content in place.
        Tap.on(tabs.getTabAt(2).view);
        Intent shop = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), shop.getComponent().getClassName());
        // Stops main as the page covers it, so the restart and resume below run the same path as a
        // real return.
        main.pause().stop();
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, shop).setup().get();
        Tap.on(page.findViewById(pay.clientZfb.R.id.iv_back));
        // The page's back button finishes it, after which main comes back.
        assertTrue(page.isFinishing());
        main.restart().resume();
        ShadowLooper.idleMainLooper();
        // Checks that returning to main started no login page either.
        assertNoLoginPageStarted();

        Tap.on(tabs.getTabAt(3).view);
        // Tab index 3 shows the signed-out layout: the login prompt is visible and the name is
        // gone.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ssx_ll_unlogin).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.ssx_tv_name).getVisibility());
        // the survey's answers went to the statistics host of the app's test environment
        duia.duiaapp.login.SignedInUser.waitFor(() -> duia.duiaapp.login.SignedInUser.serverLog().substring(mark)
                .contains("POST http://tongji.test.learnhub.example/track/startup -> 200"));
    }

    /**
     * A new user picks a region in the survey: 请选择所在地区 opens the picker with the map service's districts
     * (data/district.json, over https), the province, city and zone turned to on its wheels show in the field,
     * and 提交 sends their codes.
     */
    @Test
    public void surveyRegionPickedOnTheWheelsIsSentWithTheAnswers() {
        SSXGuideUserInfoActivity survey = Robolectric.buildActivity(SSXGuideUserInfoActivity.class, launchAndGoOn()).setup().get();
        TextView address = survey.findViewById(AppResources.Ids.ssx_tv_address_select);
        // the picker opens once the district list has arrived
        duia.duiaapp.login.SignedInUser.waitFor(() -> Tap.on(address) && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the dialog's NumberPickers in view-tree order; the test treats the first three
        // as province, city and zone.
        wheels(picker.getWindow().getDecorView(), wheels);
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 1);
        Tap.on(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        // The field shows the three names picked on the wheels, joined with no separator.
        assertEquals("广东省深圳市南山区", address.getText().toString());

        for (int answer : new int[]{R.id.ssx_rb_gender_female, R.id.ssx_rb_age_2, R.id.ssx_rb_occupation_1}) {
            Tap.on(survey.findViewById(answer));
        }
        int mark = duia.duiaapp.login.SignedInUser.serverLog().length();
        Tap.on(survey.findViewById(AppResources.Ids.ssx_tv_commit));
        // Only log text after the mark counts, and it must hold the codes of the region picked
        // above.
        duia.duiaapp.login.SignedInUser.waitFor(() -> duia.duiaapp.login.SignedInUser.serverLog().substring(mark)
                .contains("\"provinces\":\"440000\",\"city\":\"440300\",\"zone\":\"440305\""));
    }

    /**
     * Depth-first search that does not look inside a NumberPicker's own children.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger drags the wheel up by the rows and rests before it lifts, so the wheel does not fling on. */
    private static void turn(NumberPicker wheel, int rows) {
        // Idling first lets layout finish, so the wheel has a size before the drag is computed.
        ShadowLooper.idleMainLooper();
        assertTrue(wheel.isShown() && wheel.getHeight() > 0);
        float x = wheel.getWidth() / 2f;
        // Starts one pixel past the touch slop above the middle, so the first move already counts
        // as a drag. Rows are one third of the height each, the wheel showing three. For example,
        // with height 300 and slop 8: down at 150, move to 141, move to 41, up at 41.
        float y = wheel.getHeight() / 2f - ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1;
        float[] ys = {wheel.getHeight() / 2f, y, y - rows * wheel.getHeight() / 3f, y - rows * wheel.getHeight() / 3f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The events come at 0, 10 and 20 ms, then ACTION_UP at 500 ms. The long rest before
            // lifting leaves the velocity tracker with almost no speed, so no fling starts.
            MotionEvent event = MotionEvent.obtain(down, down + (i < 3 ? 10 * i : 500), actions[i], x, ys[i], 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the snapping and value updates the lift posted, before the caller reads the wheel.
        ShadowLooper.idleMainLooper();
    }

    private static void assertNoLoginPageStarted() {
        // Pops every start the Application recorded until none is left. Each failure message is
        // that intent's description.
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
