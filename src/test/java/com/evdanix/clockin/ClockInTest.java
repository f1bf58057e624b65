package com.evdanix.clockin;

import android.content.Intent;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.clockin.api2.AwardPreferenceStore;
import com.evdanix.clockin.api2.ClockInRepository;
import com.evdanix.clockin.dialog.ClockAwardCompleteDialog;
import com.evdanix.clockin.entity.BaseAward;
import com.evdanix.clockin.entity.ClockInLog;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.clockin.utils.ClockLogUtils;
import com.evdanix.clockin.view.ClockDialogFragment;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.qbank.Served;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        Served.chooseExam(RuntimeEnvironment.getApplication());
        ClockModuleServiceImpl.Companion.setDialogQueued(false);
    }

    @After
    public void tearDown() {
        UserInfoHelper.getInstance().logout();
    }

    private static String text(FragmentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Job: the clock-in entry of the home and Me tabs opens the clock-in page, which clocks the day in: the counters and the month's calendar follow from the days the server keeps. */
    @Test
    public void startClockInOpensThePageThatClocksTheDayIn() {
        Served.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().startClockIn(host);

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ClockInActivity.class.getName(), started.getComponent().getClassName());

        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class, started).setup().get();
        Served.until(() -> "1".equals(text(page, R.id.clock_total_days_tv)));
        assertEquals("1", text(page, R.id.clock_continue_days_tv));
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.MONTH) + 1 < 10 ? "0" + (now.get(Calendar.MONTH) + 1) : "" + (now.get(Calendar.MONTH) + 1);
        assertEquals(now.get(Calendar.YEAR) + "-" + month, text(page, R.id.clock_year_month_tv));
        GridLayout grid = page.findViewById(R.id.clock_calendar_grid);
        Served.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView cell = (TextView) grid.getChildAt(i);
                if (cell.isSelected()) return cell.getText().toString().equals("" + now.get(Calendar.DAY_OF_MONTH));
            }
            return false;
        });
    }

    @Test
    public void startClockInWithoutLoginOnlyAsksToLogIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().startClockIn(host);

        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.clock_please_login_retry), ShadowToast.getTextOfLatestToast());
    }

    /** Job: a clock-in that makes the run reach a gift's days earns it: the earned-gift popup shows it, and the run counts on from the earlier days. */
    @Test
    public void clockInReachingAGiftShowsIt() {
        // User 90003 of the data clocked in the six days up to yesterday; today makes seven, the coupon's days.
        Served.signIn(90003);
        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        Served.until(() -> page.getSupportFragmentManager().findFragmentByTag("clock_award_complete") != null);
        Served.until(() -> "7".equals(text(page, R.id.clock_continue_days_tv)));
        assertEquals("7", text(page, R.id.clock_total_days_tv));
        Fragment popup = page.getSupportFragmentManager().findFragmentByTag("clock_award_complete");
        Served.until(() -> popup.getView() != null && Served.shows(popup.getView(), "连续打卡7天获得"));
    }

    /** Awards kept unshown (two from the reminder's clock-ins) are shown in one pass: they share one earned-award dialog. */
    @Test
    public void awardsShownTogetherShareOneDialog() {
        Served.signIn();
        int sku = SkuHelper.INSTANCE.getSKU_ID_CURRENT();
        for (int days : new int[]{3, 7}) {
            BaseAward award = new BaseAward();
            award.id = days;
            award.limitDays = days;
            new AwardPreferenceStore().saveAcquiredAward(award, sku);
        }
        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        Served.until(() -> new AwardPreferenceStore().getCachedAwards(sku) == null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int dialogs = 0;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClockAwardCompleteDialog) dialogs++;
        }
        assertEquals(1, dialogs);
    }

    /** A month already fetched is answered from the cache under its "yyyyMM" key, without a request. */
    @Test
    public void cachedMonthLogIsAnsweredWithoutRequest() {
        BaseModle<ClockInLog> cached = new BaseModle<>();
        ClockLogUtils.getCache().put("202304", cached);
        final List<BaseModle<ClockInLog>> answers = new ArrayList<>();
        final boolean[] subscribed = {false};
        new ClockInRepository().loadClockInLogByDate(1, 42, 2023, 4, new OnHttpResponseListenner2<BaseModle<ClockInLog>>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscribed[0] = true;
            }

            @Override
            public void onSuccsess(BaseModle<ClockInLog> answer) {
                answers.add(answer);
            }

            @Override
            public void onFailure(BaseModle<ClockInLog> answer, Throwable throwable) {
            }
        });
        assertEquals(1, answers.size());
        assertSame(cached, answers.get(0));
        assertFalse(subscribed[0]);
        ClockLogUtils.getInstance().invalidate("202304");
        assertNull(ClockLogUtils.getCache().get("202304"));
    }

    /** Runs the main looper for half a second: long enough for the local server's answer. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** Job: the home reminder is queued once when a gift is ahead and today is not clocked in yet; once shown, the same day's check stays silent. */
    @Test
    public void reminderIsQueuedOncePerDay() {
        Served.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().checkShowClockDialog(host.getSupportFragmentManager());
        Served.until(() -> ClockModuleServiceImpl.Companion.getDialogQueued());

        // The reminder, once created, stores today's date: a new user has no days and the first-day gift ahead.
        long now = System.currentTimeMillis();
        ClockDialogFragment dialog = ClockDialogFragment.newInstance(0, 0, 1, now);
        dialog.show(host.getSupportFragmentManager(), "clock");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), new AwardPreferenceStore().getLastCreateDialogDate());
        TextView tip = dialog.getView().findViewById(R.id.clock_dialog_tip_tv);
        assertEquals(host.getString(R.string.clock_dialog_tip_format, 0, 0, 1), tip.getText().toString());

        ClockModuleServiceImpl.Companion.setDialogQueued(false);
        new ClockModuleServiceImpl().checkShowClockDialog(host.getSupportFragmentManager());
        settle();
        assertFalse(ClockModuleServiceImpl.Companion.getDialogQueued());
    }

    /** No reminder once the day is clocked in (the server says so). */
    @Test
    public void noReminderWhenAlreadyClockedInToday() {
        Served.signIn();
        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        Served.until(() -> "1".equals(text(page, R.id.clock_total_days_tv)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().checkShowClockDialog(host.getSupportFragmentManager());
        settle();
        assertFalse(ClockModuleServiceImpl.Companion.getDialogQueued());
    }
}
