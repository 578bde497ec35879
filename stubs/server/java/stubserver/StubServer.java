package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's servers, for tests and the start command on this machine: the JDK's
 * HTTP server answering the old /nsapi API (NetTaskManagement and the direct Volley requests) and
 * the static files the app loads. State lives in memory (State), seeded from the data files.
 * Replies use the envelope {"code": int (0 ok, negative error), "message": String, "data": ...}.
 */
public class StubServer {

    /** A route: returns the reply's data (wrapped in the envelope) or a Raw body. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as is, not wrapped. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw json(Object o) {
            return new Raw(200, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A whole envelope with a chosen code, for replies that are not plain successes. */
    public static class Envelope {
        final int code;
        final String message;
        final Object data;

        public Envelope(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final String PREFIX = "/nsapi/";

    /** routes answered without a session (PROTOCOL.md section 0); pages and files check for themselves */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("LoginEncrypt", "Getverification",
            "RegisterForPhoneEncrypt", "RegisterForEmailEncrypt", "RetrievePhonePasswordEncrypt", "RecallPassword",
            "RegionCode", "RegionCodeWithAll", "MyApkUpdate", "AdvertistmentGetData"));
    static final Set<String> STATIC = new HashSet<>(Arrays.asList("style", "img", "zip", "files"));

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    public final int port;
    public final State state;
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    /** the new JSON API (/c/v1/) */
    private final ApiV1 v1;
    private final V1Courses v1Courses;
    /** the arena: its push channel listens on TCP port = HTTP port + 1 (the app derives it the same way) */
    final NsArena arena;

    private StubServer(int port) throws IOException {
        this.port = port;
        this.state = new State();
        new NsApi(this).register();
        v1 = new ApiV1(this);
        v1.register();
        v1Courses = new V1Courses(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        arena = new NsArena(this, port + 1);
        arena.register();
        // the server's dispatcher thread takes its daemon flag from the thread that starts it
        Thread starter = new Thread(http::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized StubServer start(int port) {
        StubServer s = RUNNING.get(port);
        if (s != null)
            return s;
        try {
            s = new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException("stub server cannot listen on " + port, e);
        }
        RUNNING.put(port, s);
        return s;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
        arena.stop();
        pool.shutdownNow();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer s = start(port);
        System.out.println("stub server on " + s.baseUrl() + PREFIX + " (" + s.routes.size() + " routes)");
        Thread.currentThread().join();
    }

    void route(String name, Route r) {
        routes.put(name, r);
    }

    /**
     * A path of the new JSON API (c/v1) answered by the route: the user is the one whose session
     * the "token" header names (else the old headers'); replies use the envelope with code 1000000,
     * 1110002 when there is no session.
     */
    void context(String path, Route r) {
        http.createContext(path, ex -> {
            try {
                Object reply;
                synchronized (state) {
                    Req req = new Req(ex, state);
                    State.User byToken = state.userForSession(null, req.header("token", null));
                    if (byToken != null)
                        req.user = byToken;
                    String rest = ex.getRequestURI().getPath().substring(path.length());
                    req.rest = rest.replaceAll("^/+|/+$", "").isEmpty() ? new String[0] : rest.replaceAll("^/+|/+$", "").split("/");
                    if (req.user == null)
                        reply = new Envelope(1110002, "用户会话过期", null);
                    else
                        reply = r.handle(req);
                }
                send(ex, reply instanceof Raw || reply instanceof Envelope ? reply : new Envelope(1000000, "", reply));
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, new Envelope(-9, "server error: " + t, null));
            } finally {
                ex.close();
            }
        });
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            Object reply;
            String path = ex.getRequestURI().getPath();
            synchronized (state) {
                Req req = new Req(ex, state);
                reply = dispatch(path, req);
            }
            send(ex, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, new Envelope(-9, "server error: " + t, null));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Req req) throws Exception {
        if (path.startsWith(ApiV1.PREFIX)) {
            // the new API's header "token" (a session key) names the user too (HttpService)
            State.User byToken = state.userForSession(null, req.header("token", null));
            if (byToken != null)
                req.user = byToken;
            Object course = v1Courses.dispatch(req, path);
            return course != null ? course : v1.dispatch(path, req);
        }
        if (!path.startsWith(PREFIX))
            return new Raw(404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        String name = path.substring(PREFIX.length());
        while (name.endsWith("/"))
            name = name.substring(0, name.length() - 1);
        // longest route name that is a prefix of the path; what follows are path arguments
        String key = name;
        while (!routes.containsKey(key) && key.contains("/"))
            key = key.substring(0, key.lastIndexOf('/'));
        Route route = routes.get(key);
        if (route == null)
            route = routes.get(key.toLowerCase());
        if (route == null)
            return new Raw(404, "application/json; charset=UTF-8",
                    GSON.toJson(envelope(-404, "no such route " + name, null)).getBytes(StandardCharsets.UTF_8));
        if (req.user == null && !OPEN.contains(key) && !key.contains("/") && !STATIC.contains(key))
            return new Envelope(Req.Fail.NOT_LOGGED_IN, "请先登录", null);
        String rest = name.length() > key.length() ? name.substring(key.length() + 1) : "";
        req.rest = rest.isEmpty() ? new String[0] : rest.split("/");
        try {
            return route.handle(req);
        } catch (Req.Fail f) {
            return new Envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private void send(HttpExchange ex, Object reply) throws IOException {
        Raw raw;
        if (reply instanceof Raw)
            raw = (Raw) reply;
        else if (reply instanceof Envelope) {
            Envelope e = (Envelope) reply;
            raw = Raw.json(envelope(e.code, e.message, e.data));
        } else
            raw = Raw.json(envelope(0, "", reply));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        }
    }
}
