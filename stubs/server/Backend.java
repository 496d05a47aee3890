/*
 * The backend's replacement: a small HTTP server on 127.0.0.1 at a free port, with in-memory state,
 * speaking the JSON envelope the app parses ({"code":200,"msg":...,"data":...}). Each *Api class
 * beside it registers the endpoints of one area; what they answer follows from what was sent and
 * is held in State.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class Backend {

    public static final int OK = 200;

    /** An endpoint: answers a request, usually through {@link #ok} or {@link #fail}. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;

        Request(String method, String path, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.contentType = contentType;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public final State state = new State();
    /** The paths of the requests answered so far, in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private HttpServer server;

    /** Starts the server with every area's endpoints. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.listen(); // the port first: the seeded data holds full URLs on this origin
        StartApi.register(backend);
        LoginApi.register(backend);
        HomeApi.register(backend);
        ProfileApi.register(backend);
        LiveApi.register(backend);
        GiftApi.register(backend);
        WebApi.register(backend);
        MenuApi.register(backend);
        RoomApi.register(backend);
        PkApi.register(backend);
        FansApi.register(backend);
        ImPush.openBigGroup();
        backend.server.start();
        return backend;
    }

    /** Paths are matched without a leading slash and without case, as the app spells them both ways. */
    public void on(String path, Handler handler) {
        handlers.put(key(path), handler);
    }

    /** The endpoint that answers path, so a test can put it back after replacing it. */
    public Handler handler(String path) {
        return handlers.get(key(path));
    }

    private static String key(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.toLowerCase(Locale.ROOT);
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        state.origin = origin();
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            Handler handler = handlers.get(key(request.path));
            if (handler == null) {
                reply = new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (state) {
                    reply = handler.handle(request);
                }
                served.add(key(request.path));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            body = bytes.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body,
                type == null ? "" : type);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public Reply ok(Object data) {
        return envelope(OK, "", data);
    }

    public Reply fail(int code, String message) {
        return envelope(code, message, null);
    }

    public Reply envelope(int code, String message, Object data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("msg", message);
        json.put("message", message);
        json.put("data", data);
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply file(String type, byte[] body) {
        return new Reply(200, type, body);
    }
}
