package stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the app's servers, which can't be had here: one HTTPS server on 127.0.0.1:443 (every host name
 * of stubs/hosts points there; the build settings stub.address and stub.hosts move both to another loopback
 * address) that answers each host and path with the reply the current run or test gave it,
 * 404 otherwise, and records the requests it received. Paths under {@code /hub} are the SignalR hub
 * (https://message.knowledge.example/hub): negotiate, then the JSON protocol over WebSocket; it records what the
 * app invokes ({@link #hubMessages()}) and sends invocations to the app ({@link #hubSend}).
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

    /** Forgets the replies and the requests (and the hub's messages and connections). */
    public static void reset() {
        replies().clear();
        received().clear();
        hubReceived().clear();
        hubClients().clear();
    }

    /** The messages the app sent to the hub (JSON, handshake and pings left out), oldest first. */
    public static List<String> hubMessages() {
        return new ArrayList<>(hubReceived());
    }

    /** Invokes a hub method on the app over every open hub connection, with string arguments. */
    public static void hubSend(String target, String... args) {
        StringBuilder json = new StringBuilder("{\"type\":1,\"target\":\"").append(target).append("\",\"arguments\":[");
        for (int i = 0; i < args.length; i++) {
            json.append(i > 0 ? "," : "").append('"').append(args[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        json.append("]}\u001e");
        for (Consumer<String> client : hubClients()) client.accept(json.toString());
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

    @SuppressWarnings("unchecked")
    private static List<String> hubReceived() {
        return (List<String>) state()[2];
    }

    /** Senders of the open hub connections (JDK type, callable from every class loader). */
    @SuppressWarnings("unchecked")
    private static List<Consumer<String>> hubClients() {
        return (List<Consumer<String>>) state()[3];
    }

    @SuppressWarnings("unchecked")
    private static synchronized Object[] state() {
        synchronized (System.getProperties()) {
            Object[] state = (Object[]) System.getProperties().get(KEY);
            if (state == null) {
                state = new Object[]{new ConcurrentHashMap<String, String>(), new CopyOnWriteArrayList<Object[]>(),
                        new CopyOnWriteArrayList<String>(), new CopyOnWriteArrayList<Consumer<String>>()};
                start(state);
                System.getProperties().put(KEY, state);
            }
            return state;
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Object[] state) {
        final Map<String, String> replies = (Map<String, String>) state[0];
        final List<Object[]> received = (List<Object[]>) state[1];
        final List<String> hubReceived = (List<String>) state[2];
        final List<Consumer<String>> hubClients = (List<Consumer<String>>) state[3];
        try {
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            MockWebServer server = new MockWebServer();
            server.useHttps(ssl.getSocketFactory(), false);
            server.setProtocolNegotiationEnabled(false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String host = request.getHeader("Host");
                    if (host != null) host = host.replaceFirst(":443$", "");
                    String url = "https://" + host + request.getPath();
                    Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    headers.putAll(request.getHeaders().toMultimap());
                    received.add(new Object[]{request.getMethod(), url, request.getBody().readString(StandardCharsets.UTF_8), headers});
                    String path = key(url).replaceFirst("^[^/]*", "");
                    if (path.equals("/hub/negotiate")) {
                        // Every negotiate gets the same fixed connectionId and token, whereas a
                        // SignalR server gives each connection its own.
                        return json(200, "{\"connectionId\":\"c-1\",\"connectionToken\":\"t-1\",\"negotiateVersion\":1,"
                                + "\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\"]}]}");
                    }
                    if (path.equals("/hub") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                        return new MockResponse().withWebSocketUpgrade(hub(hubReceived, hubClients));
                    }
                    String reply = replies.get(key(url));
                    if ("HEAD".equals(request.getMethod())) {
                        // a HEAD reply has no body: one would be read as the next reply on the same connection
                        return new MockResponse().setResponseCode(reply == null ? 404 : 200);
                    }
                    return json(reply == null ? 404 : 200, reply == null ? "no reply for " + url : reply);
                }
            });
            server.start(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), 443);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** One hub connection: answers the handshake, records the app's invocations, sends what the test gives. */
    private static WebSocketListener hub(final List<String> hubReceived, final List<Consumer<String>> hubClients) {
        return new WebSocketListener() {
            private Consumer<String> sender;

            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                sender = webSocket::send;
                hubClients.add(sender);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                for (String message : text.split("\u001e")) {
                    // Any handshake naming a protocol gets the empty success reply, whatever
                    // protocol it names; a SignalR server answers an unsupported one with an
                    // error.
                    if (message.contains("\"protocol\"")) {
                        webSocket.send("{}\u001e");
                    } else if (message.equals("{\"type\":6}")) {
                        // answering pings keeps the link open: no timeout, no reconnect
                        webSocket.send(message + "\u001e");
                    } else if (!message.isEmpty()) {
                        // Invocations are only recorded. No completion is sent back, unlike a
                        // SignalR server, which answers an invocation that carries an
                        // invocationId.
                        hubReceived.add(message);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // SignalR's Java client sends its text frames as binary ones
                onMessage(webSocket, bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                hubClients.remove(sender);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                hubClients.remove(sender);
            }
        };
    }
}
