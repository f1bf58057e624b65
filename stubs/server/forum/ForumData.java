package server.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import server.Envelope;
import server.Request;
import server.Store;

/**
 * The forum's data (data/forum.json) as the forum's answers read it: topics (general and special), replies, the
 * members' profiles, likes, collections, gifts; and the envelope that the app's BaseModle reads (state 0 is success,
 * any other state an error whose stateInfo the screens show).
 */
final class ForumData {

    static final String PART = "forum";

    final Store store;

    ForumData(Store store) {
        this.store = store;
    }

    JsonArray list(String name) {
        return store.list(PART, name);
    }

    // ---------------------------------------------------------------- envelope

    static JsonObject ok(Object resInfo) {
        return Envelope.ok(resInfo);
    }

    static JsonObject fail(String stateInfo) {
        return Envelope.state(1, stateInfo, null);
    }

    // ---------------------------------------------------------------- members

    /**
     * The forum profile of a user: a member of the data, or a signed-in account, which gets a profile (with the
     * starting points of the data) the first time the forum sees it; null for no such user.
     */
    JsonObject member(long uid) {
        if (uid <= 0) {
            return null;
        }
        JsonObject member = Store.find(list("users"), "id", uid);
        if (member == null) {
            JsonObject account = store.accounts().byId(uid);
            if (account == null) {
                return null;
            }
            member = new JsonObject();
            member.addProperty("id", uid);
            member.addProperty("username", account.has("username") ? account.get("username").getAsString() : String.valueOf(uid));
            member.addProperty("mobile", account.has("mobile") ? account.get("mobile").getAsString() : "");
            member.add("money", store.part(PART).get("newMemberPoints"));
            list("users").add(member);
        }
        return member;
    }

