package server.media;

import server.Router;
import server.Store;

/** Registers this part's handlers, one per API interface of the app. */
public final class MediaRoutes {

    private MediaRoutes() {
    }

    public static void register(Router router, Store store) {
        new VideoApiHandler(store).register(router);
        new PayApiHandler(store).register(router);
        new DownloadFilesHandler(store).register(router);
    }
}
