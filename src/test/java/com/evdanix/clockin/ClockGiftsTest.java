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
import com.evdanix.clockin.entity.ConvertedAward;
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
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.BaseModleNoinfo;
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
 * Clock-in gifts: the acquired-gift list ("my gifts" of the clock-in page) and the redeem forms,
 * as pages and through their presenters. The server's answer is handed in where the Retrofit call
 * would go out.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockGiftsTest {

    private Object serverReply;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> {
            if (!o.getClass().getName().startsWith("retrofit2.")) {
                return o;
            }
            if (serverReply instanceof Throwable) {
                return Observable.error((Throwable) serverReply);
            }
            return Observable.just(serverReply);
        });
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job: the physical-gift form is filled with the address the user entered before. */
    @Test
    public void giftAddressFormIsFilledWithTheEarlierAddress() {
        ConvertedAward award = new ConvertedAward();
        award.setUsername("李雷");
        award.setMobile("13800000000");
        award.setProvince("北京");
        award.setCity("北京市");
        award.setArea("海淀区");
        award.setAddress("中关村大街1号");
        BaseModle<ConvertedAward> reply = new BaseModle<>();
        reply.setState(0);
        reply.setResInfo(award);
        serverReply = reply;

        RecordingGoodsView view = new RecordingGoodsView();
        new ConvertGoodsPresenter(view).loadAddress(77L);
        idle();

        assertEquals(Arrays.asList("showLoading", "name 李雷", "mobile 13800000000", "region 北京/北京市/海淀区",
                "address 中关村大街1号", "hideLoading"), view.calls);
    }

    /** Offline, the acquired-gift list shows its no-network state, not the empty one. */
    @Test
    public void acquiredGiftsOfflineShowNoNetwork() {
        serverReply = new UnknownHostException("Unable to resolve host: No address associated with hostname");
        RecordingAwardView view = new RecordingAwardView();
        new AcquiredAwardPresenter(view).loadAcquiredAwards();
        idle();
        assertEquals(Arrays.asList("showLoading", "showNoNetwork"), view.calls);
    }

    /** A refused QQ redeem enables the button again for a retry and says it failed. */
    @Test
    public void refusedQqRedeemLetsTheUserRetry() {
        BaseModleNoinfo reply = new BaseModleNoinfo();
        reply.setState(1);
        serverReply = reply;
        RecordingClockInView view = new RecordingClockInView();
        new ClockInPresenter2(view).saveClockIn(9L, "12345");
        idle();
        assertEquals(Arrays.asList("button false", "showLoading", "button true", "save false",
                "message " + R.string.clock_save_failure), view.calls);
    }

    /**
     * Job: the clock-in page's "my gifts" lists the gifts earned; a physical gift not yet received
     * opens the address form, a received course gift the QQ form with what was given, an expired
     * gift nothing.
     */
    @Test
    public void myGiftsListOpensEachGiftsRedeemPage() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        serverReply = new UnknownHostException("offline");
        ClockInActivity clockIn = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        idle();
        clockIn.findViewById(R.id.clock_my_awards_tv).performClick();
        Intent listIntent = Shadows.shadowOf(clockIn).getNextStartedActivity();
        assertEquals(AcquiredAwardActivity.class.getName(), listIntent.getComponent().getClassName());

        long now = System.currentTimeMillis();
        AcquiredAward goods = award(5, "打卡笔记本", AcquiredAward.GIFT_TYPE_GOODS, 0, now + 86_400_000L);
        AcquiredAward course = award(6, "打卡课程", AcquiredAward.GIFT_TYPE_COURSE, 1, now + 86_400_000L);
        AcquiredAward expired = award(7, "过期小本本", AcquiredAward.GIFT_TYPE_COUPIN_BOOK, 0, now - 1);
        BaseModle<List<AcquiredAward>> reply = new BaseModle<>();
        reply.setState(0);
        reply.setResInfo(Arrays.asList(goods, course, expired));
        serverReply = reply;
        AcquiredAwardActivity list = Robolectric.buildActivity(AcquiredAwardActivity.class, listIntent).setup().get();
        idle();

        RecyclerView rows = list.findViewById(R.id.clock_acquired_award_rv);
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 3000);
        assertEquals(3, rows.getChildCount());
        assertEquals("领取", actionText(rows, 0));
        assertEquals("已领取", actionText(rows, 1));
        assertEquals("已过期", actionText(rows, 2));
        assertFalse(rows.getChildAt(2).findViewById(R.id.clock_acquired_award_action_tv).isEnabled());

        rows.getChildAt(0).findViewById(R.id.clock_acquired_award_action_tv).performClick();
        Intent form = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ConvertGoodsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(5L, form.getLongExtra(ConvertQqActivity.EXTRA_GIFT_ID, 0));
        assertFalse(form.getBooleanExtra(ConvertQqActivity.EXTRA_RECEIVED, true));
        rows.getChildAt(1).findViewById(R.id.clock_acquired_award_action_tv).performClick();
        form = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ConvertQqActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(6L, form.getLongExtra(ConvertQqActivity.EXTRA_GIFT_ID, 0));
        assertTrue(form.getBooleanExtra(ConvertQqActivity.EXTRA_RECEIVED, false));
    }

    /** The QQ form of a gift not yet received submits the number; accepted, it shows as submitted and locked. */
    @Test
    public void qqFormLocksOnceAccepted() {
        BaseModleNoinfo reply = new BaseModleNoinfo();
        reply.setState(0);
        serverReply = reply;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertQqActivity.class);
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_ID, 9L);
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_NAME, "打卡课程");
        ConvertQqActivity page = Robolectric.buildActivity(ConvertQqActivity.class, intent).setup().get();
        EditText qq = page.findViewById(R.id.clock_convert_qq_et);
        qq.setText("12345");
        page.findViewById(R.id.clock_convert_qq_submit_tv).performClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.clock_convert_qq_saved_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.clock_convert_qq_submit_tv).getVisibility());
        assertFalse(qq.isEnabled());
    }

    /** The address form of a physical gift closes once the server keeps the address. */
    @Test
    public void addressFormClosesOnceSaved() {
        BaseModleNoinfo reply = new BaseModleNoinfo();
        reply.setState(0);
        serverReply = reply;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertGoodsActivity.class);
        intent.putExtra(ConvertQqActivity.EXTRA_GIFT_ID, 5L);
        ConvertGoodsActivity page = Robolectric.buildActivity(ConvertGoodsActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.clock_convert_name_et)).setText("李雷");
        ((EditText) page.findViewById(R.id.clock_convert_address_et)).setText("中关村大街1号");
        page.findViewById(R.id.clock_convert_goods_submit_tv).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    private static AcquiredAward award(long id, String name, int type, int status, long expireTime) {
        AcquiredAward award = new AcquiredAward();
        award.setGiftId(id);
        award.setGiftName(name);
        award.setGiftType(type);
        award.setStatus(status);
        award.setExpireTime(expireTime);
        return award;
    }

    private static String actionText(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.clock_acquired_award_action_tv)).getText().toString();
    }

    static class RecordingGoodsView implements ConvertGoodsView {
        final List<String> calls = new ArrayList<>();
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
        @Override public void setRegion(@NotNull String[] region) { calls.add("region " + String.join("/", region)); }
        @Override public void setAddress(@NotNull String address) { calls.add("address " + address); }
    }

    static class RecordingAwardView implements AcquiredAwardView {
        final List<String> calls = new ArrayList<>();
        @Override public void addDisposable(@NotNull Disposable disposable) { }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void showContent() { calls.add("showContent"); }
        @Override public void showNoData() { calls.add("showNoData"); }
        @Override public void showNoNetwork() { calls.add("showNoNetwork"); }
        @Override public void showError() { calls.add("showError"); }
        @Override public void showAcquiredAwards(@NotNull List<AcquiredAward> awards) { calls.add("awards " + awards.size()); }
    }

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
