/*
 * Screen that asks the user to follow a subscription account. Tapping the account row copies an ID
 * string resource to the clipboard and then tries to open an external app through a fixed launcher
 * component. Each time the screen resumes, it shows a follower count kept in the "config"
 * preferences and then stores a larger value for the next visit.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class SSXFollowWXActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout wxLayout;
    private TextView tv07;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_follow_wx;
    }

    @Override
    public void initView() {
        super.initView();
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        titleView.setText("关注微信订阅号");
        backButton = findViewById(AppResources.Ids.ssx_bar_back);
        wxLayout = findViewById(AppResources.Ids.rl_wx);
        tv07 = findViewById(AppResources.Ids.tv_07);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is on the clipboard before the launch is attempted, so the user can paste
                // it even if no app opens.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(getResources().getString(AppResources.StringIds.wx_wxid));
                cm.getText();//获取所粘贴的内容

                try {
                    Intent intent = new Intent();
                    // The launch uses an explicit package and class as a MAIN/LAUNCHER intent.
                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    // This toast is shown before startActivity runs, so it appears even when the
                    // launch then throws.
                    Toast.makeText(getApplicationContext(), "微信号已复制，粘贴即可", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                }catch (android.content.ActivityNotFoundException ex){
                    Toast.makeText(getApplicationContext(), "请先安装微信",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count defaults to 29810 when the key has never been written.
        int followCount = getSharedPreferences("config", MODE_PRIVATE).getInt("guanzhunum", 29810);
        // The value shown is the one read before the increase, so the increase only appears on the
        // next resume.
        tv07.setText(followCount + "");
        // Math.random() is in [0, 1), so this is 30 to 59. Example: a value of 0.4 gives 12 + 30 =
        // 42, and 29810 is stored as 29852.
        int increase = (int) (Math.random() * 30) + 30;
        int newFollowCount = increase + followCount;
        // commit() writes synchronously on the calling thread.
        getSharedPreferences("config", MODE_PRIVATE).edit().putInt("guanzhunum", newFollowCount)
                .commit();
    }

}
