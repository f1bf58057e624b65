package server.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Request;
import server.Router;
import server.Store;

import static server.forum.ForumData.add;
import static server.forum.ForumData.fail;
import static server.forum.ForumData.num;
import static server.forum.ForumData.ok;

/**
 * Stands in for the forum's TopicApi (com/evdanix/duiba/luntan/api/TopicApi.kt, base HttpUrlUtils.baseUrl
 * "http://forum.test.edu.example/api/"): lists, search, details, likes, collections, replies, points and gifts.
 * reply/publish and st-reply/publish also take ForumTopicHttpApi's multipart forms (fields in the query).
 */
final class TopicApiHandler {

    private final ForumData data;

    TopicApiHandler(ForumData data) {
        this.data = data;
    }

    void register(Router router) {
        String host = "forum.";
        router.on(host, "api/topic/top-list", this::top);
        router.on(host, "api/topic/g-t-list", this::forumList);
        router.on(host, "api/topic/g-ques-list", this::helpList);
        router.on(host, "api/topic/g-c-list", this::shareList);
        router.on(host, "api/topic/search", this::search);
        router.on(host, "api/label/g-lbs", r -> ok(byGroup("labels", r.number("gid", 0))));
        router.on(host, "api/cate/g-cates", r -> ok(byGroup("cates", r.number("gid", 0))));
        router.on(host, "api/share/gs-t", this::specials);
        router.on(host, "api/share/search", this::searchSpecials);
        router.on(host, "api/topic/g-t-d", r -> detail(r, false));
        router.on(host, "api/share/g-t-d", r -> detail(r, true));
        router.on(host, "api/reply/g-r-d", r -> replyDetail(r, false));
        router.on(host, "api/st-reply/g-r-d", r -> replyDetail(r, true));
        router.on(host, "api/reply/publish", r -> data.reply(r, false));
        router.on(host, "api/st-reply/publish", r -> data.reply(r, true));
        router.on(host, "api/reply/delete", r -> deleteReply(r, false));
        router.on(host, "api/st-reply/delete", r -> deleteReply(r, true));
        router.on(host, "api/topic/praise", r -> praise(r, false));
        router.on(host, "api/share/praise", r -> praise(r, true));
        router.on(host, "api/topic/praise-count", this::praiseCount);
        router.on(host, "api/topic/collect", r -> collect(r, false, true));
        router.on(host, "api/share/collect", r -> collect(r, true, true));
        router.on(host, "api/topic/cancel-collect", r -> collect(r, false, false));
        router.on(host, "api/share/cancel-collect", r -> collect(r, true, false));
        router.on(host, "api/topic/c-ts", r -> collections(r, false));
        router.on(host, "api/share/c-ts", r -> collections(r, true));
        router.on(host, "api/topic/m-ts", this::userTopics);
        router.on(host, "api/topic/delete", this::deleteTopic);
        router.on(host, "api/reply/f-m-replys", this::repliesToMe);
        router.on(host, "api/reply/del-sms", this::deleteReplyMessage);
        router.on(host, "api/reply/del-all-sms", this::deleteAllReplyMessages);
        router.on(host, "api/topic/accept", this::accept);
        router.on(host, "api/user/complain", this::complain);
        router.on(host, "api/share/update-listen", this::listened);
        router.on(host, "api/user/g-u", this::member);
        router.on(host, "api/goods/g-list", this::goods);
        router.on(host, "api/goods/rewards", this::reward);
        router.on(host, "api/duiba/g-gp", this::groupSettings);
    }

    private JsonArray byGroup(String list, long gid) {
        return Store.filter(data.list(list), o -> ForumData.inGroup(o, gid));
    }

    private List<JsonObject> general(Request r, java.util.function.Predicate<JsonObject> test) {
        long gid = r.number("gid", 0);
        return ForumData.newestFirst(data.topics(false), o -> ForumData.inGroup(o, gid) && test.test(o));
    }

    /** The rows (as user lguid sees them) of the topics after the cursor mid, at most len. */
    private Object afterCursor(Request r, List<JsonObject> topics, boolean special) {
        return ok(data.rows(ForumData.after(topics, "id", r.number("mid", 0), r.integer("len", 10)), special, r.number("lguid", 0)));
    }

