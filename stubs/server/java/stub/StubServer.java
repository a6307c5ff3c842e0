package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers, which can't be had here: one HTTPS server on 127.0.0.1:443 (every host name
 * of stubs/hosts points there) that answers each host and path with the reply the current run or test gave it,
 * 404 otherwise, and records the requests it received.
 * <p>
 * State lives in JDK objects kept in the system properties, so every class loader (Robolectric makes one per
 * sandbox) shares the one server.
 */
public final class StubServer {

    private static final String KEY = "stub.server.state";

    /** One recorded request. */
    public static final class Request {
        public final String method;
        public final String url;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String url, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.url = url;
            this.body = body;
            this.headers = headers;
        }
    }

    private StubServer() {
    }

    /** Gives the reply for a URL ("https://host/path", query ignored); starts the server when needed. */
    public static void reply(String url, String body) {
        replies().put(key(url), body);
    }

    /** The requests received for a URL (query ignored), oldest first. */
    public static List<Request> requests(String url) {
        List<Request> list = new ArrayList<>();
        for (Object[] r : received()) {
            if (key((String) r[1]).equals(key(url))) {
                @SuppressWarnings("unchecked")
                Map<String, List<String>> headers = (Map<String, List<String>>) r[3];
                list.add(new Request((String) r[0], (String) r[1], (String) r[2], headers));
            }
        }
        return list;
    }

    /** The body of the last request received for a URL, or null. */
    public static String lastBody(String url) {
        List<Request> list = requests(url);
        return list.isEmpty() ? null : list.get(list.size() - 1).body;
    }

    /** Forgets the replies and the requests. */
    public static void reset() {
        replies().clear();
        received().clear();
    }

    private static String key(String url) {
        String s = url.replaceFirst("^https?://", "");
        int q = s.indexOf('?');
        return q < 0 ? s : s.substring(0, q);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> replies() {
        return (Map<String, String>) state()[0];
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> received() {
        return (List<Object[]>) state()[1];
    }

    private static synchronized Object[] state() {
        synchronized (System.getProperties()) {
            Object[] state = (Object[]) System.getProperties().get(KEY);
            if (state == null) {
                state = new Object[]{new ConcurrentHashMap<String, String>(), new CopyOnWriteArrayList<Object[]>()};
                start((Map<String, String>) state[0], (List<Object[]>) state[1]);
                System.getProperties().put(KEY, state);
            }
            return state;
        }
    }

    private static void start(final Map<String, String> replies, final List<Object[]> received) {
        try {
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    if (host != null) host = host.replaceFirst(":443$", "");
                    String url = "https://" + host + exchange.getRequestURI();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = exchange.getRequestBody();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    received.add(new Object[]{exchange.getRequestMethod(), url,
                            new String(body.toByteArray(), StandardCharsets.UTF_8),
                            new java.util.HashMap<>(exchange.getRequestHeaders())});
                    String reply = replies.get(key(url));
                    byte[] bytes = (reply == null ? "no reply for " + url : reply).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            });
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }
}
