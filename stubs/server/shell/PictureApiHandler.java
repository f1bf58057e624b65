/* Stands in for the inspiration pictures (com.evdanix.ssx.app_ssx.api.PictureApi, host api.*.learnhub.*, learnhubApp/*). */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class PictureApiHandler {

    private static final String HOST = "api.test.learnhub.";
    private final Store store;

    PictureApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "learnhubApp/getPictureCategories", this::categories);
        router.on(HOST, "learnhubApp/getPictures", this::pictures);
        router.on(HOST, "learnhubApp/getLikePictures", this::likedPictures);
        router.on(HOST, "learnhubApp/likePicture", this::like);
        router.on(HOST, "learnhubApp/viewPicture", r -> count(r, "viewCount"));
        router.on(HOST, "learnhubApp/sharePicture", r -> count(r, "shareCount"));
        router.on(HOST, "learnhubApp/downloadPicture", r -> count(r, "downloadCount"));
    }

    private Object categories(Request request) {
        int sku = request.integer("skuId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("shell", "pictureCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sku").getAsInt() == sku) {
                JsonObject bean = new JsonObject();
                bean.add("categoryId", c.get("categoryId"));
                bean.add("categoryName", c.get("categoryName"));
                out.add(bean);
            }
        }
        return ShellRoutes.ok(out);
    }

    /** The user's like of the picture, or null. */
    private JsonObject likeOf(String userId, String pictureId) {
        return Store.find(Store.filter(store.list("shell", "pictureLikes"), l -> l.get("userId").getAsString().equals(userId)), "pictureId", pictureId);
    }

    private boolean liked(String userId, String pictureId) {
        return likeOf(userId, pictureId) != null;
    }

    /** A picture as PicCategoriesList reads it, with isLike for the asking user. */
    private JsonObject bean(JsonObject picture, String userId) {
        JsonObject bean = picture.deepCopy();
        bean.remove("downloadCount");
        bean.addProperty("isLike", liked(userId, picture.get("pictureId").getAsString()) ? 1 : 0);
        return bean;
    }

    private static JsonArray page(JsonArray items, Request request) {
        return Store.page(items, request.integer("page", 1), Math.max(1, request.integer("pageSize", 10)), 1);
    }

    private Object pictures(Request request) {
        String userId = request.param("userId", "0");
        String category = request.param("categoryId", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : page(Store.filter(store.list("shell", "pictures"),
                p -> Store.text(p.get("categoryId")).equals(category)), request)) {
            out.add(bean(e.getAsJsonObject(), userId));
        }
        return ShellRoutes.ok(out);
    }

    private Object likedPictures(Request request) {
        String userId = request.param("userId", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : page(Store.filter(store.list("shell", "pictures"),
                p -> liked(userId, p.get("pictureId").getAsString())), request)) {
            out.add(bean(e.getAsJsonObject(), userId));
        }
        return ShellRoutes.ok(out);
    }

    private JsonObject picture(Request request) {
        return Store.find(store.list("shell", "pictures"), "pictureId", request.param("pictureId", ""));
    }

    /** status 1 likes the picture for the user, 0 takes the like back; the answer carries no data. */
    private Object like(Request request) {
        JsonObject picture = picture(request);
        String userId = request.param("userId", "0");
        if (picture == null || store.accounts().byId(request.number("userId", 0)) == null) {
            return ShellRoutes.fail(1, "操作失败");
        }
        String pictureId = picture.get("pictureId").getAsString();
        boolean like = request.integer("status", 0) == 1;
        JsonArray likes = store.list("shell", "pictureLikes");
        JsonObject mine = likeOf(userId, pictureId);
        if (like && mine == null) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", userId);
            item.addProperty("pictureId", pictureId);
            likes.add(item);
            picture.addProperty("likeCount", picture.get("likeCount").getAsInt() + 1);
        } else if (!like && mine != null) {
            likes.remove(mine);
            picture.addProperty("likeCount", Math.max(0, picture.get("likeCount").getAsInt() - 1));
        }
        return ShellRoutes.ok(null);
    }

    /** A view, share or save of the picture is counted; the answer carries no data. */
    private Object count(Request request, String field) {
        JsonObject picture = picture(request);
        if (picture == null) {
            return ShellRoutes.fail(1, "图片不存在");
        }
        picture.addProperty(field, (picture.has(field) ? picture.get(field).getAsInt() : 0) + 1);
        return ShellRoutes.ok(null);
    }
}