    /** The rows (as user lguid sees them) of page idx (from 1) of len topics. */
    private Object paged(Request r, List<JsonObject> topics, boolean special) {
        return ok(data.rows(ForumData.page(topics, r.integer("idx", 1), r.integer("len", 10)), special, r.number("lguid", 0)));
    }

    // ---------------------------------------------------------------- lists

    /** Pinned topics of the group (top 1), the forum home's top list. */
    private Object top(Request r) {
        JsonArray rows = data.rows(general(r, o -> num(o, "top") == 1), false, r.number("lguid", 0));
        for (JsonElement row : rows) {
            row.getAsJsonObject().addProperty("isHightLight", num(row.getAsJsonObject(), "hightLight") == 1);
        }
        return ok(rows);
    }

    /** The forum home's list: the group's topics of type t (0: all), after the cursor mid. */
    private Object forumList(Request r) {
        int t = r.integer("t", 0);
        List<JsonObject> topics = general(r, o -> t <= 0 || num(o, "type") == t);
        return afterCursor(r, topics, false);
    }

    /** Help topics (type 1); with s, only the unsolved (0) or the solved (1) ones. */
    private Object helpList(Request r) {
        String s = r.param("s");
        List<JsonObject> topics = general(r, o -> num(o, "type") == 1
                && (s == null || (num(o, "acceptReplyId") > 0) == "1".equals(s)));
        return afterCursor(r, topics, false);
    }

    /** Shared posts (type 2): the certificates tab. */
    private Object shareList(Request r) {
        List<JsonObject> topics = general(r, o -> num(o, "type") == 2);
        return afterCursor(r, topics, false);
    }

    /**
     * topic/search: t 1 searches help topics, 0 all; one filter of the request: words (topic), label (lid), category
     * (cid), example (eid) or special type (st). Paged by idx (from 1) and len.
     */
    private Object search(Request r) {
        int t = r.integer("t", 0);
        List<JsonObject> topics;
        if (r.has("topic")) {
            String words = r.param("topic");
            topics = general(r, o -> ForumData.contains(o, words));
        } else if (r.has("lid")) {
            long lid = r.number("lid", -1);
            topics = general(r, o -> o.has("labelIds") && o.getAsJsonArray("labelIds").toString().matches(".*\\b" + lid + "\\b.*"));
        } else if (r.has("cid")) {
            long cid = r.number("cid", -1);
            topics = general(r, o -> num(o, "cateId") == cid);
        } else if (r.has("eid")) {
            long eid = r.number("eid", -1);
            topics = general(r, o -> num(o, "exampleId") == eid);
        } else if (r.has("st")) {
            long st = r.number("st", -1);
            topics = general(r, o -> num(o, "specialType") == st);
        } else {
            return fail("缺少搜索条件");
        }
        topics.removeIf(o -> t == 1 && num(o, "type") != 1);
        return paged(r, topics, false);
    }

    /** Radio (1), activity (2) or news (3) topics of type t, after the cursor mid. */
    private Object specials(Request r) {
        long gid = r.number("gid", 0);
        int t = r.integer("t", 0);
        List<JsonObject> topics = ForumData.newestFirst(data.topics(true), o -> ForumData.inGroup(o, gid) && num(o, "type") == t);
        return afterCursor(r, topics, true);
    }

    private Object searchSpecials(Request r) {
        long gid = r.number("gid", 0);
        int t = r.integer("t", 0);
        String words = r.param("topic");
        List<JsonObject> topics = ForumData.newestFirst(data.topics(true),
                o -> ForumData.inGroup(o, gid) && num(o, "type") == t && ForumData.contains(o, words));
        return paged(r, topics, true);
    }

    // ---------------------------------------------------------------- details

    /** TopicGeneralDetail / TopicSpecialDetail for the user uid; addView 1 counts a view. */
    private Object detail(Request r, boolean special) {
        long tid = r.number("tid", 0);
        JsonObject topic = data.topic(special, tid);
        if (topic == null) {
            return fail("帖子不存在或已删除");
        }
        if (r.integer("addView", 0) == 1) {
            add(topic, "viewNum", 1);
        }
        JsonObject detail = data.row(topic, special, r.number("uid", 0));
        detail.remove("user");
        detail.addProperty("creator", num(topic, "userId"));
        detail.addProperty("replyStatus", topic.has("replyStatus") ? num(topic, "replyStatus") : 1);
        detail.addProperty("collectNum", data.countOf("collects", tid, special));
        return ok(detail);
    }

