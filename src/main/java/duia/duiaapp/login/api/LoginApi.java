package duia.duiaapp.login.api;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.FaceEntity;

/**
 * Entry to the user-centre API of the login module.
 */
public class LoginApi {

    public static LoginService service() {
        return ServiceGenerator.getCustomService(ApiUrls.getUcApiUrl(), LoginService.class);
    }

    /**
     * Remaining face-check attempts of the user.
     */
    public static void getFaceCheckCount(Long userId, MVPModelCallbacks<FaceEntity.checkNumEntity> callbacks) {
        FaceApi.deploy(FaceApi.service().getFaceCheckCount(userId), callbacks);
    }
}
