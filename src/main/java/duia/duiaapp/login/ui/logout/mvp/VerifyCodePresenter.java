/*
 * Sends the deletion code through the shared LoginModel with scene 8 and reports back to the
 * CodeView. The phone is read from the view on each send, so a changed number is used the next
 * time.
 */
package duia.duiaapp.login.ui.logout.mvp;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.ui.logout.view.SendCodeContract;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;

/**
 * Account deletion by SMS: sends the code (type 1 = SMS, 2 = voice) to the account's phone.
 */
public class VerifyCodePresenter extends BasePresenter<LoginModel, SendCodeContract.CodeView> {

    /** Scene of the code request: account deletion. */
    private static final int SCENE_LOGOUT = 8;

    public VerifyCodePresenter(SendCodeContract.CodeView view) {
        super(view);
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    public void sendCode(final int type) {
        // The view is read once and kept, so both callbacks report to the view that asked.
        final SendCodeContract.CodeView view = getView();
        getModel().sendCode(view.getPhone(), type, SCENE_LOGOUT, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                view.onSendCodeSuccess(type);
            }

            @Override
            public void onException(BaseModel model) {
                // Server-side refusals and transport errors end the same way, with no message
                // passed on.
                view.onSendCodeError();
            }

            @Override
            public void onError(Throwable e) {
                view.onSendCodeError();
            }
        });
    }
}
