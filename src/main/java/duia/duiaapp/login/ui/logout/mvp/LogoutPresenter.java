/*
 * Connects the deletion screens to LogoutModel: each request method turns the model's three
 * outcomes into one success and one error call. A presenter is built with one view type, which
 * fixes what it can be used for, while checkDeleteReview reports to a callback given per call.
 */
package duia.duiaapp.login.ui.logout.mvp;

import com.evdanix.tool_core.base.mvp.MvpPresenter;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * Account deletion: asks how the deletion must be confirmed, whether one is under review, and
 * deletes the account with the confirming code.
 */
public class LogoutPresenter implements MvpPresenter {

    /**
     * Only the field matching the constructor used is set; the other stays null.
     */
    private LogoutContract.LogoutView logoutView;
    private LogoutContract.DeleteUserView deleteUserView;
    private LogoutModel model = new LogoutModel();

    public LogoutPresenter(LogoutContract.LogoutView view) {
        this.logoutView = view;
    }

    public LogoutPresenter(LogoutContract.DeleteUserView view) {
        this.deleteUserView = view;
    }

    /**
     * Use only on a presenter built with a LogoutView, since results go to logoutView.
     */
    public void checkDelUserMode(long userId) {
        model.checkDelUserMode(userId, new MVPModelCallbacks<DelUserModeEntity>() {
            @Override
            public void onSuccess(DelUserModeEntity data) {
                logoutView.onDelUserModeSuccess(data);
            }

            @Override
            public void onException(BaseModel baseModel) {
                logoutView.onDelUserModeError(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                // A transport error has no state info, so its string form serves as the message.
                logoutView.onDelUserModeError(String.valueOf(e));
            }
        });
    }

    public void checkDeleteReview(long userId, final LogoutContract.ReviewCallback callback) {
        model.checkDeleteReview(userId, new MVPModelCallbacks<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A null result counts as false, so a review is reported only when the reply is
                // exactly true.
                callback.onResult(Boolean.TRUE.equals(data));
            }

            @Override
            public void onException(BaseModel baseModel) {
                callback.onFailure(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(String.valueOf(e));
            }
        });
    }

    /**
     * Use only on a presenter built with a DeleteUserView.
     */
    public void deleteUser(long userId, String phone, String code, int mode) {
        model.deleteUser(userId, phone, code, mode, new MVPModelCallbacks<DelUserModeEntity>() {
            @Override
            public void onSuccess(DelUserModeEntity data) {
                deleteUserView.onDeleteUserSuccess(data);
            }

            @Override
            public void onException(BaseModel baseModel) {
                deleteUserView.onDeleteUserError(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                deleteUserView.onDeleteUserError(String.valueOf(e));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes teardown to the model; call it when the view goes away.
        model.onDestroy();
    }
}
