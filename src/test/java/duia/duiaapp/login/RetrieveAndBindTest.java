package duia.duiaapp.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.WeChatBindResultDataBean;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.WeChatBindActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrieveAndBindTest {

    private static RetrievePhoneActivity openRetrieve(Intent intent) {
        RetrievePhoneActivity activity = Robolectric.buildActivity(RetrievePhoneActivity.class, intent).create().start().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** "Forgot password" on the password login opens the retrieval's code step. */
    @Test
    public void forgotPasswordOpensRetrieveCodeStep() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().get();
        login.getSupportFragmentManager().executePendingTransactions();
        login.findViewById(R.id.tv_pwlogin_forgetpw).performClick();

        Intent started = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePhoneActivity.class.getName(), started.getComponent().getClassName());
        RetrievePhoneActivity retrieve = openRetrieve(started);
        TextView title = retrieve.findViewById(R.id.iv_bindvcode_title);
        assertEquals("找回密码", title.getText().toString());
    }

    /** Opened to change the password, the same step says so. */
    @Test
    public void changePasswordTitle() {
        RetrievePhoneActivity retrieve = openRetrieve(new Intent(RuntimeEnvironment.getApplication(), RetrievePhoneActivity.class)
                .putExtra("retrieveType", "changePW"));
        TextView title = retrieve.findViewById(R.id.iv_bindvcode_title);
        assertEquals("修改密码", title.getText().toString());
    }

    /** A WeChat bound to another account: both accounts are shown, the other one's phone masked. */
    @Test
    public void weChatBoundElsewhereShowsBothAccounts() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        user.setUsername("小明");
        user.setMobile("13900001111");
        UserInfoHelper.getInstance().saveUserInfo(user);
        WeChatBindResultDataBean other = new WeChatBindResultDataBean();
        other.setNickName("老王");
        other.setAccount("13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class)
                .putExtra(WeChatBindActivity.openIdKey, "open-1")
                .putExtra(WeChatBindActivity.unionIdKey, "union-1")
                .putExtra(WeChatBindActivity.wechatNickNameKey, "微信小明")
                .putExtra(WeChatBindActivity.dataBeanKey, other);

        WeChatBindActivity activity = Robolectric.buildActivity(WeChatBindActivity.class, intent).create().start().get();

        assertEquals("绑定失败", ((TextView) activity.findViewById(R.id.login_title_wechat_bind_report)).getText().toString());
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.login_tv_current_bind_login_account)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.login_tv_current_login_nick_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_tv_bind_report_change_bind).getVisibility());
        UserInfoHelper.getInstance().logout();
    }

    /** Without the WeChat ids there is nothing to move, so the page closes. */
    @Test
    public void missingWeChatIdsClosePage() {
        WeChatBindActivity activity = Robolectric.buildActivity(WeChatBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class)).create().start().get();
        assertTrue(activity.isFinishing());
    }
}
