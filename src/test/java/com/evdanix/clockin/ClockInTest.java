package com.evdanix.clockin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.clockin.api2.AwardPreferenceStore;
import com.evdanix.clockin.api2.ClockInRepository;
import com.evdanix.clockin.entity.ClockDialogInfo;
import com.evdanix.clockin.entity.ClockInLog;
import com.evdanix.clockin.presenter.ClockPresenter;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.clockin.utils.ClockLogUtils;
import com.evdanix.clockin.view.ClockDialogFragment;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @Before
    public void setUp() {
        // Requests are queued on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        ClockModuleServiceImpl.Companion.setDialogQueued(false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        UserInfoHelper.getInstance().logout();
    }

    private void signIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        UserInfoHelper.getInstance().saveUserInfo(user);
    }

    /** Job: the clock-in entry of the home and Me tabs opens the clock-in page, which shows its counters and the month. */
    @Test
    public void startClockInOpensTheClockInPage() {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().startClockIn(host);

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ClockInActivity.class.getName(), started.getComponent().getClassName());

        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class, started).setup().get();
        assertEquals("0", ((TextView) page.findViewById(R.id.clock_continue_days_tv)).getText().toString());
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.MONTH) + 1 < 10 ? "0" + (now.get(Calendar.MONTH) + 1) : "" + (now.get(Calendar.MONTH) + 1);
        assertEquals(now.get(Calendar.YEAR) + "-" + month, ((TextView) page.findViewById(R.id.clock_year_month_tv)).getText().toString());
        GridLayout grid = page.findViewById(R.id.clock_calendar_grid);
        assertTrue(grid.getChildCount() >= now.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void startClockInWithoutLoginOnlyAsksToLogIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ClockModuleServiceImpl().startClockIn(host);

        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.clock_please_login_retry), ShadowToast.getTextOfLatestToast());
    }

    /** Days the log says were clocked in are marked in the month grid. */
    @Test
    public void clockedInDaysAreMarkedInTheCalendar() {
        signIn();
        ClockInActivity page = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        new ClockPresenter(page).showLogDays(new ArrayList<>(Arrays.asList(day.getTimeInMillis())));

        GridLayout grid = page.findViewById(R.id.clock_calendar_grid);
        int selected = 0;
        TextView marked = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.isSelected()) {
                selected++;
                marked = (TextView) cell;
            }
        }
        assertEquals(1, selected);
        assertEquals("1", marked.getText().toString());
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
            public void onSuccsess(BaseModle<ClockInLog> o) {
                answers.add(o);
            }

            @Override
            public void onFailure(BaseModle<ClockInLog> o, Throwable throwable) {
            }
        });
        assertEquals(1, answers.size());
        assertSame(cached, answers.get(0));
        assertFalse(subscribed[0]);
        ClockLogUtils.getInstance().invalidate("202304");
        assertNull(ClockLogUtils.getCache().get("202304"));
    }

    /** The daily reminder is queued once when a gift is ahead; once shown, the same day's check stays silent. */
    @Test
    public void reminderIsQueuedOncePerDay() {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockDialogInfo info = new ClockDialogInfo();
        info.setStatus(0);
        info.setContinueNum(2);
        info.setAllNum(5);
        info.setCurTime(System.currentTimeMillis());
        ClockDialogInfo.BeAboutToStandardsAward gift = new ClockDialogInfo.BeAboutToStandardsAward();
        gift.setLimitDays(7);
        info.setGift(gift);
        BaseModle<ClockDialogInfo> reply = new BaseModle<>();
        reply.setResInfo(info);

        new ClockModuleServiceImpl.ClockDialogCallback(host.getSupportFragmentManager()).onSuccsess(reply);
        assertTrue(ClockModuleServiceImpl.Companion.getDialogQueued());

        // The reminder, once created, stores today's date.
        ClockDialogFragment dialog = ClockDialogFragment.newInstance(2, 5, 7, info.getCurTime());
        dialog.show(host.getSupportFragmentManager(), "clock");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(info.getCurTime());
        assertEquals(today, new AwardPreferenceStore().getLastCreateDialogDate());
        TextView tip = dialog.getView().findViewById(R.id.clock_dialog_tip_tv);
        assertEquals(host.getString(R.string.clock_dialog_tip_format, 2, 5, 7), tip.getText().toString());

        ClockModuleServiceImpl.Companion.setDialogQueued(false);
        new ClockModuleServiceImpl.ClockDialogCallback(host.getSupportFragmentManager()).onSuccsess(reply);
        assertFalse(ClockModuleServiceImpl.Companion.getDialogQueued());
    }

    @Test
    public void noReminderWhenAlreadyClockedInToday() {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockDialogInfo info = new ClockDialogInfo();
        info.setStatus(ClockDialogInfo.STATUS_TODAY_ALREADY_CLOCK);
        ClockDialogInfo.BeAboutToStandardsAward gift = new ClockDialogInfo.BeAboutToStandardsAward();
        gift.setLimitDays(7);
        info.setGift(gift);
        BaseModle<ClockDialogInfo> reply = new BaseModle<>();
        reply.setResInfo(info);
        new ClockModuleServiceImpl.ClockDialogCallback(host.getSupportFragmentManager()).onSuccsess(reply);
        assertFalse(ClockModuleServiceImpl.Companion.getDialogQueued());
        assertNotNull(host);
    }
}
