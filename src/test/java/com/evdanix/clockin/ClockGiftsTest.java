package com.evdanix.clockin;

import android.content.Context;
import android.os.Looper;

import com.evdanix.clockin.entity.AcquiredAward;
import com.evdanix.clockin.entity.ConvertedAward;
import com.evdanix.clockin.presenter.AcquiredAwardPresenter;
import com.evdanix.clockin.presenter.ClockInPresenter2;
import com.evdanix.clockin.presenter.ConvertGoodsPresenter;
import com.evdanix.clockin.view.AcquiredAwardView;
import com.evdanix.clockin.view.ClockInView;
import com.evdanix.clockin.view.ConvertGoodsView;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.BaseModleNoinfo;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import static org.junit.Assert.assertTrue;

/**
 * Clock-in gifts: redeem forms and the acquired-gift list, driven by their presenters (no screen
 * of the app shows them). The server's answer is handed in where the Retrofit call would go out.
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