    /** A reply by its id (rid) within the topic tid. */
    private Object replyDetail(Request r, boolean special) {
        JsonObject reply = Store.find(data.list("replies"), "id", r.number("rid", 0));
        if (reply == null || num(reply, "topicId") != r.number("tid", 0) || reply.get("special").getAsBoolean() != special) {
            return fail("回复不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("id", reply.get("id"));
        detail.add("content", reply.get("content"));
        return ok(detail);
    }

    private Object deleteReply(Request r, boolean special) {
        JsonObject reply = Store.find(data.list("replies"), "id", r.number("rid", 0));
        if (reply == null || reply.get("special").getAsBoolean() != special) {
            return fail("回复不存在");
        }
        if (num(reply, "userId") != r.number("uid", 0)) {
            return fail("只能删除自己的回复");
        }
        data.list("replies").remove(reply);
        JsonObject topic = data.topic(special, num(reply, "topicId"));
        if (topic != null) {
            add(topic, "replyNum", -1);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- likes, collections

    private Object praise(Request r, boolean special) {
        long uid = r.number("uid", 0);
        JsonObject topic = data.topic(special, r.number("tid", 0));
        if (data.member(uid) == null) {
            return fail("请先登录");
        }
        if (topic == null) {
            return fail("帖子不存在");
        }
        if (data.has("praises", uid, num(topic, "id"), special)) {
            return fail("已经赞过了");
        }
        JsonObject mark = data.mark("praises", uid, num(topic, "id"), special);
        add(topic, "upNum", 1);
        JsonObject info = new JsonObject();
        info.addProperty("upNum", num(topic, "upNum"));
        info.addProperty("uniqueId", String.valueOf(num(mark, "id")));
        return ok(info);
    }

    /**
     * topic/praise-count: the topic's like count. The activity page's join button asks it (TopicDetailPresenter
     * .joinActivity), so for a signed-in user on an activity it also records the join; the answer is then the count
     * of those who joined.
     */
    private Object praiseCount(Request r) {
        long uid = r.number("uid", 0);
        long tid = r.number("tid", 0);
        JsonObject activity = data.topic(true, tid);
        if (activity != null && num(activity, "type") == 2 && data.member(uid) != null) {
            if (!data.has("joins", uid, tid, true)) {
                data.mark("joins", uid, tid, true);
            }
            return ok(data.countOf("joins", tid, true));
        }
        JsonObject topic = activity != null ? activity : data.topic(false, tid);
        return topic == null ? fail("帖子不存在") : ok(num(topic, "upNum"));
    }

    private Object collect(Request r, boolean special, boolean on) {
        long uid = r.number("uid", 0);
        long tid = r.number("tid", 0);
        if (data.member(uid) == null) {
            return fail("请先登录");
        }
        if (data.topic(special, tid) == null) {
            return fail("帖子不存在");
        }
        JsonObject mark = data.find("collects", uid, tid, special);
        if (on && mark == null) {
            data.mark("collects", uid, tid, special);
        } else if (!on && mark != null) {
            data.unmark("collects", mark);
        } else {
            return fail(on ? "已经收藏过了" : "尚未收藏");
        }
        return ok(null);
    }

    /**
     * The collections of user uid (seen by lguid), newest first, after the collection id mid; share/c-ts only of
     * special type t. Each row carries its collectId, the app's cursor.
     */
    private Object collections(Request r, boolean special) {
        long uid = r.number("uid", 0);
        int t = r.integer("t", 0);
        List<JsonObject> marks = ForumData.newestFirst(data.list("collects"),
                o -> num(o, "userId") == uid && o.get("special").getAsBoolean() == special);
        JsonArray rows = new JsonArray();
        for (JsonObject mark : ForumData.after(marks, "id", r.number("mid", 0), Integer.MAX_VALUE)) {
            JsonObject topic = data.topic(special, num(mark, "topicId"));
            if (topic != null && (!special || num(topic, "type") == t) && rows.size() < r.integer("len", 10)) {
                JsonObject row = data.row(topic, special, r.number("lguid", 0));
                row.add("collectId", mark.get("id"));
                rows.add(row);
            }
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- a user's topics and replies

    /** The topics that user uid posted, newest first, after the cursor mid. */
    private Object userTopics(Request r) {
        long uid = r.number("uid", 0);
        if (data.member(uid) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> topics = ForumData.newestFirst(data.topics(false), o -> num(o, "userId") == uid);
        return afterCursor(r, topics, false);
    }

    private Object deleteTopic(Request r) {
        JsonObject topic = data.topic(false, r.number("tid", 0));
        if (topic == null) {
            return fail("帖子不存在");
        }
        if (num(topic, "userId") != r.number("uid", 0)) {
            return fail("只能删除自己的帖子");
        }
        data.topics(false).remove(topic);
        return ok(null);
    }

    /** Whether the reply answers user uid: a reply to uid's topic or to uid's reply, by someone else. */
    private boolean toUser(JsonObject reply, long uid) {
        if (num(reply, "userId") == uid || reply.has("hiddenFor") && reply.getAsJsonArray("hiddenFor").toString().matches(".*\\b" + uid + "\\b.*")) {
            return false;
        }
        if (num(reply, "forReplyId") > 0) {
            JsonObject to = Store.find(data.list("replies"), "id", num(reply, "forReplyId"));
            return to != null && num(to, "userId") == uid;
        }
        JsonObject topic = data.topic(reply.get("special").getAsBoolean(), num(reply, "topicId"));
        return topic != null && num(topic, "userId") == uid;
    }

    /** reply/f-m-replys: the replies to user uid (TopicGeneralRelyMe), newest first, after the cursor mid. */
    private Object repliesToMe(Request r) {
        long uid = r.number("uid", 0);
        if (data.member(uid) == null) {
            return fail("请先登录");
        }
        List<JsonObject> replies = ForumData.newestFirst(data.list("replies"), o -> toUser(o, uid));
        JsonArray rows = new JsonArray();
        for (JsonObject reply : ForumData.after(replies, "id", r.number("mid", 0), r.integer("len", 10))) {
            boolean special = reply.get("special").getAsBoolean();
            JsonObject topic = data.topic(special, num(reply, "topicId"));
            JsonObject to = num(reply, "forReplyId") > 0 ? Store.find(data.list("replies"), "id", num(reply, "forReplyId")) : null;
            JsonObject row = new JsonObject();
            row.add("id", reply.get("id"));
            row.addProperty("topicId", num(reply, "topicId"));
            row.addProperty("groupId", topic == null ? 0 : num(topic, "groupId"));
            row.addProperty("cateId", topic == null ? 0 : num(topic, "cateId"));
            row.addProperty("replyUserId", num(reply, "userId"));
            row.add("content", reply.get("content"));
            row.addProperty("forContent", to != null ? ForumData.str(to, "content") : topic == null ? "" : ForumData.str(topic, "title"));
            row.add("replyTime", reply.get("replyTime"));
            row.add("floor", reply.get("floor"));
            row.add("isRead", reply.get("isRead"));
            row.add("replyUser", data.userBean(num(reply, "userId")));
            row.addProperty("serverTime", System.currentTimeMillis());
            row.add("imgs", new JsonArray());
            row.add("forImgs", new JsonArray());
            rows.add(row);
            reply.addProperty("isRead", 1);
        }
        return ok(rows);
    }

    /** Removes one reply message (rid) from user uid's list; the reply stays on its topic. */
    private Object deleteReplyMessage(Request r) {
        long uid = r.number("uid", 0);
        JsonObject reply = Store.find(data.list("replies"), "id", r.number("rid", 0));
        if (reply == null || !toUser(reply, uid)) {
            return fail("消息不存在");
        }
        hide(reply, uid);
        return ok(null);
    }

    private Object deleteAllReplyMessages(Request r) {
        long uid = r.number("uid", 0);
        if (data.member(uid) == null) {
            return fail("请先登录");
        }
        for (JsonObject reply : new ArrayList<>(ForumData.newestFirst(data.list("replies"), o -> toUser(o, uid)))) {
            hide(reply, uid);
        }
        return ok(null);
    }

    private static void hide(JsonObject reply, long uid) {
        if (!reply.has("hiddenFor")) {
            reply.add("hiddenFor", new JsonArray());
        }
        reply.getAsJsonArray("hiddenFor").add(uid);
    }

    /** The author of a help topic accepts an answer: tid is the reply that the page's action sheet was opened on. */
    private Object accept(Request r) {
        JsonObject reply = Store.find(data.list("replies"), "id", r.number("tid", 0));
        JsonObject topic = reply == null ? null : data.topic(false, num(reply, "topicId"));
        if (topic == null) {
            return fail("回复不存在");
        }
        if (num(topic, "userId") != r.number("uid", 0) || num(topic, "type") != 1) {
            return fail("只有求助帖的楼主可以认可答案");
        }
        topic.add("acceptReplyId", reply.get("id"));
        return ok(null);
    }

    /** A report (t 1 a reply of a general topic, 2 of a special one) is kept for the forum's moderators. */
    private Object complain(Request r) {
        if (data.member(r.number("uid", 0)) == null) {
            return fail("请先登录");
        }
        JsonObject report = new JsonObject();
        report.addProperty("userId", r.number("uid", 0));
        report.addProperty("type", r.number("t", 0));
        report.addProperty("replyId", r.number("tid", 0));
        data.list("reports").add(report);
        return ok(null);
    }

    /** A radio topic was listened to: its listen count, answered. */
    private Object listened(Request r) {
        JsonObject topic = data.topic(true, r.number("id", 0));
        if (topic == null) {
            return fail("帖子不存在");
        }
        add(topic, "listenNum", 1);
        return ok(num(topic, "listenNum"));
    }

    // ---------------------------------------------------------------- points and gifts

    /** user/g-u: the member's profile with the points (money). */
    private Object member(Request r) {
        JsonObject member = data.member(r.number("uid", 0));
        return member == null ? fail("用户不存在") : ok(member.deepCopy());
    }

    /** goods/g-list: gifts (t 1) or medals (t 2) after the id mid; isBuy 1 for what user uid owns. */
    private Object goods(Request r) {
        long uid = r.number("uid", 0);
        int t = r.integer("t", 0);
        List<JsonObject> goods = ForumData.newestFirst(data.list("goods"), o -> num(o, "t") == t);
        JsonArray rows = new JsonArray();
        for (JsonObject item : ForumData.after(goods, "id", r.number("mid", 0), r.integer("len", 10))) {
            JsonObject row = item.deepCopy();
            row.remove("t");
            boolean owned = false;
            for (JsonElement own : data.list("owned")) {
                owned |= num(own.getAsJsonObject(), "userId") == uid && num(own.getAsJsonObject(), "goodsId") == num(item, "id");
            }
            row.addProperty("isBuy", owned ? 1 : 0);
            rows.add(row);
        }
        return ok(rows);
    }

    /** goods/rewards: user uid gives the gift gid to the topic tid, paid with points; answers the points left. */
    private Object reward(Request r) {
        JsonObject member = data.member(r.number("uid", 0));
        JsonObject gift = Store.find(data.list("goods"), "id", r.number("gid", 0));
        long tid = r.number("tid", 0);
        if (member == null) {
            return fail("请先登录");
        }
        if (gift == null || num(gift, "t") != 1) {
            return fail("礼物不存在");
        }
        if (data.topic(true, tid) == null && data.topic(false, tid) == null) {
            return fail("帖子不存在");
        }
        if (num(member, "money") < num(gift, "money")) {
            return fail("积分不足");
        }
        add(member, "money", (int) -num(gift, "money"));
        JsonObject given = new JsonObject();
        given.addProperty("userId", num(member, "id"));
        given.addProperty("topicId", tid);
        given.add("goodsId", gift.get("id"));
        data.list("gifts").add(given);
        return ok(num(member, "money"));
    }

    /** duiba/g-gp: whether the group asks for a verified phone before pictures are added (the forum's rule unless the group has its own). */
    private Object groupSettings(Request r) {
        JsonObject group = Store.find(data.list("groups"), "groupId", r.number("gid", 0));
        JsonObject settings = new JsonObject();
        settings.addProperty("validateMobile", num(group != null ? group : data.store.part(ForumData.PART), "validateMobile"));
        return ok(settings);
    }
}
