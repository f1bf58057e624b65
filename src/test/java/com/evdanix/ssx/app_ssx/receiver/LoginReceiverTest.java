/*
 * Each test logs a fixed user in through LoginHelper.onLoginSuccess, takes the last broadcast
 * Robolectric recorded, may put a "scheme" bundle on it, and calls onReceive on the one receiver
 * the manifest resolves for it. Results are read from shared places: SsxLoginHelper's login flag,
 * IndexHolder values caught on the default EventBus, the LVDataTransfer singleton's room data, or
 * the next started activity. setUp resets LVDataTransfer and registers with EventBus before any
 * login; tearDown undoes the registration.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evdanix.play.PlayParams;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import pay.webview.PayWebActivity;

/**
 * The login SDK's "<package>.loginSuccess" broadcast reaches the manifest's LoginReceiver, which
 * sets the app up for the user (IndexHolder 1 to the home page) and, for a login started in the
 * live room, hands the user to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginReceiverTest {

    /**
     * Filled by onIndex in posting order, duplicates kept; the first test only asks whether 1 is
     * among them.
     */
    private final List<Integer> indexEvents = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onIndex(IndexHolder holder) {
        indexEvents.add(holder.getValue());
    }

    /**
     * LVDataTransfer is a singleton that outlives each test, so a fresh PlayParams is set first;
     * otherwise isLogin or userID left by an earlier test could satisfy the room assertions
     * without this test's login.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LVDataTransfer.getInstance().setLvData(new PlayParams());
        LVDataTransfer.getInstance().resetQuestionPostsView();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared across tests, so leaving this instance registered would
        // let it collect IndexHolder events from later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The id 4711 and username "learner" are the values the room test reads back from PlayParams.
     */
    private UserInfoEntity user() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(4711);
        user.setUsername("learner");
        user.setPicUrl("http://img.example/u.png");
        user.setMobile("13800000000");
        return user;
    }

    /** What the login SDK broadcast last, handed to the receiver the manifest names for it. */
    private void deliverLastLoginBroadcast(Bundle scheme) throws Exception {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Broadcasts are recorded in send order, so the last one is taken as the login's; the
        // action check fails the test if something else was sent after it.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName() + ".loginSuccess", broadcast.getAction());
        // The scheme goes on after sending and tells the receiver where the login was started;
        // null leaves a plain login with no room or shop hand-off.
        if (scheme != null) {
            broadcast.putExtra("scheme", scheme);
        }
        // Exactly one manifest receiver must match and it must be LoginReceiver; it is then built
        // by reflection through its no-argument constructor and called on the test thread.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        assertEquals(LoginReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
    }

    @Test
    public void loginBroadcastSetsTheAppUpForTheUser() throws Exception {
        LoginHelper.getInstance().onLoginSuccess(app, user());
        deliverLastLoginBroadcast(null);

        assertTrue(SsxLoginHelper.isLoggedIn());
        assertTrue(indexEvents.contains(1));
    }

    @Test
    public void loginFromTheRoomsMaterialsPromptReachesTheRoom() throws Exception {
        Bundle scheme = new Bundle();
        scheme.putString("from_living", "from_living");
        scheme.putString("location", "资料");
        LoginHelper.getInstance().onLoginSuccess(app, user());
        deliverLastLoginBroadcast(scheme);

        PlayParams room = LVDataTransfer.getInstance().getLvData();
        assertTrue(room.isLogin);
        assertEquals(4711, room.userID);
        assertEquals("learner", room.username);
        // the replay shows the materials dialog in its logged-in form when it comes back
        assertEquals(1, LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic);
    }

    @Test
    public void loginFromAnotherPlaceOfTheRoomOnlyRefreshesItsMenu() throws Exception {
        Bundle scheme = new Bundle();
        scheme.putString("from_living", "from_living");
        scheme.putString("location", "DIALOG_STK");
        LoginHelper.getInstance().onLoginSuccess(app, user());
        deliverLastLoginBroadcast(scheme);

        // With location "DIALOG_STK" instead of "资料" the flag ends up 2, not 1.
        assertEquals(2, LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic);
    }

    /** A login that the book shop's web page asked for (wapLogin), by a user without a token, goes back to the book shop. */
    @Test
    public void webLoginGoesBackToTheBookShop() throws Exception {
        Bundle scheme = new Bundle();
        scheme.putBoolean("wapLogin", true);
        scheme.putString("skuId", "1");
        scheme.putString("urlType", "60");
        LoginHelper.getInstance().onLoginSuccess(app, user());
        deliverLastLoginBroadcast(scheme);

        Intent shop = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("60", shop.getStringExtra("urlType"));
    }
}
