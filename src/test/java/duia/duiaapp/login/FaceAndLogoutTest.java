package duia.duiaapp.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutVerifyCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceAndLogoutTest {

    private static Intent deletionConfirm() {
        return new Intent(RuntimeEnvironment.getApplication(), FaceCheckResultActivity.class)
                .putExtra("type", -8).putExtra("vcode", "112233")
                .putExtra("userId", 42L).putExtra("myphone", "13812345678");
    }

    /** The deletion confirmation asks to confirm; its back button returns to the deletion page. */
    @Test
    public void deletionConfirmationAndBackToLogoutPage() {
        FaceCheckResultActivity result = Robolectric.buildActivity(FaceCheckResultActivity.class, deletionConfirm()).create().start().get();
        assertEquals("身份验证通过", ((TextView) result.findViewById(R.id.tv_face_check_title)).getText().toString());
        assertEquals("确认注销", ((TextView) result.findViewById(R.id.tv_confirm_login)).getText().toString());

        ((ViewGroup) result.findViewById(R.id.logout_result_title)).getChildAt(0).performClick();

        Intent started = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13812345678", started.getStringExtra("myphone"));
        assertTrue(result.isFinishing());
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, started).create().start().get();
        assertEquals("申请注销", ((TextView) logout.findViewById(R.id.act_logout)).getText().toString());
    }

    /** Without a network the deletion is not asked for. */
    @Test
    public void logoutWithoutNetworkOnlyWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class).putExtra("myphone", "13812345678")).create().start().get();

        logout.findViewById(R.id.act_logout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(logout).getNextStartedActivity());
    }

    /** The SMS code goes on to the deletion confirmation; an empty code does not. */
    @Test
    public void logoutCodeLeadsToConfirmation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutVerifyCodeActivity.class)
                .putExtra("myphone", "13812345678").putExtra("userId", 42L).putExtra("sendCodeType", "sendCodeSuccess");
        LogoutVerifyCodeActivity page = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, intent).create().start().get();

        page.findViewById(R.id.tv_logout_code_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_logout_code)).setText("556677");
        page.findViewById(R.id.tv_logout_code_next).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(FaceCheckResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-8, started.getIntExtra("type", 0));
        assertEquals("556677", started.getStringExtra("vcode"));
        assertEquals(42L, started.getLongExtra("userId", 0));
    }

    /** Face verification on a new device says why it is asked. */
    @Test
    public void faceCheckOnNewDeviceExplains() {
        StartFaceCheckActivity start = Robolectric.buildActivity(StartFaceCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartFaceCheckActivity.class).putExtra("type", -5)).create().start().get();
        assertEquals("您正在新设备上登录，请进行人脸验证", ((TextView) start.findViewById(R.id.tv_face_hint)).getText().toString());
    }
}
