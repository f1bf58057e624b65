package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

import duia.duiaapp.login.ui.logout.LogoutActivity;

/**
 * Settings, the route that the Me tab's settings icon opens (not in the repo, written in its plainest
 * form): for a signed-in user the account deletion (the login module's LogoutActivity) and the
 * sign-out, which sends the login module's sign-out broadcast that the main screen's LoginReceiver
 * takes.
 */
@Route(path = "/ssx/user/SSXSettingActivity")
public class SSXSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_setting;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(AppResources.Ids.ss_bar_title)).setText("设置");
        int signedIn = SsxLoginHelper.isLoggedIn() ? View.VISIBLE : View.GONE;
        findViewById(AppResources.Ids.ssx_tv_setting_delete).setVisibility(signedIn);
        findViewById(AppResources.Ids.ssx_tv_setting_logout).setVisibility(signedIn);
        findViewById(AppResources.Ids.ssx_bar_back).setOnClickListener(this);
        findViewById(AppResources.Ids.ssx_tv_setting_delete).setOnClickListener(this);
        findViewById(AppResources.Ids.ssx_tv_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Ids.ssx_tv_setting_delete) {
            startActivity(new Intent(this, LogoutActivity.class)
                    .putExtra("userId", (long) SsxLoginHelper.getUserId())
                    .putExtra("myphone", SsxLoginHelper.getUserMobile()));
            return;
        }
        if (id == AppResources.Ids.ssx_tv_setting_logout) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("duia.login.outside.logout.success"));
        }
        finish();
    }
}
