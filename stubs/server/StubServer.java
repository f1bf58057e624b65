/*
 * Stand-in for the app's backend servers (the `*.example` hosts of its API clients), which can't be had here.
 * One local HTTP server that the app's clients reach through the JVM's proxy settings (http.proxyHost and
 * http.proxyPort): a request arrives with its absolute URL, and the router picks the handler by host and path.
 * Each part of the app has its handlers (one per API interface, written from the app's Retrofit interfaces and
 * the beans that read the answers) and its data file, data/<part>.json, which seeds an in-memory store for one run.
 *
 * Usage: java -cp <classes>:<gson.jar> server.StubServer <port> <data dir> [log file]
 * It prints each request, and the sign-in codes, on its console, or into the log file when one is given.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 2) {
            System.setOut(new PrintStream(new FileOutputStream(args[2]), true, "UTF-8"));
        }
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8089");
        Store store = new Store(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        Router router = new Router();
        server.shell.ShellRoutes.register(router, store);
        server.aiclass.AiClassRoutes.register(router, store);
        server.qbank.QbankRoutes.register(router, store);
        server.forum.ForumRoutes.register(router, store);
        server.media.MediaRoutes.register(router, store);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        http.createContext("/", router);
        // One thread: the handlers share the store without locks.
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
        System.out.println("stub server listening on " + port);
    }
}
