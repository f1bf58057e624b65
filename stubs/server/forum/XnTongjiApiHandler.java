package server.forum;

import server.Router;

/**
 * Stands in for the statistics service of the consult forms (xntongji HttpServer.Api, "http://tongji.test.learnhub
 * .example/track/..."): start-up, consultation and register tracks (JSON bodies), accepted and dropped.
 */
final class XnTongjiApiHandler {

    void register(Router router) {
        for (String path : new String[]{"track/startup", "track/consultation", "track/register"}) {
            router.on("tongji.", path, r -> ActivityViewingHoursHttpApiHandler.accepted());
        }
    }
}
