/*
 * Wraps three FaceService calls for account deletion. Each method builds a request from its
 * arguments and hands it to deploy, which reports the outcome to the given callbacks.
 */
package duia.duiaapp.login.ui.logout.mvp;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.api.FaceApi;
import duia.duiaapp.login.api.FaceService;
import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * Account deletion requests.
 */
public class LogoutModel extends BaseApiModel<FaceService> {

    @Override
    protected FaceService initApi() {
        return FaceApi.service();
    }

    public void checkDelUserMode(long userId, MVPModelCallbacks<DelUserModeEntity> callbacks) {
        deploy(getApi().checkDelUserMode(userId), callbacks);
    }

    public void checkDeleteReview(long userId, MVPModelCallbacks<Boolean> callbacks) {
        deploy(getApi().checkDeleteReview(userId), callbacks);
    }

    /**
     * Sends the phone, code and mode together with the user id in one request; the mode is passed
     * through as the caller gives it.
     */
    public void deleteUser(long userId, String phone, String code, int mode, MVPModelCallbacks<DelUserModeEntity> callbacks) {
        deploy(getApi().deleteUser(userId, phone, code, mode), callbacks);
    }
}
