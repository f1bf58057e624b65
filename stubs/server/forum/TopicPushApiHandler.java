package server.forum;

import com.google.gson.JsonObject;

import java.util.List;

import server.Request;
import server.Router;
import server.Store;

import static server.forum.ForumData.fail;
import static server.forum.ForumData.num;
import static server.forum.ForumData.ok;

/**
 * Stands in for the forum's TopicPushApi (com/evdanix/duiba/luntan/api/TopicPushApi.kt): the daily topic of the
 * group (the newest topic marked "push"), the click on it, the textbook ad's (adType 5) book and area, and the forum
 * home's ad place, which holds no ad.
 */
final class TopicPushApiHandler {

    private final ForumData data;

    TopicPushApiHandler(ForumData data) {
        this.data = data;
    }

    void register(Router router) {
        router.on("forum.", "api/topic/push", r -> {
            JsonObject topic = pushed(r.number("groupId", 0));
            return topic == null ? fail("今日暂无推荐话题") : ok(data.row(topic, false, 0));
        });
        router.on("forum.", "api/topic/pushClickRecord", this::click);
        router.on("forum.", "api/individualStudy/initBookOrPrefectureData", this::textbookArea);
        router.on("forum.", "api/appBanner/getAppBanner", r -> ok(null));
    }

    /**
     * The textbook ad's answer (TextbookAreaInfo): the SKU's book in the shop's goods (comType 4; 0 when it has
     * none) and whether the user has the SKU's special area ("1") or not ("0"), from the shell's data.
     */
    private Object textbookArea(Request r) {
        long sku = r.number("skuId", 0);
        JsonObject book = Store.find(Store.filter(data.store.list("shell", "commodities"), o -> num(o, "comType") == 4), "sku", sku);
        JsonObject area = Store.find(Store.filter(data.store.list("shell", "areas"), o -> num(o, "userId") == r.number("userId", 0)), "sku", sku);
        JsonObject info = new JsonObject();
        info.addProperty("bookId", book == null ? 0 : num(book, "id"));
        info.addProperty("hasUserArea", area == null ? "0" : "1");
        return ok(info);
    }

    private JsonObject pushed(long groupId) {
        List<JsonObject> topics = ForumData.newestFirst(data.topics(false),
                o -> num(o, "push") == 1 && ForumData.inGroup(o, groupId));
        return topics.isEmpty() ? null : topics.get(0);
    }

    /** A click on the tip opens the pushed topic: it counts as a view of it. */
    private Object click(Request r) {
        JsonObject topic = pushed(r.number("groupId", 0));
        if (topic == null) {
            return fail("今日暂无推荐话题");
        }
        ForumData.add(topic, "viewNum", 1);
        return ok(String.valueOf(num(topic, "viewNum")));
    }
}
