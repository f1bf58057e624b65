/*
 * Last screen of registration: its one button, found in findView and bound in initListener, asks
 * LoginNavigator to finish the login flow from this activity.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;

/**
 * Registration finished: the new user is signed in; the button closes the login pages.
 */
public class RegisterEndActivity extends DActivity {

    private View startButton;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_register_end;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        startButton = FBIA(R.id.tv_register_end_start);
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(startButton, this);
    }

    @Override
    public void onClick(View view) {
        // Only the start button is bound here, but the id is checked so any other click routed to
        // this handler does nothing.
        if (view.getId() == R.id.tv_register_end_start) {
            LoginNavigator.getInstance().finishLogin(this);
        }
    }
}
