package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the handler of a request by its host and path. A route names a part of the host (or null for any host)
 * and the end of the path, so that a base URL's own path prefix does not matter; of the routes that match, the
 * longest path wins, and one with a host before one without.
 */
public final class Router implements HttpHandler {

    /** Answers one request: a bean or Gson tree that is sent as JSON, or a {@link Reply}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path.startsWith("/") ? path : "/" + path;
            this.handler = handler;
        }

        boolean matches(Request request) {
            return (host == null || request.host().contains(host)) && request.path().endsWith(path);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();

    /** Adds a route: {@code host} is a part of the host name, or null for any host; {@code path} the end of the path. */
    public void on(String host, String path, Handler handler) {
        routes.add(new Route(host, path, handler));
    }

    Route find(Request request) {
        Route best = null;
        for (Route route : routes) {
            if (!route.matches(request)) {
                continue;
            }
            if (best == null || route.path.length() > best.path.length()
                    || route.path.length() == best.path.length() && best.host == null && route.host != null) {
                best = route;
            }
        }
        return best;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = Request.read(exchange);
            Route route = find(request);
            if (route == null) {
                reply = Reply.status(404, "no route");
            } else {
                Object answer = route.handler.handle(request);
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(GSON.toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        // an https request (through a CONNECT) names no host in its request line: the log shows it with its Host
        System.out.println(exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange
                ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "") + exchange.getRequestURI() + " -> " + reply.status
                + (request == null ? "" : !request.form().isEmpty() ? " " + request.form()
                : request.json() instanceof JsonObject ? " " + request.body() : ""));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
