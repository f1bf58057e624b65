/*
 * Validates the typed password, then sends it to LoginModel.resetPassword with the phone and code
 * that the hosting activity keeps in its intent extras. The loading layout shows while the request
 * runs. PhoneStepFragment.Answer hides it on every outcome and toasts the reason on failure. The
 * model belongs to this fragment and is released in onDestroy.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import duia.duiaapp.login.ui.userlogin.view.PhoneStepFragment;

/**
 * New-password step of the retrieval: sets the password typed here for the phone, with the code the
 * code step checked (both from the screen's intent), under the registration's password rule, and
 * opens the login page again.
 */
public class RetrieveSetPWFragment extends DFragment {

    private TextView nextButton;
    private ClearEditText passwordInput;
    private LoginLoadingLayout loadingLayout;
    private final LoginModel model = new LoginModel();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = FBIF(R.id.tv_registersetpw_next);
        passwordInput = FBIF(R.id.act_registersetpw_inputpw);
        loadingLayout = FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
        CommonUtils2.setEditTextFilter(passwordInput, FBIF(R.id.tv_registersetpw_filterhint));
    }

    @Override
    public void onClick(View view) {
        CommonUtils2.hideKeyboard(getActivity());
        // Spaces are removed everywhere, not only at the ends, so "ab cd 1234" is checked as the 8
        // characters "abcd1234".
        String password = passwordInput.getText().toString().trim().replaceAll(" ", "");
        // After stripping, only lengths 8 to 20 pass, so 7 or 21 characters get a toast and no
        // request. isValidPassword must also accept the text.
        if (password.length() < 8 || password.length() > 20 || !CommonUtils2.isValidPassword(password)) {
            ToastUtils.showToast(getString(R.string.str_duia_d_erronlength));
            return;
        }
        loadingLayout.showLoading();
        // The phone and code were put into the activity's intent by the earlier steps, because
        // this step gets no arguments of its own.
        Intent intent = getActivity().getIntent();
        model.resetPassword(intent.getStringExtra("phone"), intent.getStringExtra("code"), password, new PhoneStepFragment.Answer<String>(loadingLayout) {
            @Override
            protected void onAnswer(String data) {
                ToastUtils.showToast("密码设置成功");
                LoginNavigator.getInstance().navigateToLogin(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each fragment creates its own model, so the model's onDestroy is called together with
        // the fragment's.
        model.onDestroy();
    }
}
