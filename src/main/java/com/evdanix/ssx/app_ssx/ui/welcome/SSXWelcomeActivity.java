/*
 * Welcome screen with three entries, register, look around and log in, all leading to the main
 * screen, plus a header driven by the exam countdown. initView wires the buttons and starts
 * loadExamInfos. Its callback turns the exam list into a WelcomeVM.Choice through
 * ExamCountdownHelper.getCountdown, fills in the name and passes it to showState. showState picks
 * the header text and the fragment placed in the placeholder.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.common.CommonUtils2;
import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.helper.ExamCountdownHelper;
import com.evdanix.ssx.app_ssx.viewmodel.WelcomeVM;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@Route(path = "/ssx/welcome/SSXWelcomeActivity")
public class SSXWelcomeActivity extends BaseActivity implements View.OnClickListener {

    private WelcomeVM viewModel;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_new_welcome_activity;
    }

    private Button registerButton;
    private TextView titleView;
    private TextView contentView;

    @Override
    public void initView() {
        super.initView();

        registerButton = (Button) findViewById(AppResources.Ids.ssx_free_register);
        registerButton.setOnClickListener(this);

        findViewById(AppResources.Ids.ssx_look_around).setOnClickListener(this);
        findViewById(AppResources.Ids.ssx_go_login).setOnClickListener(this);

        int themeColor = androidx.core.content.ContextCompat.getColor(this, AppResources.ColorIds.main_theme_color);
        registerButton.setBackground(DrawableUtils.createRoundRect(
                themeColor, themeColor, 0, DensityUtils.dp2px(6f)
        ));

        titleView = (TextView) findViewById(AppResources.Ids.ssx_welcome_title);
        contentView = (TextView) findViewById(AppResources.Ids.ssx_welcome_content);

        loadExamInfos(this);
    }

    /**
     * A sortId of zero or more shows the countdown fragment, with sortId as the day count and
     * description as its label, and a title formatted with index. A negative sortId shows the lock
     * fragment and lock texts. The fragment is added, not replaced, into the placeholder.
     */
    private void showState(final WelcomeVM.Choice choice) {
        if (choice.sortId >= 0) {
            titleView.setText(getString(AppResources.StringIds.ssx_welcome_time_title, choice.index));
            contentView.setText(getString(AppResources.StringIds.ssx_welcome_time_content, choice.name));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(AppResources.Ids.ssx_fragment_placeholder,
                            SSXWelcomeTimeFragment.newInstance(choice.sortId, choice.description))
                    .commit();
        } else {
            titleView.setText(getString(AppResources.StringIds.ssx_welcome_lock_title));
            contentView.setText(getString(AppResources.StringIds.ssx_welcome_lock_content, choice.name));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(AppResources.Ids.ssx_fragment_placeholder,
                            SSXWelcomeLockFragment.newInstance(choice.sortId))
                    .commit();
        }
    }

    @Override
    public void initData() {
        super.initData();

        viewModel = ViewModelProviders.of(this).get(WelcomeVM.class);
    }

    /**
     * Register and log in both open the main screen with extra_entry_type 1, while look around
     * opens it with no extra. Each path logs an analytics event and finishes this activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AppResources.Ids.ssx_free_register == id) {
            MobclickAgent.onEvent(this, "");
            ARouter.getInstance().build("/ssx/main/SSXMainNewActivity")
                    .withInt("extra_entry_type", 1)
                    .navigation();
            finish();
        } else if (AppResources.Ids.ssx_look_around == id) {
            MobclickAgent.onEvent(this, "");
            ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
            finish();
        } else if (AppResources.Ids.ssx_go_login == id) {
            MobclickAgent.onEvent(this, "");
            ARouter.getInstance().build("/ssx/main/SSXMainNewActivity")
                    .withInt("extra_entry_type", 1)
                    .navigation();
            finish();
        }
    }

    /**
     * The context passed in is this activity. If getCountdown returns null, the header keeps its
     * layout text and no fragment is added.
     */
    private void loadExamInfos(final Context context) {
        QbankTransferHelper.getExamInfos(this, new Callback2<List<HomeExamInfosEntity>>() {
            @Override
            public void onResult(List<HomeExamInfosEntity> examInfo) {
                final WelcomeVM.Choice choice = ExamCountdownHelper.getCountdown(context, examInfo);
                if (choice != null) {
                    choice.name = CommonUtils2.getName(context);
                    showState(choice);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
