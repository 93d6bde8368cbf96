package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop backend the app talks to, which cannot be had: a small HTTP server on
 * 127.0.0.1 (a free port) answering the app's calls under http://127.0.0.1:PORT/api/ from state in
 * memory, seeded from seed.json (classpath "/seed.json"), and each top category's goods picture
 * <id>.png beside it. Tests start one per run and point the app at it with the system property
 * superdist.url; the state is read through store().
 */
public final class StubServer {

    private final HttpServer server;
    private final Store store;
    private final Map<String, Http.Route> routes = new HashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store(baseUrl());
        new AccountApi(store).add(routes);
        new AddressApi(store).add(routes);
        new CatalogApi(store).add(routes);
        new PurchaseApi(store).add(routes);
        new CustomerOrderApi(store).add(routes);
        new ShopApi(store).add(routes);
        server.createContext("/api", this::handle);
        server.start();
    }

    /** Starts a new server with fresh state from the seed. */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public Store store() {
        return store;
    }

    /** While on, that path answers flag 0 with 服务繁忙, as a busy backend does. */
    public void refuse(String path, boolean on) {
        if (on)
            refused.add(path);
        else
            refused.remove(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/api/?", "");
            Http h = new Http(ex, baseUrl());
            Http.Route route = routes.get(path);
            if (route == null) {
                h.sendJson(404, Http.fail("接口不存在"));
                return;
            }
            if (refused.contains(path)) {
                h.sendJson(200, Http.fail("服务繁忙"));
                return;
            }
            try {
                JsonObject reply;
                synchronized (store) {
                    reply = route.call(h);
                }
                if (reply != null)
                    h.sendJson(200, reply);
            } catch (RuntimeException e) {
                e.printStackTrace();
                h.sendJson(500, Http.fail("服务器内部错误"));
            }
        } finally {
            ex.close();
        }
    }
}
