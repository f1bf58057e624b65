/*
 * Runs the identity check that follows a password login. sendCode asks for a code of the chosen
 * type in scene SCENE_VERIFY and, only when the server accepts, remembers that type in codeType.
 * verifyCode then signs in with the typed code under that remembered type. The two calls share
 * codeType, so if no send has succeeded yet, verifyCode sends the default SMS type 1.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Identity check after a password login: a code (SMS type 1, voice type 2) goes to the account's
 * phone and the code login finishes the sign-in.
 */
public class VerifyCodePresenter extends BasePresenter<LoginModel, VerifyCodePresenter.View>
        implements com.evdanix.tool_core.base.mvp.BasePresenter {

    /** Scene of the code request: identity check. */
    private static final int SCENE_VERIFY = 1;

    /** Type of the last code sent: SMS 1, voice 2. */
    private int codeType = 1;

    public interface View extends BaseView {
        String getPhone();

        String getVerifyCode();

        void hideLoading();

        void onVerifyError();

        void onCodeSent(int type);

        void onLoginSuccess(UserInfoEntity userInfo);
    }

    public VerifyCodePresenter(View view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void sendCode(final int type) {
        final View view = getView();
        getModel().sendCode(view.getPhone(), type, SCENE_VERIFY, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                // codeType changes only here. If a voice code (2) was sent and a later SMS request
                // fails, verifyCode still logs in with type 2, matching the last code that
                // actually went out.
                codeType = type;
                view.onCodeSent(type);
            }

            @Override
            public void onException(BaseModel model) {
                // A refused or failed send only hides the loading state; onCodeSent is not called.
                ToastUtils.showToast(model.getStateInfo());
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.hideLoading();
            }
        });
    }

    public void verifyCode() {
        final View view = getView();
        // Failures leave codeType untouched, so the user can retype the code and verify again
        // without a new send.
        getModel().loginByCode(view.getPhone(), view.getVerifyCode(), codeType, new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                view.onLoginSuccess(data);
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showToast(model.getStateInfo());
                view.onVerifyError();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.onVerifyError();
            }
        });
    }
}
