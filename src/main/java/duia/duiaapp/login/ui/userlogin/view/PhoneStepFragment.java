package duia.duiaapp.login.ui.userlogin.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;

/**
 * First step of the registration and of the password retrieval: takes the phone and sends it an SMS
 * code (scene 1, which their code steps check), then hands the phone to the screen, which opens its
 * code step for it. The code step's countdown goes on from the 60 seconds stored here.
 */
public class PhoneStepFragment extends DFragment {

    /** The screen that holds this step. */
    public interface Host {
        void onCodeSent(String phone);
    }

    private TextView nextButton;
    private ClearEditText phoneInput;
    private LoginLoadingLayout loadingLayout;
    private final LoginModel model = new LoginModel();

    public static PhoneStepFragment newInstance(String title) {
        PhoneStepFragment step = new PhoneStepFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        step.setArguments(args);
        return step;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_inputphone;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = FBIF(R.id.tv_inputphone_next);
        phoneInput = FBIF(R.id.act_inputphone_phone);
        loadingLayout = FBIF(R.id.fl_inputphone_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ((TextView) FBIF(R.id.tv_inputphone_title)).setText(getArguments().getString("title"));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(nextButton, this);
    }

    @Override
    public void onClick(View view) {
        final String phone = phoneInput.getText().toString().trim();
        // tool_core's phone-number check
        if (!CommonUtils2.isMobileNumber(phone)) {
            ToastUtils.showToast(getString(R.string.str_duia_d_errophone));
            return;
        }
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        model.sendCode(phone, 1, 1, new Answer<String>(loadingLayout) {
            @Override
            protected void onAnswer(String data) {
                PrefsHelper.setLoginDownTime(60);
                ((Host) getActivity()).onCodeSent(phone);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    /** The answer to a step's request: the loading stops; a failure says why, a success goes on. */
    public abstract static class Answer<T> implements MVPModelCallbacks<T> {
        private final LoginLoadingLayout loading;

        public Answer(LoginLoadingLayout loading) {
            this.loading = loading;
        }

        protected abstract void onAnswer(T data);

        @Override
        public void onSuccess(T data) {
            loading.hideLoading();
            onAnswer(data);
        }

        @Override
        public void onException(BaseModel model) {
            loading.hideLoading();
            ToastUtils.showToast(model.getStateInfo());
        }

        @Override
        public void onError(Throwable e) {
            loading.hideLoading();
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.toast_d_login_nonetwork));
        }
    }
}
