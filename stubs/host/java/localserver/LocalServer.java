// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (mobile.learning-app.example, res.learning-app.example, www.study.example, ...):
 * one HTTP server on 127.0.0.1 that the app reaches through the JVM proxy setting (http.proxyHost/http.proxyPort),
 * so it sees every absolute URL with its host. Each area registers its paths in {@link #ROUTES}; the answers are
 * computed from the request and the state in {@link Store} (seeded from stubs/host/data). Unknown paths get 404.
 */
public class LocalServer {

    /**
     * One area's handler for one path.
     */
    public interface Route {
        void handle(Request request) throws IOException;
    }

    /**
     * Path (without host and query) → route. Paths are the same on every host.
     */
    static final Map<String, Route> ROUTES = new HashMap<>();

    private static HttpServer server;
    private static int port;

    /**
     * Starts the server once per JVM, points the JVM proxy setting at it and returns its port.
     */
    public static synchronized int start() {
        // Robolectric may load this class again in another class loader; the server already running in
        // this JVM is then reused.
        if (server == null && System.getProperty("localserver.port") != null) {
            return Integer.parseInt(System.getProperty("localserver.port"));
        }
        if (server == null) {
            try {
                Store.load();
                AccountHandler.register(ROUTES);
                ProductHandler.register(ROUTES);
                SyncHandler.register(ROUTES);
                ModesHandler.register(ROUTES);
                BankHandler.register(ROUTES);
                AnswerHandler.register(ROUTES);
                LiveHandler.register(ROUTES);
                VideoHandler.register(ROUTES);
                WebHandler.register(ROUTES);
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/", LocalServer::dispatch);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "localserver");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes the daemon flag of the thread that starts it, so a JVM
                // whose own work is done does not wait for the server.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                port = server.getAddress().getPort();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        System.setProperty("localserver.port", String.valueOf(port));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        try {
            Route route = ROUTES.get(request.path);
            // a path with its own ids in it: the route registered for the longest leading part ending in "/"
            for (String p = request.path; route == null && p.lastIndexOf('/') > 0; ) {
                p = p.substring(0, p.lastIndexOf('/'));
                route = ROUTES.get(p + "/");
            }
            if (route == null) {
                request.status(404, "text/plain", "no such path: " + request.host + request.path);
            } else {
                route.handle(request);
            }
        } catch (RuntimeException e) {
            request.status(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }
}
