/*
 * Hosts the important-notice list screen. It requests window features, styles the status bar,
 * inflates the layout, configures the title bar and places one ImportanceNoticeFragment into the
 * list container. The title bar's right icon opens that fragment's clear-all dialog and the left
 * icon closes the activity, so the fragment instance created here is shared by the title bar
 * listeners and the transaction.
 */
package com.evdanix.notice.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.notice.R;
import com.evdanix.tool_core.view.TitleView;
import com.gyf.immersionbar.ImmersionBar;

public class AdNotifyActivity extends FragmentActivity {
    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why these calls come
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // useImmersionBar is a protected hook that returns true here; a subclass can override it
        // to skip status bar styling.
        if (useImmersionBar()) {
            initImmersionBar();
        }
        setContentView(R.layout.notice_activity_ad_notify);
        // The delete-icon listener captures this same instance, so it reaches the fragment
        // actually placed in the container below.
        final ImportanceNoticeFragment fragment = new ImportanceNoticeFragment();
        TitleView mTitleView = (TitleView) findViewById(R.id.notice_list_title);
        mTitleView.setBgColor(R.color.cl_ffffff)
                .setTitle("重要通知", R.color.cl_333333)
                .setRightImageAndClick(R.drawable.notice_delete, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.showClearDialog();
                    }
                })
                .setLeftImageAndClick(R.drawable.notice_title_back, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // The commit is asynchronous, so the fragment's views and message list are built later,
        // during the fragment's own lifecycle.
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.notice_list_root, fragment, "");
        fragmentManager.commit();
    }


    /**
     * Gives a white status bar with dark icons, keeps content clear of system windows and leaves
     * the navigation bar alone; the builder is kept in the public field.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    protected boolean useImmersionBar() {
        return true;
    }
}
