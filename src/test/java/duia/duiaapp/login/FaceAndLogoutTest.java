package duia.duiaapp.login;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.facecheck.StartFaceCheckActivity;
import duia.duiaapp.login.ui.logout.LogoutActivity;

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

    /** Face verification on a new device says why it is asked. */
    @Test
    public void faceCheckOnNewDeviceExplains() {
        StartFaceCheckActivity start = Robolectric.buildActivity(StartFaceCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartFaceCheckActivity.class).putExtra("type", -5)).create().start().get();
        assertEquals("您正在新设备上登录，请进行人脸验证", ((TextView) start.findViewById(R.id.tv_face_hint)).getText().toString());
    }
}
