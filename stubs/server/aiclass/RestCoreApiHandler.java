/* Stands in for tool_core's RestCoreApi (com/evdanix/tool_core/api/RestCoreApi.java) for the calls the AI class sends. */
package server.aiclass;

import com.google.gson.JsonArray;

import server.Router;

final class RestCoreApiHandler {

    private static final String KETANG = "ketang.api.";

    void register(Router r) {
        // Ads: none are held.
        r.on(KETANG, "banner/getBanner", req -> AiClassData.ok(new JsonArray()));
        // Task statistics (the report and certificate pages tell a task done): accepted and dropped.
        r.on(KETANG, "task/complete", req -> AiClassData.ok("success"));
    }
}
