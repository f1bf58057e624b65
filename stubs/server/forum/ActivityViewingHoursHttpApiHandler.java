package server.forum;

import com.google.gson.JsonObject;

import server.Router;

/**
 * Stands in for the page-time and open/click statistics (v2tongji ActivityViewingHoursServer
 * .ActivityViewingHoursHttpApi, "http://api.test.tracking.example/track/v2/..."): accepted and dropped.
 */
final class ActivityViewingHoursHttpApiHandler {

    void register(Router router) {
        router.on("tracking.example", "track/v2/activityTime", r -> accepted());
        router.on("tracking.example", "track/v2/oclick", r -> accepted());
    }

    static JsonObject accepted() {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("stateInfo", "成功");
        return answer;
    }
}
