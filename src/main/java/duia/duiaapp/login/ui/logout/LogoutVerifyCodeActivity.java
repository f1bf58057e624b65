/*
 * Code-entry page of SMS-based deletion. It reads the phone and user id from the intent, shows the
 * masked number, lets the user ask for a new SMS through VerifyCodePresenter, and hands the typed
 * code to the confirmation page. No deletion request is made here; the code is only checked for
 * being non-empty before it is passed on.
 */
package duia.duiaapp.login.ui.logout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.mvp.VerifyCodePresenter;
import duia.duiaapp.login.ui.logout.view.SendCodeContract;

/**
 * Account deletion by SMS code: the code sent to "myphone" ("sendCodeType" tells whether sending
 * worked) is entered here and goes on to the deletion confirmation (FaceCheckResultActivity, type
 * -8) with "vcode", "userId" and "myphone".
 */
public class LogoutVerifyCodeActivity extends MvpActivity<VerifyCodePresenter> implements SendCodeContract.CodeView {

    private TextView phoneView;
    private EditText codeInput;
    private View resendButton;
    private View nextButton;
    private String phone;
    private long userId;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_logout_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        phone = getIntent().getStringExtra("myphone");
        // -1 when the extra is missing; it is passed on unchanged.
        userId = getIntent().getLongExtra("userId", -1);
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        phoneView = FBIA(R.id.tv_logout_code_phone);
        codeInput = FBIA(R.id.et_logout_code);
        resendButton = FBIA(R.id.tv_logout_code_resend);
        nextButton = FBIA(R.id.tv_logout_code_next);
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        // Only an 11-character number is masked and shown: for 12345678901 the format gets 123 and
        // 901. Any other length leaves the phone view's text as the layout has it.
        if (phone != null && phone.length() == 11) {
            phoneView.setText(getString(R.string.str_login_e_showphone, phone.substring(0, 3), phone.substring(8, 11)));
        }
        // Only the exact value sendCodeError shows the toast; a missing extra shows nothing.
        if ("sendCodeError".equals(getIntent().getStringExtra("sendCodeType"))) {
            ToastUtils.showToast(getString(R.string.login_logout_code_send_error));
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(resendButton, this);
        BindingClickHelper.bindClickDefault(nextButton, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_logout_code_resend) {
            // Type 1 asks for an SMS; the answer comes back through onSendCodeSuccess or
            // onSendCodeError.
            getPresenter().sendCode(1);
        } else if (view.getId() == R.id.tv_logout_code_next) {
            String code = codeInput.getText().toString().trim();
            // Whitespace-only input is empty after trim, so the page stays open with a hint.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(getString(R.string.login_logout_code_hint));
                return;
            }
            Bundle extras = new Bundle();
            extras.putInt("type", -8);
            extras.putString("vcode", code);
            extras.putLong("userId", userId);
            extras.putString("myphone", phone);
            FaceCheckResultActivity.launch(this, extras);
            // Finishing here means back from the confirmation page does not return to this code
            // page.
            finish();
        }
    }

    @Override
    protected VerifyCodePresenter createPresenter(BaseView baseView) {
        return new VerifyCodePresenter(this);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void onSendCodeError() {
        ToastUtils.showToast(getString(R.string.login_logout_code_send_error));
    }

    @Override
    public void onSendCodeSuccess(int type) {
        // The type is not used; SMS and voice get the same toast.
        ToastUtils.showToast(getString(R.string.toast_d_sucessToObtainVCode));
    }
}
