/* Stands in for the online config service (com.evdanix.onlineconfig.retrofit.OnlineConfigApi, host param.*.config-service.*). */
package server.shell;

import server.Router;
import server.Store;

final class OnlineConfigApiHandler {

    private final Store store;

    OnlineConfigApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        // the app's parameters (ParamListBean: paramName, paramValue); platform 1 is Android, the only one held
        router.on("param.test.config-service.", "appBack/getParamList", r -> r.integer("platform", 1) == 1
                ? ShellRoutes.ok(store.list("shell", "params")) : ShellRoutes.fail(1, "不支持的平台"));
    }
}
