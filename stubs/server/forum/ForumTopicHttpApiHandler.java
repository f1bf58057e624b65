package server.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

import static server.forum.ForumData.fail;
import static server.forum.ForumData.ok;

/**
 * Stands in for the forum's ForumTopicHttpApi (publishing, com/evdanix/duiba/luntan/api/ForumTopicHttpApi.kt):
 * topic/publish as a form, or multipart with the fields in the query and the pictures (img_N) and voice (au) as
 * parts. The new topic is the user's and its group's; its pictures are not kept (images are not served).
 */
final class ForumTopicHttpApiHandler {

    private final ForumData data;

    ForumTopicHttpApiHandler(ForumData data) {
        this.data = data;
    }

    void register(Router router) {
        router.on("forum.", "api/topic/publish", this::publish);
    }

    /** uid, gid, t (0 post, 1 help, 2 share), cid, tl (title), ct (content), at, aus (1 anonymous); answers the new id. */
    private Object publish(Request r) {
        long uid = r.number("uid", 0);
        String title = r.param("tl", "").trim();
        String content = r.param("ct", "").trim();
        if (data.member(uid) == null) {
            return fail("请先登录");
        }
        if (title.length() < 10 || content.length() < 10) {
            return fail("标题和内容不能少于10个字");
        }
        long cid = r.number("cid", 0);
        JsonObject cate = Store.find(data.list("cates"), "id", cid);
        JsonObject topic = new JsonObject();
        long id = data.store.nextId();
        topic.addProperty("id", id);
        topic.addProperty("type", r.number("t", 0));
        topic.addProperty("groupId", r.number("gid", 0));
        topic.addProperty("cateId", cid);
        topic.addProperty("cateName", cate == null ? "" : ForumData.str(cate, "cateName"));
        topic.addProperty("title", title);
        topic.addProperty("content", content);
        topic.add("imgs", new JsonArray());
        topic.addProperty("userId", uid);
        topic.addProperty("anonymous", r.number("aus", 0));
        topic.addProperty("appType", r.number("at", 0));
        topic.addProperty("createTime", System.currentTimeMillis());
        topic.addProperty("viewNum", 0);
        topic.addProperty("replyNum", 0);
        topic.addProperty("upNum", 0);
        topic.addProperty("acceptReplyId", 0);
        data.topics(false).add(topic);
        return ok(String.valueOf(id));
    }
}
