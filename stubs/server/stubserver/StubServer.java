// Stand-in for the app's content server, which can't be had: a small working HTTP server on
// 127.0.0.1 that answers the app's API from the data under stubs/server/data and from what the app
// posts. It listens on a free port and is the JVM's HTTP proxy, so the app's requests to the host its
// config names (src/main/assets/android/main.json, "app_api") reach it; https requests (the sign-in
// services' hosts, see SignInApi) reach it through a tunnel to its HTTPS side.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final File DATA_DIR = new File(System.getProperty("stub.server.data", "stubs/server/data"));
    private static StubServer instance;

    /** Everything the server stores; tests read it to check what the app sent. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Requests received, newest last, as "METHOD path?query". */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Config ports served by a socket server of their own (the WebSocket relay): its real port. */
    private final Map<Integer, Integer> socketPorts = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final int port;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** The port that takes the proxy's CONNECT for https URLs. */
    private final int tunnelPort;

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

    /**
     * Starts the server once per JVM, on a free port, and makes it this JVM's HTTP proxy, so the
     * app's requests to the config's host and port (and to any other http host) reach it wherever
     * it listens; several runs on one machine don't collide.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
            final java.util.List<java.net.Proxy> proxy = java.util.Collections.singletonList(new java.net.Proxy(
                    java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", instance.port)));
            final java.util.List<java.net.Proxy> tunnel = java.util.Collections.singletonList(new java.net.Proxy(
                    java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", instance.tunnelPort)));
            java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
                @Override
                public java.util.List<java.net.Proxy> select(URI uri) {
                    Integer socket = instance.socketPorts.get(uri.getPort());
                    if ("https".equals(uri.getScheme())) {
                        return tunnel;
                    }
                    return socket == null ? proxy : java.util.Collections.singletonList(new java.net.Proxy(
                            java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket)));
                }

                @Override
                public void connectFailed(URI uri, java.net.SocketAddress address, IOException e) {
                }
            });
        }
        return instance;
    }

    /** The host and port of the app's "app_api" URL in the shipped config. */
    static URI configuredHost() throws IOException {
        String main = new String(Files.readAllBytes(new File("src/main/assets/android/main.json").toPath()), StandardCharsets.UTF_8);
        return URI.create(JSON.parseObject(main).getString("app_api"));
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        tunnelPort = httpsTunnel();
        AppApi.register(this);
        UserApi.register(this);
        WeatherApi.register(this);
        NewsApi.register(this);
        CommentApi.register(this);
        AccountApi.register(this);
        ContributeApi.register(this);
        PhoneApi.register(this);
        TravelApi.register(this);
        ShareApi.register(this);
        PayApi.register(this);
        UpdateApi.register(this);
        HlsApi.register(this);
        VideoApi.register(this);
        SignInApi.register(this);
        server.start();
    }

    /**
     * An HTTPS side of this server with the certificate in data/tls.p12 (made for the sign-in hosts
     * the app calls; the test JVM trusts it, see pom.xml), and a tunnel that answers the proxy's
     * CONNECT and joins the connection to it.
     */
    private int httpsTunnel() throws IOException {
        final HttpsServer https;
        try {
            char[] password = "stubserver".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DATA_DIR, "tls.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.setExecutor(executor);
        https.createContext("/", this::handle);
        https.start();
        final ServerSocket tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        executor.execute(() -> {
            while (true) {
                try {
                    final Socket client = tunnel.accept();
                    executor.execute(() -> join(client, https.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return tunnel.getLocalPort();
    }

    /** Reads the CONNECT request's head, answers it, then copies bytes both ways until one side ends. */
    private void join(Socket client, int port) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", port)) {
            final InputStream in = c.getInputStream();
            for (int last = 0, b = in.read(); b != -1 && !(b == '\n' && last == '\n'); b = in.read()) {
                last = b == '\r' ? last : b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> copy(in, target));
            copy(target.getInputStream(), c);
        } catch (IOException e) {
            // a side closed
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int len = from.read(buffer); len != -1; len = from.read(buffer)) {
                to.getOutputStream().write(buffer, 0, len);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // a side closed
        }
    }

    public int port() {
        return port;
    }

    /** An absolute URL on the server, as the app's config names it. */
    public String url(String path) {
        try {
            URI config = configuredHost();
            return "http://" + config.getHost() + ":" + config.getPort() + path;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Requests to the config's port go to the socket server on that port instead. */
    public void socketPort(int configPort, int port) {
        socketPorts.put(configPort, port);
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
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(request.method + " " + request.path + (query == null ? "" : "?" + query));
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

    /** The stored object with that id as a one-item list, or the error reply when there is none. */
    static Object byId(JSONArray stored, String id, Object error) {
        for (Object o : stored) {
            if (((JSONObject) o).getString("id").equals(id)) {
                JSONArray list = new JSONArray();
                list.add(o);
                return list;
            }
        }
        return error;
    }
}
