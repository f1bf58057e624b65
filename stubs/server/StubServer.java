/*
 * Stand-in for the app's backend servers (the `*.example` hosts of its API clients), which can't be had here.
 * One local HTTP server that the app's clients reach through the JVM's proxy settings (http.proxyHost and
 * http.proxyPort): a request arrives with its absolute URL, and the router picks the handler by host and path.
 * An https request (https.proxyHost and https.proxyPort, the same port) arrives as a CONNECT: it is answered 200 and
 * its TLS goes on to a local HttpsServer with the build's certificate (tools/server.sh passes it as the JVM's
 * javax.net.ssl.keyStore), whose requests the same router answers by their Host header and path.
 * Each part of the app has its handlers (one per API interface, written from the app's Retrofit interfaces and
 * the beans that read the answers) and its data file, data/<part>.json, which seeds an in-memory store for one run.
 *
 * Usage: java -cp <classes>:<gson.jar> server.StubServer <port> <data dir> [log file]
 * It prints each request, and the sign-in codes, on its console, or into the log file when one is given.
 */
package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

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
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        // One thread: the handlers share the store without locks.
        Executor executor = Executors.newSingleThreadExecutor();
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", router);
            server.setExecutor(executor);
            server.start();
        }
        ServerSocket front = new ServerSocket(port, 64, loopback);
        System.out.println("stub server listening on " + port);
        while (true) {
            Socket client = front.accept();
            new Thread(() -> forward(client, http.getAddress().getPort(), https.getAddress().getPort())).start();
        }
    }

    /**
     * Hands a connection on to the HTTP server, or, for a CONNECT, answers 200 and hands the TLS that follows to the
     * HTTPS server; the bytes are copied both ways until either side closes.
     */
    private static void forward(Socket client, int httpPort, int httpsPort) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            String first = line(in);
            boolean connect = first.startsWith("CONNECT ");
            try (Socket to = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort)) {
                if (connect) {
                    while (!line(in).isEmpty()) {
                        // the CONNECT's headers
                    }
                    from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    to.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread back = new Thread(() -> copy(to, from));
                back.start();
                copy(from, to);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /** One line of the request's head, without its line end. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
    }
}
