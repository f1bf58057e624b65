/*
 * Drives the clock-in gift flows under Robolectric, partly through real activities and partly by
 * calling presenters directly with recording views. Each recording view appends one short string
 * per callback to its calls list, so a test can assert both which view calls a presenter made and
 * their order. Served signs in a seeded user, and Served.until polls until a condition holds, so
 * asynchronous answers arrive before any assertion. setUp prepares the application context, exam
 * and Fresco that pages need before they inflate, and tearDown removes the RxJava hooks that the
 * offline test installs.
 */
package com.evdanix.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.clockin.entity.AcquiredAward;
import com.evdanix.clockin.presenter.AcquiredAwardPresenter;
import com.evdanix.clockin.presenter.ClockInPresenter2;
import com.evdanix.clockin.presenter.ConvertGoodsPresenter;
import com.evdanix.clockin.view.AcquiredAwardActivity;
import com.evdanix.clockin.view.AcquiredAwardView;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.clockin.view.ClockInView;
import com.evdanix.clockin.view.ConvertGoodsActivity;
import com.evdanix.clockin.view.ConvertGoodsView;
import com.evdanix.clockin.view.ConvertQqActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.qbank.Served;
import com.evdanix.tool_core.Tap;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Clock-in gifts: the acquired-gift list ("my gifts" of the clock-in page) and the redeem forms, as pages and
 * through their presenters, answered by the backend stand-in (data/qbank.json seeds users 90001 and 90002 with gifts).
 */
@RunWith(RobolectricTestRunner.class)
public class ClockGiftsTest {

