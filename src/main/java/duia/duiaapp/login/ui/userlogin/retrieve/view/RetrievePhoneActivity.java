package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.retrieve.event.PhoneInputEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VcodeCheckEvent;
import duia.duiaapp.login.ui.userlogin.view.PhoneStepFragment;

/**
 * Password retrieval: phone, code and new password, one fragment each, in the container. Once the
 * phone step sent the code, the code step (RetrieveVcodeFragment) opens and gets the phone
 * (PhoneInputEvent); its checked code (VcodeCheckEvent, to step 2) leads to the new-password step,
 * which reads phone and code from this screen's intent.
 */
public class RetrievePhoneActivity extends DActivity implements PhoneStepFragment.Host {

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
        boolean change = "changePW".equals(getIntent().getStringExtra("retrieveType"));
        showStep(PhoneStepFragment.newInstance(getString(change ? R.string.str_login_e_changepw : R.string.str_login_e_findpw)));
    }

    @Override
    public void onCodeSent(String phone) {
        getIntent().putExtra("phone", phone);
        showStep(new RetrieveVcodeFragment());
        getSupportFragmentManager().executePendingTransactions();
        EventBusHelper.post(new PhoneInputEvent(phone));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeChecked(VcodeCheckEvent event) {
        if (event.toStep == 2) {
            getIntent().putExtra("code", event.code);
            showStep(new RetrieveSetPWFragment());
        }
    }

    private void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login_steps_container, step)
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
