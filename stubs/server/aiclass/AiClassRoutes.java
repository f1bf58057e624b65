package server.aiclass;

import server.Router;
import server.Store;

/** Registers this part's handlers, one per API interface of the app. */
public final class AiClassRoutes {

    private AiClassRoutes() {
    }

    public static void register(Router router, Store store) {
        AiClassData data = new AiClassData(store);
        new ClassApiHandler(data).register(router);
        new TextbookServiceHandler(data).register(router);
    }

    /** A completed order of the courses tab places the user in a class of the goods' class type. */
    public static void enrol(Store store, long userId, long classTypeId) {
        new AiClassData(store).enrol(userId, classTypeId);
    }
}
