/*
 * Drives the login module's "forgot password", "change password" and WeChat rebind pages against
 * the server whose log is read from target/server.log. Page openings go through openRetrieve or
 * Robolectric's activity builder, and the pages' steps are advanced by tapping views and polling
 * with SignedInUser.waitFor, which idles the main looper until server answers arrive. Codes are
 * read from the server log with SignedInUser.codeFor, and the log's length taken before a flow
 * marks where its checks start. The UserInfoHelper singleton holds the signed-in user across
 * steps, so the tests that sign someone in log out at their end.
 */
package duia.duiaapp.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.WeChatBindResultDataBean;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.WeChatBindActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrieveAndBindTest {

    /**
     * Builds the retrieval page from the given intent and settles it so that its fields can be
     * looked up by id right away.
     */
    private static RetrievePhoneActivity openRetrieve(Intent intent) {
        RetrievePhoneActivity activity = Robolectric.buildActivity(RetrievePhoneActivity.class, intent).create().start().visible().get();
        // Attaches the page's pending fragments now; without this, findViewById on the first
        // step's fields returns null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the work the page posted while starting, such as the first step's setup.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * "Forgot password": the phone gets a code, the code read off the server's log leads to the new
     * password, and the login page that opens again refuses the old password and signs in with the
     * new one; each request reached the server once.
     */
    @Test
    public void retrievedPasswordSignsInAndOldIsRefused() throws InterruptedException {
        String phone = SignedInUser.newPhone();
        SignedInUser.register(phone, null);
        // The log's current length; only lines written after it are checked at the end, so earlier
        // tests' requests for other phones are ignored.
        int mark = SignedInUser.serverLog().length();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        login.getSupportFragmentManager().executePendingTransactions();
        Tap.on(login.findViewById(R.id.tv_pwlogin_forgetpw));
        // The intent the login page started on the "forgot password" tap opens the retrieval page,
        // as the system would.
        RetrievePhoneActivity retrieve = openRetrieve(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("找回密码", ((TextView) retrieve.findViewById(R.id.tv_inputphone_title)).getText().toString());

        ((EditText) retrieve.findViewById(R.id.act_inputphone_phone)).setText(phone);
        Tap.on(retrieve.findViewById(R.id.tv_inputphone_next));
        // Polls for up to 15 s: the code field exists only once the send-code request has been
        // answered and the code step is shown.
        SignedInUser.waitFor(() -> retrieve.findViewById(R.id.act_bindvcode_inputvcode) != null);
        ((EditText) retrieve.findViewById(R.id.act_bindvcode_inputvcode)).setText(SignedInUser.codeFor(phone));
        // Nothing is tapped after typing the code; the page moves to the password step by itself
        // once the code is entered.
        SignedInUser.waitFor(() -> retrieve.findViewById(R.id.act_registersetpw_inputpw) != null);
        ((EditText) retrieve.findViewById(R.id.act_registersetpw_inputpw)).setText("new12345");
        Tap.on(retrieve.findViewById(R.id.tv_registersetpw_next));
        // peek leaves the started intent in place, so the getNextStartedActivity call below can
        // still take it.
        SignedInUser.waitFor(() -> Shadows.shadowOf(retrieve).peekNextStartedActivity() != null);

        // The login page is rebuilt from the intent the retrieval page started at its end.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(retrieve).getNextStartedActivity()).create().start().visible().get();
        again.getSupportFragmentManager().executePendingTransactions();
        ((CheckBox) again.findViewById(R.id.cb_login_agreement)).setChecked(true);
        ((EditText) again.findViewById(R.id.act_pwlogin_inputacount)).setText(phone);
        ((EditText) again.findViewById(R.id.act_pwlogin_inputpw)).setText(SignedInUser.PASSWORD);
        // Counting toasts before the tap lets the wait below tell this refusal's toast from any
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        Tap.on(again.findViewById(R.id.tv_login_pwlogin_login));
        SignedInUser.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("账号或密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // The old password must leave nobody signed in.
        assertFalse(UserInfoHelper.getInstance().isLogin());

        ((EditText) again.findViewById(R.id.act_pwlogin_inputpw)).setText("new12345");
        // Without the pause, this tap would be ignored and the wait below would fail after 15 s.
        Thread.sleep(1100); // the login button takes one tap a second
        Tap.on(again.findViewById(R.id.tv_login_pwlogin_login));
        SignedInUser.waitFor(() -> UserInfoHelper.getInstance().isLogin());
        assertEquals(phone, UserInfoHelper.getInstance().getUserInfo().getMobile());
        // Fails if no line after the mark names the phone or any such line occurs twice, which
        // would mean a repeated request.
        SignedInUser.assertEachRequestOnce(mark, phone);
    }

    /** On the retrieval's code step, after the countdown, a second code asked by voice is sent (type 2) and the countdown starts again. */
    @Test
    public void codeStepResendsCodeByVoice() {
        String phone = SignedInUser.newPhone();
        RetrievePhoneActivity retrieve = openRetrieve(new Intent(RuntimeEnvironment.getApplication(), RetrievePhoneActivity.class));
        ((EditText) retrieve.findViewById(R.id.act_inputphone_phone)).setText(phone);
        Tap.on(retrieve.findViewById(R.id.tv_inputphone_next));
        // The code step is shown only after the first code has been sent.
        SignedInUser.waitFor(() -> retrieve.findViewById(R.id.tv_bindvcode_vcodeobtain) != null);
        // Moves the main looper's clock 61 s ahead so the countdown started by the first send ends
        // and the obtain button takes taps again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Marked after the first send, so the search below cannot match the earlier request.
        int mark = SignedInUser.serverLog().length();
        TextView obtain = retrieve.findViewById(R.id.tv_bindvcode_vcodeobtain);
        Tap.on(obtain);
        // Lets the tap's dialog get shown before getLatestDialog picks it up.
        ShadowLooper.idleMainLooper();
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_code_voice));

        // The countdown text coming back shows the second send was answered.
        SignedInUser.waitFor(() -> obtain.getText().toString().startsWith("重新获取 ("));
        // The voice request is the logged line with type=2 and scene=1, searched for only after
        // the mark.
        assertTrue(SignedInUser.serverLog().indexOf("code/send -> 200 {phone=" + phone + ", type=2, scene=1}", mark) >= 0);
    }

    /** Opened to change the password, the same step says so. */
    @Test
    public void changePasswordTitle() {
        // The "retrieveType" extra set to "changePW" switches the first step's title.
        RetrievePhoneActivity retrieve = openRetrieve(new Intent(RuntimeEnvironment.getApplication(), RetrievePhoneActivity.class)
                .putExtra("retrieveType", "changePW"));
        TextView title = retrieve.findViewById(R.id.tv_inputphone_title);
        assertEquals("修改密码", title.getText().toString());
    }

    /** A WeChat bound to another account: both accounts are shown, the other one's phone masked. */
    @Test
    public void weChatBoundElsewhereShowsBothAccounts() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        user.setUsername("小明");
        user.setMobile("13900001111");
        // Saving the user makes it the current account, whose nickname the page shows next to the
        // WeChat's holder.
        UserInfoHelper.getInstance().saveUserInfo(user);
        WeChatBindResultDataBean other = new WeChatBindResultDataBean();
        other.setNickName("老王");
        other.setAccount("13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class)
                .putExtra(WeChatBindActivity.openIdKey, "open-1")
                .putExtra(WeChatBindActivity.unionIdKey, "union-1")
                .putExtra(WeChatBindActivity.wechatNickNameKey, "微信小明")
                .putExtra(WeChatBindActivity.dataBeanKey, other);

        WeChatBindActivity activity = Robolectric.buildActivity(WeChatBindActivity.class, intent).create().start().visible().get();

        assertEquals("绑定失败", ((TextView) activity.findViewById(R.id.login_title_wechat_bind_report)).getText().toString());
        // The holder's phone keeps its first 3 and last 4 digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.login_tv_current_bind_login_account)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.login_tv_current_login_nick_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_tv_bind_report_change_bind).getVisibility());
        // Clears the saved user so the singleton does not start other tests signed in.
        UserInfoHelper.getInstance().logout();
    }

    /**
     * Moving a WeChat that another account holds: the server refuses the plain bind, and the page
     * shows both accounts and its buttons again, with the failure said.
     */
    @Test
    public void refusedBindShowsTheChoiceAgain() {
        String holderPhone = SignedInUser.newPhone();
        LoginModel model = new LoginModel();
        // The holder's code is sent and logged first, so that codeFor can read it for the bind.
        SignedInUser.<String>await(cb -> model.sendCode(holderPhone, 1, 1, cb));
        // Binds WeChat "union-2"/"open-2" to the holder's phone, so that the account signed in
        // next finds it held by another account.
        SignedInUser.<UserInfoEntity>await(cb -> model.bindPhone(holderPhone, SignedInUser.codeFor(holderPhone),
                "union-2", "open-2", "老王", "", "device-2", "1", false, cb));
        // Registers and signs in a second, different user, who then tries to take the WeChat over.
        SignedInUser.signIn();
        WeChatBindResultDataBean holder = new WeChatBindResultDataBean();
        holder.setNickName("老王");
        holder.setAccount(holderPhone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class)
                .putExtra(WeChatBindActivity.openIdKey, "open-2")
                .putExtra(WeChatBindActivity.unionIdKey, "union-2")
                .putExtra(WeChatBindActivity.wechatNickNameKey, "微信老王")
                .putExtra(WeChatBindActivity.dataBeanKey, holder);
        WeChatBindActivity activity = Robolectric.buildActivity(WeChatBindActivity.class, intent).create().start().visible().get();
        View change = activity.findViewById(R.id.login_tv_bind_report_change_bind);

        Tap.on(change);

        // Waits until the page offers its buttons again after the refused request.
        SignedInUser.waitFor(() -> change.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_tv_bind_report_not_change).getVisibility());
        assertEquals("绑定失败", ((TextView) activity.findViewById(R.id.login_title_wechat_bind_report)).getText().toString());
        assertEquals("绑定微信失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        UserInfoHelper.getInstance().logout();
    }

    /** Without the WeChat ids there is nothing to move, so the page closes. */
    @Test
    public void missingWeChatIdsClosePage() {
        // An intent with no extras carries neither the openId nor the unionId.
        WeChatBindActivity activity = Robolectric.buildActivity(WeChatBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class)).create().start().visible().get();
        assertTrue(activity.isFinishing());
    }
}
