package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;

/**
 * With the main screen up, the live room's broadcasts (sent by LivingBroadcastElement, relayed by
 * the manifest's LivingBroadcastReceive as duia.living.outside.* local broadcasts) reach
 * LivingReceive: login opens the login page with the room's scene and position, a share goes to
 * the chosen platform.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingReceiveTest {

    private Application app;
    private ActivityController<SSXMainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen itself started
        }
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** The room's last broadcast, handed to the receiver the manifest names for it. */
    private void relayLastRoomBroadcast() throws Exception {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginFromTheMaterialsPromptOpensLoginForTheRoom() throws Exception {
        // the replay's materials dialog, "去登录"
        LivingBroadcastElement.sendBroadcast(app, "duia.jump.LOGIN", "资料");
        relayLastRoomBroadcast();

        Intent login = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Bundle scheme = login.getBundleExtra("scheme");
        assertEquals("liveg_index", scheme.getString("scene"));
        assertEquals("r_zl_livegregister", scheme.getString("position"));
        assertEquals("from_living", scheme.getString("from_living"));
        assertEquals("资料", scheme.getString("location"));
    }

    @Test
    public void shareToWechatWithoutItsClientReportsFailure() throws Exception {
        LivingBroadcastElement.sendShareBroadcast(app, "duia.share.WECHAT", "record", "第3讲 会计基础",
                "初级会计", "https://m.example/live/12", 1, "会计1班");
        relayLastRoomBroadcast();

        // the stand-in platform has no WeChat client to hand the share to
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
