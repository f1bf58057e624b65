/*
 * Robolectric tests of the account-deletion pages, the face-check hint and signing out from the
 * settings page. Each test taps a view, takes the intent that the tap started from the right
 * shadow, and builds the next activity from it, so extras travel the way the app passes them. The
 * tests that use the main screen share two fields. `signOuts` is fed by the EventBus subscriber
 * while the test is registered. `mainScreen` is torn down after every test. Server checks read
 * `SignedInUser.serverLog()` only past a mark taken before the action, so earlier tests in the JVM
 * do not affect the counts.
 */
package duia.duiaapp.login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ShadowARouterClassUtils;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.user.SSXSettingActivity;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.tool_core.Tap;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutVerifyCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceAndLogoutTest {

    /**
     * Builds the intent the code page sends to the confirmation (type -8, the code and the user
     * id, as LogoutCodeTest checks). It adds the phone, which the back button must hand on to
     * LogoutActivity.
     */
    private static Intent deletionConfirm() {
        return new Intent(RuntimeEnvironment.getApplication(), FaceCheckResultActivity.class)
                .putExtra("type", -8).putExtra("vcode", "112233")
                .putExtra("userId", 42L).putExtra("myphone", "13812345678");
    }

    /** The deletion confirmation asks to confirm; its back button returns to the deletion page. */
    @Test
    public void deletionConfirmationAndBackToLogoutPage() {
        FaceCheckResultActivity result = Robolectric.buildActivity(FaceCheckResultActivity.class, deletionConfirm()).create().start().visible().get();
        assertEquals("身份验证通过", ((TextView) result.findViewById(R.id.tv_face_check_title)).getText().toString());
        assertEquals("确认注销", ((TextView) result.findViewById(R.id.tv_confirm_login)).getText().toString());

        // The back button has no id of its own here, so it is reached as the first child of the
        // title layout.
        Tap.on(((ViewGroup) result.findViewById(R.id.logout_result_title)).getChildAt(0));

        // `getNextStartedActivity` removes the intent from the queue. Building LogoutActivity from
        // that same intent is what carries `myphone` across.
        Intent started = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13812345678", started.getStringExtra("myphone"));
        assertTrue(result.isFinishing());
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, started).create().start().visible().get();
        assertEquals("申请注销", ((TextView) logout.findViewById(R.id.act_logout)).getText().toString());
    }

    /**
     * Counts only IndexHolder events with value 2 that arrive while this instance is registered on
     * the default EventBus. Asserting exactly 1 catches a sign-out that is posted twice.
     */
    private int signOuts;
    private ActivityController<SSXMainActivity> mainScreen;

    /** The main screen goes, with the sign-out receiver that it registered on the process-wide LocalBroadcastManager. */
    @After
    public void closeMainScreen() {
        if (mainScreen != null) {
            // Runs the lifecycle down in order. Destroying the activity is what takes its receiver
            // off the shared manager before the next test.
            mainScreen.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onLoginEvent(IndexHolder event) {
        signOuts += event.getValue() == 2 ? 1 : 0;
    }

    /** A new user, signed in on the login page (the other test of this JVM may have signed one out). */
    private static UserInfoEntity signInOnLoginPage() {
        // A fresh phone for each call, so the two tests never try to register the same number.
        UserInfoEntity user = SignedInUser.register(SignedInUser.newPhone(), null);
        SignedInUser.signInOnLoginPage(user.getMobile(), SignedInUser.PASSWORD);
        return user;
    }

    /** The Me tab of a signed-in user, and its settings page opened by the settings icon (ARouter). */
    private SSXSettingActivity openSettings(SSXMainActivity main) {
        ((TabLayout) main.findViewById(AppResources.Ids.tl_ssx_tabs)).getTabAt(3).select();
        // Index 3 selects the Me tab. Its signed-in view appears asynchronously, so the test waits
        // for the signed-out layout to go before tapping the settings icon.
        View signedOut = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_ll_unlogin);
        SignedInUser.waitFor(() -> signedOut.getVisibility() == View.GONE);
        Tap.on(main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_user_set));
        // ARouter starts the settings page on the application, so the intent is read from the
        // application's shadow rather than from `main`'s shadow.
        return Robolectric.buildActivity(SSXSettingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Signing out from the settings signs out once: the Me tab shows signed out and no request repeats. */
    @Test
    @Config(shadows = ShadowARouterClassUtils.class)
    public void settingsSignOutSignsOutOnce() {
        // Called before anything routes, because the settings icon opens its page through ARouter,
        // with the class-utils shadow from `@Config` in place.
        ARouterTestContext.useCurrentApplication();
        signInOnLoginPage();
        mainScreen = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity main = mainScreen.get();
        SSXSettingActivity settings = openSettings(main);
        // Registered only after signing in and opening settings, so `signOuts` counts just what
        // the logout tap causes.
        EventBus.getDefault().register(this);
        // Log offset: later checks look only at requests logged after this point.
        int mark = SignedInUser.serverLog().length();

        Tap.on(settings.findViewById(AppResources.Ids.ssx_tv_setting_logout));

        View signedOut = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_ll_unlogin);
        SignedInUser.waitFor(() -> signedOut.getVisibility() == View.VISIBLE);
        assertFalse(SsxLoginHelper.isLoggedIn());
        assertEquals(1, signOuts);
        // the Me tab asks for its banners as it shows signed out: the request reaches the server a little later
        SignedInUser.waitFor(() -> SignedInUser.serverLog().substring(mark).contains("findBannerList"));
        // Fails if any request after `mark` (the banner request included) reached the server more
        // than once.
        SignedInUser.assertEachRequestOnce(mark, "findBannerList");
        // Stops this instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Account deletion from the settings: the code read off the server's log and the second
     * confirmation delete the account, whose sign-out broadcast signs the user out once; the Me tab
     * shows the signed-out state and each deletion request reached the server once.
     */
    @Test
    @Config(shadows = ShadowARouterClassUtils.class)
    public void accountDeletionSignsOutOnce() {
        ARouterTestContext.useCurrentApplication();
        UserInfoEntity user = signInOnLoginPage();
        mainScreen = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity main = mainScreen.get();
        SSXSettingActivity settings = openSettings(main);
        View signedOut = main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_ll_unlogin);
        EventBus.getDefault().register(this);
        int mark = SignedInUser.serverLog().length();

        Tap.on(settings.findViewById(AppResources.Ids.ssx_tv_setting_delete));
        // The settings page starts LogoutActivity itself, so the intent is taken from `settings`'s
        // shadow.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).create().start().visible().get();
        Tap.on(logout.findViewById(R.id.act_logout));
        // The code page opens only after the server answers, so the test polls. `peek` leaves the
        // intent queued for the next line.
        SignedInUser.waitFor(() -> Shadows.shadowOf(logout).peekNextStartedActivity() != null);
        LogoutVerifyCodeActivity code = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, Shadows.shadowOf(logout).getNextStartedActivity()).create().start().visible().get();
        ((EditText) code.findViewById(R.id.et_logout_code)).setText(SignedInUser.codeFor(user.getMobile()));
        Tap.on(code.findViewById(R.id.tv_logout_code_next));
        FaceCheckResultActivity confirm = Robolectric.buildActivity(FaceCheckResultActivity.class, Shadows.shadowOf(code).getNextStartedActivity()).create().start().visible().get();
        // The confirm button shows a dialog fragment; committing pending transactions makes it the
        // latest dialog so its confirm button can be tapped.
        Tap.on(confirm.findViewById(R.id.tv_confirm_login));
        confirm.getSupportFragmentManager().executePendingTransactions();
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_dialog_confirm));

        SignedInUser.waitFor(() -> signedOut.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(com.evdanix.ssx.app_ssx.R.id.ssx_tv_name).getVisibility());
        assertFalse(SsxLoginHelper.isLoggedIn());
        assertEquals(1, signOuts);
        // Matches the deletion requests by `userId=` and the user's id, so each of them must
        // appear once after `mark`.
        SignedInUser.assertEachRequestOnce(mark, "userId=" + user.getId());
        EventBus.getDefault().unregister(this);
    }

    /** Face verification on a new device says why it is asked. */
    @Test
    public void faceCheckOnNewDeviceExplains() {
        // Type -5 is the extra this test pairs with the new-device hint.
        StartFaceCheckActivity start = Robolectric.buildActivity(StartFaceCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartFaceCheckActivity.class).putExtra("type", -5)).create().start().visible().get();
        assertEquals("您正在新设备上登录，请进行人脸验证", ((TextView) start.findViewById(R.id.tv_face_hint)).getText().toString());
    }
}
