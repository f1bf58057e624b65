/* Stands in for tool_core's shared classroom calls (com.evdanix.tool_core.api.RestCoreApi, host ketang.api.*.eduplatform.*). */
package server.shell;

import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class RestCoreApiHandler {

    private static final String HOST = "ketang.api.test.eduplatform.";
    private final Store store;

    RestCoreApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "classService/getServiceDetail", this::serviceDetail);
        router.on(HOST, "insurance/getCompensation", this::compensation);
        router.on(HOST, "task/complete", this::completeTask);
        router.on(HOST, "banner/getBanner", this::banners);
        router.on(HOST, "live/getLivingDateById", this::openClass);
    }

    /**
     * The class's service entry (ServiceDetailEntity). ServiceEntryHelper sends its class's SKU as classId (4 when it
     * has none); one without an entry gets the error form, on which the app says the service is not open.
     */
    private Object serviceDetail(Request request) {
        JsonObject service = Store.find(store.list("shell", "classServices"), "classId", request.number("classId", 0));
        if (service == null) {
            return ShellRoutes.fail(1, "暂未开通教务服务");
        }
        JsonObject bean = service.deepCopy();
        bean.remove("classId");
        return ShellRoutes.ok(bean);
    }

    private Object compensation(Request request) {
        JsonObject found = Store.find(store.list("shell", "compensations"), "id", request.param("id", ""));
        return found == null ? ShellRoutes.fail(1, "保障信息不存在") : ShellRoutes.ok(found.get("text").getAsString());
    }

    /** Records a finished task of the user (type 4: shared). */
    private Object completeTask(Request request) {
        long userId = request.number("userId", 0);
        if (store.accounts().byId(userId) == null) {
            return ShellRoutes.fail(1, "用户不存在");
        }
        JsonObject task = new JsonObject();
        task.addProperty("userId", userId);
        task.addProperty("taskType", request.integer("taskType", 0));
        task.addProperty("taskId", request.integer("taskId", 0));
        store.list("shell", "tasks").add(task);
        return ShellRoutes.ok("");
    }

    /** The class banners of one slot (BannerEntity: image, type). */
    private Object banners(Request request) {
        int position = request.integer("position", 0);
        return ShellRoutes.ok(Store.filter(store.list("shell", "classBanners"), b -> b.get("position").getAsInt() == position));
    }

    /** An open class by id (OpenClassesEntity), from the public classes. */
    private Object openClass(Request request) {
        JsonObject item = Store.find(store.list("shell", "publicClasses"), "id", request.number("id", 0));
        return item == null ? ShellRoutes.fail(1, "直播不存在") : ShellRoutes.ok(KeTangApiHandler.publicClass(store, item, 0));
    }
}
