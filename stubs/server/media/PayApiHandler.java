/* Stands in for the pay server's PayApi (pay/clientZfb/net): an order's pay details and its Alipay sign info; no order is ever paid. */
package server.media;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.Request;
import server.Router;
import server.Store;

final class PayApiHandler {

    private final Store store;

    PayApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        String host = "eduplatform.example";
        router.on(host, "order/findPayDetails", this::payDetails);
        router.on(host, "alipayApp/getSignInfo", request -> signInfo(request, null));
        router.on(host, "alipayApp/getHbSignInfo", request -> signInfo(request, request.param("hbFqNum")));
    }

    /** The order's pay number and pay type (PayListEntity). */
    private Object payDetails(Request request) {
        JsonObject order = Store.find(store.list("media", "orders"), "orderId", request.param("orderId", ""));
        if (order == null) {
            return VideoApiHandler.fail("订单不存在");
        }
        JsonObject details = new JsonObject();
        details.add("payNum", order.get("payNum"));
        details.add("payType", order.get("payType"));
        return VideoApiHandler.ok(details);
    }

    /** The Alipay order string of the pay number (with the Huabei instalments when asked), signed with a digest of itself. */
    private Object signInfo(Request request, String instalments) throws Exception {
        JsonObject order = Store.find(store.list("media", "orders"), "payNum", request.param("payNum", ""));
        if (order == null) {
            return VideoApiHandler.fail("支付单不存在");
        }
        JsonObject content = new JsonObject();
        content.add("out_trade_no", order.get("payNum"));
        content.add("subject", order.get("subject"));
        content.add("total_amount", order.get("amount"));
        if (instalments != null) {
            content.addProperty("hb_fq_num", instalments);
        }
        String info = "app_id=2026000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + content;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b));
        }
        return VideoApiHandler.ok(new JsonPrimitive(info + "&sign_type=RSA2&sign=" + sign));
    }
}
