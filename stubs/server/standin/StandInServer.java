package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in host for the game's servers (they are not rebuilt here): one HTTP server on a free local
 * port. Runs reach it through the standard http.proxyHost / http.proxyPort settings, so every host
 * that the code and the config name stays as it is; requests are routed by path.
 */
public class StandInServer {

    /** Answers one request; a body starting with '<' is sent as HTML, any other as JSON. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            if (!body.startsWith("{")) parse(body);
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        public String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    /** Routes the path (or host + path, which wins), or with a trailing '*' every path under it. */
    public StandInServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) return exact;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : routes.get(best);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
        String body = read(exchange.getRequestBody());
        Route route = find(host + path);
        if (route == null) route = find(path);
        int status = 200;
        String answer;
        try {
            Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawQuery(), body);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            answer = route == null ? null : route.answer(request);
        } catch (Exception e) { // a fault of the stand-in itself: printed, and answered as a server error
            e.printStackTrace();
            status = 500;
            answer = "{\"code\":500,\"msg\":\"server error: " + path + "\"}";
        }
        if (answer == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"not found: " + path + "\"}";
        }
        System.out.println("Server: " + exchange.getRequestMethod() + " " + host + path + " -> " + status);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
