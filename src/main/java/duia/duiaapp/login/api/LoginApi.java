package duia.duiaapp.login.api;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * Entry to the user-centre API of the login module.
 */
public class LoginApi {

    public static LoginService service() {
        return ServiceGenerator.getCustomService(ApiUrls.getUcApiUrl(), LoginService.class);
    }
}
