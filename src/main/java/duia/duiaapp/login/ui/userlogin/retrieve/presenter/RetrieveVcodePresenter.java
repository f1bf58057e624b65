/*
 * Checks the code typed on the retrieval code step for the view's phone through
 * LoginModel.checkCode, with the same third argument 1 as the registration check. On success the
 * checked code goes back through submitVcodeCheck. A server refusal toasts the server's state
 * info, and a network error toasts a fixed message. Both call resetLoading so the view can be used
 * again.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveVcodeContract;

/**
 * Password-retrieval code step: checks the code sent to the phone.
 */
public class RetrieveVcodePresenter extends BasePresenter<LoginModel, RetrieveVcodeContract.View2> {

    public RetrieveVcodePresenter(RetrieveVcodeContract.View2 view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void checkVcode() {
        final RetrieveVcodeContract.View2 view = getView();
        // Read once here, so the success callback reports the exact code that was sent.
        final String code = view.getInputCode();
        getModel().checkCode(view.getPhone(), code, 1, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.submitVcodeCheck(code);
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showToast(model.getStateInfo());
                view.resetLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("网络不给力，请检查网络设置");
                view.resetLoading();
            }
        });
    }
}
