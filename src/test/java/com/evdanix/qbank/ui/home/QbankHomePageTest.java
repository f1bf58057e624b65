package com.evdanix.qbank.ui.home;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment;
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment;
import com.evdanix.qbank.utils.QbankBroadcastHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.Tap;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.evdanix.ssx.lib_common.utils.AppInitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.evdanix.qbank.Served;
import com.evdanix.qbank.ShadowQbankAppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;

import duia.duiaapp.login.SignedInUser;
import duia.duiaapp.login.core.manager.UserInfoHelper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's entry: QbankTransferHelper.toHomePage, the home page with its module grid, and the subject chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
public class QbankHomePageTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        // As the app does once an exam type is chosen: registers the question bank's init listener.
        AppInitManager.getInstance().initAdAndQbank(app);
    }

    /** With a subject chosen, toHomePage opens the home page; the subject's modules from the server fill the grid, the exam countdown shows its days and the default module (chapters) lists its chapters below it. */
    @Test
    public void toHomePageOpensHomeWithModuleGrid() {
        QbankConfig.INSTANCE.setUserId(201L);
        QbankConfig.INSTANCE.setUserInfo("初级会计实务");
        QbankTransferHelper.toHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), started.getComponent().getClassName());

        QbankHomeNActivity activity = Robolectric.buildActivity(QbankHomeNActivity.class, started).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        assertTrue(home instanceof QbankHomeFragment);
        Served.until(() -> Served.shows(home.getView().findViewById(R.id.qbank_home_gv), "历年真题"));
        View grid = home.getView().findViewById(R.id.qbank_home_gv);
        assertTrue(Served.shows(grid, "快速练习"));
        assertTrue(Served.shows(grid, "考点练习"));
        // The countdown offers the exam's cities; once one is confirmed it shows the days to its exam.
        Tap.on(home.getView().findViewById(R.id.qbank_home_exam_count_down_ll));
        Dialog cities = ShadowDialog.getLatestDialog();
        Served.until(() -> Served.shows(cities.getWindow().getDecorView(), "上海"));
        assertTrue(Served.shows(cities.getWindow().getDecorView(), "北京"));
        Tap.on(cities.findViewById(R.id.qbank_dialog_city_confirm));
        String days = ((TextView) home.getView().findViewById(R.id.qbank_home_exam_day1)).getText().toString()
                + ((TextView) home.getView().findViewById(R.id.qbank_home_exam_day2)).getText().toString()
                + ((TextView) home.getView().findViewById(R.id.qbank_home_exam_day3)).getText().toString();
        assertTrue(days, days.matches("\\d{3}"));

        Fragment module = home.getChildFragmentManager().findFragmentById(R.id.qbank_home_frame);
        assertTrue(module instanceof QbankTestChapterFragment);
        Served.until(() -> Served.shows(module.getView(), "第一章 会计概述"));
        assertTrue(Served.shows(module.getView(), "第二章 资产"));
    }

    /** Back on the home page offline, the user sees its network-error page; when the app, killed in the background meanwhile, is started again from its saved state, the home page comes back with that page, and once online with its modules. */
    @Test
    public void homeComesBackAfterTheAppWasKilledOffline() {
        QbankConfig.INSTANCE.setUserId(201L);
        QbankConfig.INSTANCE.setUserInfo("初级会计实务");
        QbankTransferHelper.toHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<QbankHomeNActivity> first = Robolectric.buildActivity(QbankHomeNActivity.class, started).setup();
        Served.until(() -> frameOf(first.get()) instanceof QbankTestChapterFragment);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        first.pause().stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        first.restart().resume();
        Served.until(() -> frameOf(first.get()) instanceof QbankNetWorkErrorFragment);

        ActivityController<QbankHomeNActivity> offline = Robolectric.buildActivity(QbankHomeNActivity.class, started).setup(killedInBackground(first));
        Served.until(() -> frameOf(offline.get()) instanceof QbankNetWorkErrorFragment);
        Bundle state = killedInBackground(offline);
        shadowOf(cm).setActiveNetworkInfo(online);
        QbankHomeNActivity again = Robolectric.buildActivity(QbankHomeNActivity.class, started).setup(state).get();
        Served.until(() -> frameOf(again) instanceof QbankTestChapterFragment);
    }

    private static Fragment frameOf(QbankHomeNActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getChildFragmentManager().findFragmentById(R.id.qbank_home_frame);
    }

    /** The screen's saved state as it outlives the process: only as a parcel. */
    private Bundle killedInBackground(ActivityController<?> screen) {
        Bundle saved = new Bundle();
        screen.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(app.getClassLoader());
        parcel.recycle();
        return restored;
    }

    /** A signed-in user's home page heads itself with the user's name and avatar. */
    @Test
    public void homeHeadShowsTheUsersNameAndAvatar() throws Exception {
        SignedInUser.signIn("13800000001", SignedInUser.PASSWORD);
        QbankConfig.INSTANCE.setUserId(201L);
        QbankTransferHelper.toHomePage();
        QbankHomeNActivity activity = Robolectric.buildActivity(QbankHomeNActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        Served.until(() -> Served.shows(home.getView().findViewById(R.id.qbank_home_name_tv), "学员小王"));
        Object head = new DrawableImageViewTarget(home.getView().findViewById(R.id.qbank_home_head_iv)).getRequest();
        Field asked = head.getClass().getDeclaredField("model");
        asked.setAccessible(true);
        UserInfoHelper.getInstance().logout();
        assertTrue(String.valueOf(asked.get(head)).endsWith("ssx/avatar/1001.png"));
    }

    /** Without a subject, toHomePage opens the subject chooser, which lists the exam's subjects from the server; ticking one stores it and opens the home page. */
    @Test
    public void subjectChooserStoresSubjectAndOpensHome() {
        QbankConfig.INSTANCE.setUserId(0L);
        QbankTransferHelper.toHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), started.getComponent().getClassName());

        QBankHomeSelectSubjectActivity activity = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.qbank_home_select_subject_rv);
        Served.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        CheckBox second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qbank_home_select_subject_item_cb);
        assertEquals("经济法基础", second.getText().toString());
        Tap.on(second);

        assertEquals(202L, QbankConfig.INSTANCE.getUserId());
        assertEquals("经济法基础", QbankConfig.INSTANCE.getUserInfo());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) home.getSerializableExtra("data")).size());
        assertTrue(activity.isFinishing());
    }

    /** The home page's share (its button, where the online config leaves it to share) asks the server for the question bank's share texts and hands them to the app in its share broadcast. */
    @Test
    public void homeShareSendsTheServedShareTexts() {
        QbankConfig.INSTANCE.setUserId(201L);
        QbankConfig.INSTANCE.setUserInfo("初级会计实务");
        Intent[] shared = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shared[0] = intent;
            }
        }, new IntentFilter(app.getPackageName() + ".QBANK_ACTION"));
        QbankTransferHelper.toHomePage();
        QbankHomeNActivity activity = Robolectric.buildActivity(QbankHomeNActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);

        QbankBroadcastHelper.login((LifecycleProvider<?>) home, "SHARE_SOURCE_QBANK_HOME");
        Served.until(() -> shared[0] != null);
        assertEquals("题库刷题，一起来挑战", shared[0].getStringExtra("qbank_action_share_title"));
        assertEquals("每天刷一套题，考试轻松过", shared[0].getStringExtra("qbank_action_share_content"));
    }
}
