// Stand-in for the app's content server, which can't be had: a small working HTTP server on
// 127.0.0.1 that answers the app's API from the data under stubs/server/data and from what the app
// posts. The port is the one the app's config (src/main/assets/android/main.json, "app_api") names.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final File DATA_DIR = new File(System.getProperty("stub.server.data", "stubs/server/data"));
    private static StubServer instance;

    /** Everything the server stores; tests read it to check what the app sent. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Requests received, newest last, as "METHOD path?query". */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer server;
    private final int port;

    /** A route answers from the request and the store; a null answer is a 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A parsed request: path, query and form parameters merged, uploaded files by field name. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int defaultValue) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /** Starts the server once per JVM. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(configuredPort());
            } catch (IOException e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
        }
        return instance;
    }

    /** The port of the app's "app_api" URL in the shipped config. */
    static int configuredPort() throws IOException {
        String main = new String(Files.readAllBytes(new File("src/main/assets/android/main.json").toPath()), StandardCharsets.UTF_8);
        return URI.create(JSON.parseObject(main).getString("app_api")).getPort();
    }

    private StubServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        AppApi.register(this);
        UserApi.register(this);
        WeatherApi.register(this);
        NewsApi.register(this);
        AccountApi.register(this);
        server.start();
    }

    public int port() {
        return port;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Reads stubs/server/data/<name>.json, once; later changes stay in the store. */
    @SuppressWarnings("unchecked")
    public <T> T data(String name) {
        return (T) store.computeIfAbsent("data:" + name, k -> {
            try {
                return JSON.parse(new String(Files.readAllBytes(new File(DATA_DIR, name + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        try {
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            requests.add(request.method + " " + exchange.getRequestURI());
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, request);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            Object answer = null;
            if (request.path.startsWith("/files/")) {
                File file = new File(new File(DATA_DIR, "files"), request.path.substring("/files/".length()));
                answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } else {
                Route route = routes.get(request.path);
                answer = route == null ? null : route.answer(request);
            }
            if (answer == null) {
                send(exchange, 404, "{\"ErrorCode\":\"404\",\"ErrorText\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, (byte[]) answer);
            } else {
                String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
                send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, ("{\"ErrorCode\":\"500\",\"ErrorText\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    /** An object or array copied, so a reply never shares state with the store. */
    public static JSONObject copy(JSONObject obj) {
        return JSON.parseObject(obj.toJSONString());
    }

    public static JSONArray copy(JSONArray array) {
        return JSON.parseArray(array.toJSONString());
    }
}
