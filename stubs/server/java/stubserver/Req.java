package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed request: method, path, the basic headers, query and form parameters (a JSON object
 * body is also kept whole, and its top-level plain values are added to the parameters), and the
 * user of the session the headers name.
 */
public class Req {
    public final String method;
    public final String path;
    /** path segments after the route name (for routes like express/query/{corp}/{no}) */
    public String[] rest = new String[0];
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public JsonElement json;
    public String body = "";
    /** the logged-in user, or null */
    public State.User user;

    Req(HttpExchange ex, State state) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty())
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = header("content-type", "");
        String trimmed = body.trim();
        if (type.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
            } catch (RuntimeException e) {
                json = null;
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive())
                        params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (!trimmed.isEmpty()) {
            parseForm(body);
        }
        user = state.userForSession(header("userid", params.get("userid")),
                header("userkey", params.get("userkey")));
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String header(String name, String def) {
        String v = headers.get(name.toLowerCase());
        return v == null ? def : v;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    public String str(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** a required parameter */
    public String str(String name) {
        String v = params.get(name);
        if (v == null)
            throw new Fail(-2, "missing parameter " + name);
        return v;
    }

    public int integer(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty())
            return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(-2, "bad parameter " + name);
        }
    }

    public long lng(String name, long def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty())
            return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(-2, "bad parameter " + name);
        }
    }

    public boolean bool(String name, boolean def) {
        String v = params.get(name);
        if (v == null || v.isEmpty())
            return def;
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** the JSON body as an object, or an empty one */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** the session's user; refuses the request when there is none */
    public State.User requireUser() {
        if (user == null)
            throw new Fail(Fail.NOT_LOGGED_IN, "not logged in");
        return user;
    }

    /** An error reply: the request ends with {"code": code, "message": message}. */
    public static class Fail extends RuntimeException {
        public static final int NOT_LOGGED_IN = -1;
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
