package server.qbank;

import server.Router;
import server.Store;

/** Registers this part's handlers, one per API interface of the app. */
public final class QbankRoutes {

    private QbankRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
