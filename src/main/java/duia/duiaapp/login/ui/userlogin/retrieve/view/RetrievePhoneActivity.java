package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;

/**
 * Password retrieval: phone and code, then the new password, one fragment each, in the container.
 * The code step (RetrieveVcodeFragment) is the one this screen holds.
 */
public class RetrievePhoneActivity extends DActivity {

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_steps;
    }

    @Override
    public void initDataBeforeView() {
        LoginNavigator.addLoginPage(this);
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login_steps_container, new RetrieveVcodeFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        LoginNavigator.removeLoginPage(this);
        super.onDestroy();
    }
}
