package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.view.PhoneStepFragment;

/**
 * Registration: phone, code and password steps, one fragment each, in the container. A launch
 * that carries "phone" and "code" (a code login of an unknown phone, task 11) starts at the
 * password step; otherwise the phone step comes first: once it sent the code, the code step opens
 * and gets the phone (PhoneEvent), and its verified code (CodeEvent, to step 2) leads to the
 * password step, which reads phone and code from this screen's intent and registers.
 */
public class RegisterActivity extends DActivity implements PhoneStepFragment.Host {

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
        if (getIntent().getStringExtra("phone") != null && getIntent().getStringExtra("code") != null) {
            showStep(new RegisterSetPWFragment());
        } else {
            showStep(PhoneStepFragment.newInstance(getString(R.string.login_register)));
        }
    }

    @Override
    public void onCodeSent(String phone) {
        showStep(new RegisterVcodeFragment());
        getSupportFragmentManager().executePendingTransactions();
        EventBusHelper.post(new PhoneEvent(phone));
    }

    private void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login_steps_container, step)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhone(PhoneEvent event) {
        getIntent().putExtra("phone", event.phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeVerified(CodeEvent event) {
        if (event.toStep == 2 && getIntent().getStringExtra("phone") != null) {
            getIntent().putExtra("code", event.code);
            showStep(new RegisterSetPWFragment());
        }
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
