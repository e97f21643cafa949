// Part of the stand-in for the app's backend (stubs/server): the JDK HTTP server answering /rest-api/v1.5/<endpoint>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String PREFIX = "/rest-api/v1.5/";
    // serializeNulls: the app needs keys such as kit_detail present with a null value.
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private record Route(boolean auth, Handler h) {}

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + port());
        UserApi.register(this);
        PropertyApi.register(this);
        CorporateApi.register(this);
        BicycleApi.register(this);
        VehicleApi.register(this);
        ShopApi.register(this);
        LockApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/rest-api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** path: what follows /rest-api/v1.5/, verbatim. auth: the api_token header must belong to an account. */
    public void route(String path, boolean auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        Object res;
        try {
            byte[] img = path.startsWith("/images/") ? store.image(path.substring(8)) : null;
            if (img != null) {
                send(ex, 200, "image/jpeg", img);
                return;
            }
            Route rt = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (rt == null) {
                code = 404;
                res = Json.fail("Not found", List.of());
            } else {
                Map<String, String> form = new HashMap<>();
                for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (!kv.isEmpty()) form.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
                synchronized (store) {
                    Store.Account user = store.byToken(ex.getRequestHeaders().getFirst("api_token"));
                    if (rt.auth && user == null) {
                        code = 403;
                        res = Json.fail("Session expired", List.of());
                    } else res = rt.h.handle(new Req(form, user, this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            res = Json.fail(String.valueOf(e), List.of());
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] a) {
        System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 8080).baseUrl());
    }
}