    /**
     * Runs before every test so each page and presenter finds the application context and the
     * chosen exam already set.
     */
    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        Served.chooseExam(RuntimeEnvironment.getApplication());
        // Fresco keeps its initialised state for the whole JVM, so the guard stops a second
        // initialize when an earlier test already ran one.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        // Clears the IO scheduler handler and the assembly hook set in
        // acquiredGiftsOfflineShowNoNetwork; without this, every later test in the JVM would still
        // get retrofit observables turned into errors.
        RxJavaPlugins.reset();
    }

    /** Job: the address form of a physical gift sends the address and closes; the form opened again is filled with it. */
    @Test
    public void giftAddressIsSavedAndFillsTheFormAgain() {
        Served.signIn(90002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertGoodsActivity.class);
        // Gift 54 is the same id that loadAddress reads back further down, so the save and the
        // reload concern one gift.
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_ID, 54L);
        ConvertGoodsActivity page = Robolectric.buildActivity(ConvertGoodsActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.clock_convert_name_et)).setText("李雷");
        ((EditText) page.findViewById(R.id.clock_convert_mobile_et)).setText("13800000000");
        ((EditText) page.findViewById(R.id.clock_convert_province_et)).setText("北京");
        ((EditText) page.findViewById(R.id.clock_convert_city_et)).setText("北京市");
        ((EditText) page.findViewById(R.id.clock_convert_area_et)).setText("海淀区");
        ((EditText) page.findViewById(R.id.clock_convert_address_et)).setText("中关村大街1号");
        // Submitting is asynchronous, so the test waits for the page to start finishing instead of
        // asserting right after the tap.
        Tap.on(page.findViewById(R.id.clock_convert_goods_submit_tv));
        Served.until(page::isFinishing);
        // RESULT_OK shows that the page closed after an accepted save rather than through a plain
        // back press.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());

        // A fresh presenter with no page attached shows that the address comes back from the
        // server and not from the form's own fields.
        RecordingGoodsView view = new RecordingGoodsView();
        new ConvertGoodsPresenter(view).loadAddress(54L);
        // hideLoading is the last expected call, so waiting for it means the whole sequence has
        // been recorded.
        Served.until(() -> view.calls.contains("hideLoading"));
        // The full list pins the order: loading first, then one setter per field, then hiding.
        // setRegion joins its three parts with "/", so the province, city and area arrive as the
        // single entry "region 北京/北京市/海淀区".
        assertEquals(Arrays.asList("showLoading", "name 李雷", "mobile 13800000000", "region 北京/北京市/海淀区",
                "address 中关村大街1号", "hideLoading"), view.calls);
    }

    /** Offline, the acquired-gift list shows its no-network state, not the empty one. */
    @Test
    public void acquiredGiftsOfflineShowNoNetwork() {
        // Trampoline runs IO work on the calling thread, so the request has already failed by the
        // time loadAcquiredAwards returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Every observable whose class is in the retrofit2 package is replaced, as it is
        // assembled, by one that fails with an UnknownHostException, the error seen when the host
        // can't be resolved; every other observable passes through unchanged.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("Unable to resolve host: No address associated with hostname")) : o);
        RecordingAwardView view = new RecordingAwardView();
        new AcquiredAwardPresenter(view).loadAcquiredAwards();
        // Results posted to the main thread are delivered only when its looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The exact two-item list proves that the UnknownHostException is routed to the no-network
        // state, with no showError or showNoData call after it.
        assertEquals(Arrays.asList("showLoading", "showNoNetwork"), view.calls);
    }

    /** A QQ redeem the server refuses (a gift the user has not reached) enables the button again for a retry and says it failed. */
    @Test
    public void refusedQqRedeemLetsTheUserRetry() {
        // A sign-in with no id gives a user who hasn't reached gift 53, so the server refuses the
        // save.
        Served.signIn();
        RecordingClockInView view = new RecordingClockInView();
        new ClockInPresenter2(view).saveClockIn(53L, "12345");
        Served.until(() -> view.calls.contains("save false"));
        // The button is disabled before loading starts and enabled again after the refusal. The
        // message entry carries the string resource id as a number, because showMessage records
        // its int argument.
        assertEquals(Arrays.asList("button false", "showLoading", "button true", "save false",
                "message " + R.string.clock_save_failure), view.calls);
    }

    /**
     * Job: the clock-in page's "my gifts" lists the gifts the user reached: a physical gift not yet received opens
     * the address form, a received course gift the QQ form with what was given, an expired gift nothing.
     */
    @Test
    public void myGiftsListOpensEachGiftsRedeemPage() {
        Served.signIn(90001);
        ClockInActivity clockIn = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        Tap.on(clockIn.findViewById(R.id.clock_my_awards_tv));
        // getNextStartedActivity only returns the recorded intent, so the list page is built from
        // that intent to keep its extras.
        Intent listIntent = Shadows.shadowOf(clockIn).getNextStartedActivity();
        assertEquals(AcquiredAwardActivity.class.getName(), listIntent.getComponent().getClassName());

        AcquiredAwardActivity list = Robolectric.buildActivity(AcquiredAwardActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.clock_acquired_award_rv);
        // Three rows is the number of gifts seeded for user 90001; the visibility check makes sure
        // the loading state has ended.
        Served.until(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Idling lets the RecyclerView lay out its child views, which getChildAt reads below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新人打卡礼·考点精华小本本", ((TextView) rows.getChildAt(0).findViewById(R.id.clock_acquired_award_name_tv)).getText().toString());
        assertEquals("已过期", actionText(rows, 0));
        // The expired row's action is disabled as well as labelled, so tapping it can open
        // nothing.
        assertFalse(rows.getChildAt(0).findViewById(R.id.clock_acquired_award_action_tv).isEnabled());
        assertEquals("已领取", actionText(rows, 1));
        assertEquals("领取", actionText(rows, 2));

        Tap.on(rows.getChildAt(2).findViewById(R.id.clock_acquired_award_action_tv));
        Intent form = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ConvertGoodsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(54L, form.getLongExtra(ConvertQqActivity.EXTRA_GIFT_ID, 0));
        // The default true makes a missing extra fail the check instead of passing as false.
        assertFalse(form.getBooleanExtra(ConvertQqActivity.EXTRA_RECEIVED, true));
        Tap.on(rows.getChildAt(1).findViewById(R.id.clock_acquired_award_action_tv));
        form = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ConvertQqActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(53L, form.getLongExtra(ConvertQqActivity.EXTRA_GIFT_ID, 0));
        // The default false here likewise makes a missing extra fail the assertion.
        assertTrue(form.getBooleanExtra(ConvertQqActivity.EXTRA_RECEIVED, false));
        ConvertQqActivity qqPage = Robolectric.buildActivity(ConvertQqActivity.class, form).setup().get();
        EditText qq = qqPage.findViewById(R.id.clock_convert_qq_et);
        // With EXTRA_RECEIVED set, the QQ page loads the number the server kept, so the test polls
        // until the field shows it.
        Served.until(() -> "20240001".contentEquals(qq.getText()));
    }

    /** Job: the clock-in earns a new user the first-day gift; its QQ form submits the number, and once accepted shows as submitted and locked. */
    @Test
    public void firstDayGiftIsRedeemedWithQq() {
        Served.signIn();
        ClockInActivity clockIn = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        // Opening the page clocks today in for a new user, so the run becomes 1 day, which is what
        // earns gift 51.
        Served.until(() -> "1".contentEquals(((TextView) clockIn.findViewById(R.id.clock_continue_days_tv)).getText()));

        // The QQ page is opened directly with the extras that a list row would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertQqActivity.class);
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_ID, 51L);
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_NAME, "新人打卡礼·考点精华小本本");
        ConvertQqActivity page = Robolectric.buildActivity(ConvertQqActivity.class, intent).setup().get();
        EditText qq = page.findViewById(R.id.clock_convert_qq_et);
        qq.setText("12345");
        Tap.on(page.findViewById(R.id.clock_convert_qq_submit_tv));
        // The saved label appears only after the server accepts the number; the submit button is
        // then gone and the field is locked.
        Served.until(() -> page.findViewById(R.id.clock_convert_qq_saved_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.clock_convert_qq_submit_tv).getVisibility());
        assertFalse(qq.isEnabled());
    }

    /**
     * Reads the laid-out child at the given index, which matches the adapter position only while
     * the list is scrolled to its top.
     */
    private static String actionText(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.clock_acquired_award_action_tv)).getText().toString();
    }

    /**
     * Records each ConvertGoodsView callback in order. addDisposable drops its argument, so
     * nothing cancels the presenter's work once the test is done.
     */
    static class RecordingGoodsView implements ConvertGoodsView {
        final List<String> calls = new ArrayList<>();
        /**
         * The application context is the only context the presenter can reach from this view.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void addDisposable(@NotNull Disposable disposable) { }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void hideLoadingDialog() { calls.add("hideLoadingDialog"); }
        @Override public void showSaving() { calls.add("showSaving"); }
        @Override public void hideSaving() { calls.add("hideSaving"); }
        @Override public void disableSubmit() { calls.add("disableSubmit"); }
        @Override public void enableSubmit() { calls.add("enableSubmit"); }
        @Override public void showMessage(int resId) { calls.add("message " + resId); }
        @Override public void showErrorMessage(String message) { calls.add("error " + message); }
        @Override public void closePage() { calls.add("closePage"); }
        @Override public void showNoNet() { calls.add("showNoNet"); }
        @Override public void showError() { calls.add("showError"); }
        @Override public void setUserName(@NotNull String userName) { calls.add("name " + userName); }
        @Override public void setMobile(@NotNull String mobile) { calls.add("mobile " + mobile); }
        /**
         * Joins the region parts with "/" into one entry, so a wrong part count or order shows up
         * in the string.
         */
        @Override public void setRegion(@NotNull String[] region) { calls.add("region " + String.join("/", region)); }
        @Override public void setAddress(@NotNull String address) { calls.add("address " + address); }
    }

    /**
     * Records the AcquiredAwardView state calls in order.
     */
    static class RecordingAwardView implements AcquiredAwardView {
        final List<String> calls = new ArrayList<>();
        @Override public void addDisposable(@NotNull Disposable disposable) { }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void showContent() { calls.add("showContent"); }
        @Override public void showNoData() { calls.add("showNoData"); }
        @Override public void showNoNetwork() { calls.add("showNoNetwork"); }
        @Override public void showError() { calls.add("showError"); }
        /**
         * Only the size of the list is recorded, not its contents.
         */
        @Override public void showAcquiredAwards(@NotNull List<AcquiredAward> awards) { calls.add("awards " + awards.size()); }
    }

    /**
     * Records the ClockInView calls with their boolean and string arguments, so enable and disable
     * calls can be told apart.
     */
    static class RecordingClockInView implements ClockInView {
        final List<String> calls = new ArrayList<>();
        @Override public void addDisposable(@NotNull Disposable disposable) { }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void setButtonEnabled(boolean enabled) { calls.add("button " + enabled); }
        @Override public void setSaveEnabled(boolean enabled) { calls.add("save " + enabled); }
        @Override public void showMessage(int resId) { calls.add("message " + resId); }
        @Override public void showAwardLoading() { calls.add("showAwardLoading"); }
        @Override public void hideAwardLoading() { calls.add("hideAwardLoading"); }
        @Override public void setAwardVisible(boolean visible) { calls.add("awardVisible " + visible); }
        @Override public void showQq(@NotNull String qq) { calls.add("qq " + qq); }
        @Override public void showNoNet() { calls.add("showNoNet"); }
        @Override public void showError() { calls.add("showError"); }
    }
}
