/* Stands in for the flash module's sale (com.android.duia.flash.net.FlashApi: hosts unify.api.*.eduplatform.* and sku.*.eduplatform.*). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class FlashSaleApiHandler {

    private final Store store;

    FlashSaleApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("unify.api.test.eduplatform.", "bookShopFlash/getFlashSaleGoods", this::sale);
        router.on("sku.test.eduplatform.", "commodity/getRecentBuyRecord", this::buyRecords);
    }

    /** Today's running sale with its goods (FlashBean); its times are today's. */
    private Object sale(Request request) {
        JsonArray sales = store.list("shell", "flashSales");
        if (sales.size() == 0) {
            return ShellRoutes.dataFail(-1, "暂无闪购");
        }
        JsonObject sale = sales.get(0).getAsJsonObject();
        JsonObject bean = new JsonObject();
        bean.add("flashId", sale.get("flashId"));
        bean.add("orderNum", sale.get("orderNum"));
        bean.addProperty("startTime", KeTangApiHandler.day(0));
        bean.addProperty("endTime", KeTangApiHandler.day(1) - 1);
        bean.addProperty("systemDate", System.currentTimeMillis());
        bean.add("bookShopFlashs", sale.get("goods"));
        return ShellRoutes.data(bean);
    }

    /** The latest purchases for the buyer ticker (OrderBaseModel: resInfo only). */
    private Object buyRecords(Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "buyRecords")) {
            JsonObject bean = e.getAsJsonObject().deepCopy();
            bean.addProperty("buyTime", System.currentTimeMillis() - bean.remove("minutesAgo").getAsLong() * 60000);
            out.add(bean);
        }
        JsonObject reply = new JsonObject();
        reply.add("resInfo", out);
        return reply;
    }
}
