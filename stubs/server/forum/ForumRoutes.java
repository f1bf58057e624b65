package server.forum;

import server.Router;
import server.Store;

/** Registers this part's handlers, one per API interface of the app. */
public final class ForumRoutes {

    private ForumRoutes() {
    }

    public static void register(Router router, Store store) {
        ForumData data = new ForumData(store);
        new TopicApiHandler(data).register(router);
        new ForumTopicHttpApiHandler(data).register(router);
        new TopicPushApiHandler(data).register(router);
        new KeTangHttpApiHandler(data).register(router);
        new ActivityViewingHoursHttpApiHandler().register(router);
        new TrackApiHandler().register(router);
        new XnTongjiApiHandler().register(router);
    }
}
