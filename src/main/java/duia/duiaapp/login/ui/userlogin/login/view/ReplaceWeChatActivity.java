/*
 * Shows the outcome of moving a WeChat binding to a phone and ends the login flow. The intent
 * supplies the user, the nickname and the phone, and the tip text is filled from the last two.
 * Tapping done hands the user to LoginNavigator.navigateToLogin. With a user, that call signs in
 * and closes the login pages; with a null user, it reopens LoginActivity.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;

/**
 * Result of moving a WeChat binding to a phone: names the WeChat and the phone; "done" signs the
 * returned user in and closes the login pages.
 */
public class ReplaceWeChatActivity extends DActivity {

    private TextView tipView;
    private View doneButton;
    private UserInfoEntity userInfo;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_replace_wechat;
    }

    @Override
    public void initDataBeforeView() {
        userInfo = (UserInfoEntity) getIntent().getSerializableExtra("userInfo");
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        tipView = FBIA(R.id.tv_replace_wechat_tip);
        doneButton = FBIA(R.id.tv_replace_wechat_done);
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        String phone = getIntent().getStringExtra("phone");
        // A missing phone is shown as an empty string rather than passed to the format as null.
        tipView.setText(getString(R.string.login_replace_wechat_tip, getIntent().getStringExtra("nickName"), phone == null ? "" : phone));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(doneButton, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_replace_wechat_done) {
            LoginNavigator.getInstance().navigateToLogin(this, userInfo);
        }
    }
}
