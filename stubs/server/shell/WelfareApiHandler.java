/* Stands in for the beginner welfare popup (com.evdanix.puwmanager.WelfareApi, host api.*.platform.*). */
package server.shell;

import server.Router;
import server.Store;

final class WelfareApiHandler {

    private final Store store;

    WelfareApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        // the SKU's new-user welfare (NewUserWelfare: picUrl, xiaoNeng)
        router.on("api.test.platform.", "duiaApp/beginnerWelfare", r -> {
            int sku = r.integer("skuId", 0);
            return ShellRoutes.ok(Store.filter(store.list("shell", "welfare"), w -> w.get("sku").getAsInt() == sku));
        });
    }
}
