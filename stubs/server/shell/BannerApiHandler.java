/* Stands in for the splash ad and ad banners (com.example.welcome_banner.BannerApi: hosts ketang.api.test.example and
 * api.test.example). Start pages (splash ads) hold none. */
package server.shell;

import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class BannerApiHandler {

    private final Store store;

    BannerApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("ketang.api.test.example", "common/findAppStartPage", r -> ShellRoutes.ok(null));
        router.on("ketang.api.test.example", "common/setClickCount", this::startPageReport);
        router.on("api.test.example", "appMsg/addPageNum", this::startPageReport);
        // ADBanner: the SKU's ads of one slot
        router.on("ketang.api.test.example", "appBanner/findBannerList",
                r -> ShellRoutes.ok(KeTangApiHandler.banners(store, r.integer("skuId", 0), r.integer("position", 0))));
        router.on("ketang.api.test.example", "appBanner/clickRecord", r -> KeTangApiHandler.bannerClick(store, r));
    }

    /** A click or view of a start page: there are none, so the id is unknown. */
    private Object startPageReport(Request request) {
        long id = request.number(request.has("startPageId") ? "startPageId" : "id", 0);
        JsonObject page = Store.find(store.list("shell", "startPages"), "id", id);
        return page == null ? ShellRoutes.fail(1, "启动页不存在") : ShellRoutes.ok("");
    }
}