    /** The user bean of the topic rows (TopicPublic.UserBean). */
    JsonObject userBean(long uid) {
        JsonObject member = member(uid);
        if (member == null) {
            return null;
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"id", "username", "picUrl", "mobile", "vip", "medal", "levelIcon", "personBkg"}) {
            if (member.has(field)) {
                user.add(field, member.get(field));
            }
        }
        return user;
    }

    // ---------------------------------------------------------------- topics

    /** General topics live in "topics", the radio / activity / news topics in "specials". */
    JsonArray topics(boolean special) {
        return list(special ? "specials" : "topics");
    }

    JsonObject topic(boolean special, long id) {
        return Store.find(topics(special), "id", id);
    }

    static long num(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsLong() : 0;
    }

    static String str(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }

    static void add(JsonObject item, String field, int delta) {
        item.addProperty(field, num(item, field) + delta);
    }

    /**
     * Whether the item is shown in the user's group: the group the app sends (0 before an exam is chosen: all
     * groups); an item of group 0 is the whole forum's.
     */
    static boolean inGroup(JsonObject topic, long gid) {
        if (gid <= 0 || !topic.has("groupIds") && num(topic, "groupId") == 0) {
            return true;
        }
        if (topic.has("groupIds")) {
            for (JsonElement group : topic.getAsJsonArray("groupIds")) {
                if (group.getAsLong() == gid) {
                    return true;
                }
            }
            return false;
        }
        return num(topic, "groupId") == gid;
    }

    /** The items that pass, newest (largest id) first. */
    static List<JsonObject> newestFirst(JsonArray items, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement item : items) {
            if (test.test(item.getAsJsonObject())) {
                out.add(item.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
        return out;
    }

    /** A page after a cursor: the items whose {@code field} is below {@code mid} (all when mid is 0), at most len. */
    static List<JsonObject> after(List<JsonObject> items, String field, long mid, int len) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if ((mid <= 0 || num(item, field) < mid) && out.size() < Math.max(len, 0)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Page {@code idx} (from 1) of {@code len} items. */
    static List<JsonObject> page(List<JsonObject> items, int idx, int len) {
        int from = Math.max(0, (Math.max(idx, 1) - 1) * len);
        return items.subList(Math.min(from, items.size()), Math.min(from + Math.max(len, 0), items.size()));
    }

    boolean has(String list, long uid, long topicId, boolean special) {
        return find(list, uid, topicId, special) != null;
    }

    JsonObject find(String list, long uid, long topicId, boolean special) {
        for (JsonElement item : list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, "userId") == uid && num(o, "topicId") == topicId && o.get("special").getAsBoolean() == special) {
                return o;
            }
        }
        return null;
    }

    JsonObject mark(String list, long uid, long topicId, boolean special) {
        JsonObject mark = new JsonObject();
        mark.addProperty("id", store.nextId());
        mark.addProperty("userId", uid);
        mark.addProperty("topicId", topicId);
        mark.addProperty("special", special);
        mark.addProperty("time", System.currentTimeMillis());
        list(list).add(mark);
        return mark;
    }

    void unmark(String list, JsonObject mark) {
        list(list).remove(mark);
    }

    /** The row bean of a topic (TopicGeneral / TopicSpecial / TopicGeneralTop3) as the user {@code lguid} sees it. */
    JsonObject row(JsonObject topic, boolean special, long lguid) {
        JsonObject row = topic.deepCopy();
        long id = num(topic, "id");
        row.remove("userId");
        row.add("user", userBean(num(topic, "userId")));
        row.addProperty("isPraise", has("praises", lguid, id, special) ? 1 : 0);
        row.addProperty("isCollect", has("collects", lguid, id, special) ? 1 : 0);
        row.addProperty("serverTime", System.currentTimeMillis());
        row.addProperty("dtType", 1);
        if (special) {
            row.addProperty("isJoin", has("joins", lguid, id, true) ? 1 : 0);
            row.addProperty("actNum", countOf("joins", id, true));
            JsonArray joined = new JsonArray();
            for (JsonObject join : newestFirst(list("joins"), o -> num(o, "topicId") == id && o.get("special").getAsBoolean())) {
                JsonObject user = userBean(num(join, "userId"));
                if (user != null && joined.size() < 5) {
                    joined.add(user);
                }
            }
            row.add("usersList", joined);
        }
        return row;
    }

    int countOf(String list, long topicId, boolean special) {
        int n = 0;
        for (JsonElement item : list(list)) {
            JsonObject o = item.getAsJsonObject();
            if (num(o, "topicId") == topicId && o.get("special").getAsBoolean() == special) {
                n++;
            }
        }
        return n;
    }

    JsonArray rows(List<JsonObject> topics, boolean special, long lguid) {
        JsonArray out = new JsonArray();
        for (JsonObject topic : topics) {
            out.add(row(topic, special, lguid));
        }
        return out;
    }

    static boolean contains(JsonObject topic, String words) {
        String w = words == null ? "" : words.trim();
        return !w.isEmpty() && (str(topic, "title").contains(w) || str(topic, "content").contains(w));
    }

    // ---------------------------------------------------------------- replies

    /** Adds a reply of {@code uid} to the topic (or to its reply {@code frid}) and counts it on the topic. */
    JsonObject reply(Request request, boolean special) {
        long uid = request.number("uid", 0);
        long tid = request.number("tid", 0);
        String content = request.param("ct", "").trim();
        JsonObject topic = topic(special, tid);
        if (member(uid) == null) {
            return fail("请先登录");
        }
        if (topic == null) {
            return fail("帖子不存在");
        }
        if (content.isEmpty()) {
            return fail("回复内容不能为空");
        }
        long frid = request.number("frid", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", store.nextId());
        reply.addProperty("topicId", tid);
        reply.addProperty("special", special);
        reply.addProperty("userId", uid);
        reply.addProperty("forReplyId", frid > 0 ? frid : 0);
        reply.addProperty("content", content);
        reply.addProperty("replyTime", System.currentTimeMillis());
        reply.addProperty("floor", countOf("replies", tid, special) + 1);
        reply.addProperty("isRead", 0);
        reply.addProperty("appType", request.number("at", 0));
        list("replies").add(reply);
        add(topic, "replyNum", 1);
        return Envelope.state(0, "回复成功", null);
    }
}
