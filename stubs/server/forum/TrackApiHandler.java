package server.forum;

import server.Router;

/** Stands in for the register / login / download tracks (h TrackApi, on the tracking host): accepted and dropped. */
final class TrackApiHandler {

    void register(Router router) {
        for (String path : new String[]{"trackReg/add", "trackLogin/add", "trackVideoDownload/add",
                "trackClassCourseVideoDownload/add", "trackLookOnlineMaterial/add"}) {
            router.on("tracking.example", path, r -> ActivityViewingHoursHttpApiHandler.accepted());
        }
    }
}
