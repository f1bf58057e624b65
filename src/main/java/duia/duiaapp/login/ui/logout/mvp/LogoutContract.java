package duia.duiaapp.login.ui.logout.mvp;

import com.evdanix.tool_core.base.mvp.BaseView;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * Account deletion: how the deletion must be confirmed (LogoutView), and the deletion itself
 * (DeleteUserView).
 */
public interface LogoutContract {

    interface LogoutView extends BaseView {
        void onDelUserModeSuccess(DelUserModeEntity model);

        void onDelUserModeError(String message);
    }

    interface DeleteUserView extends BaseView {
        void onDeleteUserSuccess(DelUserModeEntity entity);

        void onDeleteUserError(String message);
    }

    /** success true: a deletion is already under review. */
    interface ReviewCallback {
        void onResult(Boolean success);

        void onFailure(String message);
    }
}
