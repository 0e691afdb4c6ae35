/*
 * Stand-in for the app's backend (the merchant API app_ylmerc on port 19022, the bank-branch lookup
 * hx_manager on 19006 and the agreement page app_hxagent on 19023). It listens on 127.0.0.1 and keeps
 * its state in memory, seeded from stubs/server/seed.json (or the file named by -Dxfb.seed).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevo.xfb.utils.Des3Util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class StubServer {
    interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static State state;
    private static boolean started;
    /** Paths whose next request gets a maintenance page in place of the backend's reply. */
    private static final Set<String> DOWN = new HashSet<>();
    /** The host name the current request was sent to; the seed's addresses are answered with it. */
    private static String reached;

    static {
        Accounts.routes(ROUTES);
        Trade.routes(ROUTES);
        Cards.routes(ROUTES);
    }

    private static class Port extends NanoHTTPD {
        Port(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return StubServer.serve(session);
        }
    }

    public static void start() throws Exception {
        synchronized (LOCK) {
            if (started) return;
            if (state == null) state = new State();
            for (int port : new int[]{19022, 19006, 19023}) {
                new Port(port).start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            }
            started = true;
        }
    }

    /** Drops every change and loads the seed again. */
    public static void reset() throws Exception {
        synchronized (LOCK) {
            state = new State();
            DOWN.clear();
        }
    }

    /** Answers the next request to this path with an HTML maintenance page (status 200), as a gateway does when the backend is down. */
    public static void down(String path) {
        synchronized (LOCK) {
            DOWN.add(path);
        }
    }

    /** The SMS inbox of a mobile: the code last sent to it, or null. */
    public static String smsTo(String mobile) {
        synchronized (LOCK) {
            String[] sent = state.sms.get(mobile);
            return sent == null ? null : sent[0];
        }
    }

    /** What the server now holds (the seed as changed by the calls, and the join applications). */
    public static JsonObject data() {
        synchronized (LOCK) {
            JsonObject copy = state.data.deepCopy();
            copy.add("applications", GSON.toJsonTree(state.applications));
            return copy;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on 127.0.0.1:19022, 19006, 19023");
        Thread.currentThread().join();
    }

    private static Response serve(IHTTPSession session) {
        Map<String, String> p = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) {
                // NanoHTTPD reads text parts as ASCII unless the request names a charset
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(new HashMap<String, String>());
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) p.put(e.getKey(), e.getValue().get(0));
            }
        } catch (Exception e) {
            System.out.println("Unreadable body: " + e);
        }
        String path = session.getUri();
        if (path.startsWith("/app_hxagent/") && path.endsWith(".png")) return image(path);
        synchronized (LOCK) {
            if (DOWN.remove(path)) return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", "<html><body>系统维护中</body></html>");
        }
        Handler handler = ROUTES.get(path);
        if (handler == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
        Object out;
        synchronized (LOCK) {
            String host = session.getHeaders().get("host");
            reached = host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", "");
            try {
                out = handler.handle(p);
            } catch (Fail f) {
                out = map("code", f.code, "msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = map("code", "9999", "msg", "系统异常");
            }
            out = out instanceof String ? out : json(out);
        }
        String mime = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        return newFixedLengthResponse(Response.Status.OK, mime, (String) out);
    }

    /** JSON of a reply, with the seed's server addresses pointed at the host the request reached. */
    static String json(Object out) {
        return GSON.toJson(out).replaceAll("http://203\\.0\\.113\\.(10|26):", "http://" + reached + ":");
    }

    /** The pictures the seed names (logos, adverts): a solid square whose colour follows the name. */
    private static Response image(String path) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return newFixedLengthResponse(Response.Status.OK, "image/png",
                    new ByteArrayInputStream(out.toByteArray()), out.size());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    // ---- helpers for the handlers ----

    static State state() {
        return state;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object response) {
        return map("code", "0000", "msg", msg, "response", response);
    }

    static Map<String, Object> done(String msg) {
        return map("code", "0000", "msg", msg);
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("0001", "参数缺失：" + key);
        return v.trim();
    }

    static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String des3Encode(String plain) throws Exception {
        return Des3Util.encode(plain);
    }

    static String des3Decode(String key, String cipher) {
        try {
            return Des3Util.decode(cipher);
        } catch (Exception e) {
            throw new Fail("0001", "参数解密失败：" + key);
        }
    }

    /** The params are the 3DES JSON in requestData; the reply stays plain. */
    static Handler dec(Handler h) {
        return p -> h.handle(fields(des3Decode("requestData", need(p, "requestData"))));
    }

    /** As dec, and the reply is {"responseData": 3DES(JSON)}. */
    static Handler enc(Handler h) {
        return p -> {
            Object out;
            try {
                out = dec(h).handle(p);
            } catch (Fail f) {
                out = map("code", f.code, "msg", f.getMessage());
            }
            return map("responseData", des3Encode(json(out)));
        };
    }

    /** BaseRequestBean in requestData (plain JSON): the dto's keys, found at any depth, join the params. */
    static Handler baseRequest(Handler h) {
        return p -> {
            Map<String, String> all = fields(need(p, "requestData"));
            all.putAll(p);
            return h.handle(all);
        };
    }

    private static Map<String, String> fields(String json) {
        Map<String, String> out = new HashMap<>();
        try {
            collect(JsonParser.parseString(json), out);
        } catch (RuntimeException e) {
            throw new Fail("0001", "参数格式错误：requestData");
        }
        return out;
    }

    private static void collect(JsonElement e, Map<String, String> out) {
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getValue().isJsonPrimitive()) out.putIfAbsent(f.getKey(), f.getValue().getAsString());
            else collect(f.getValue(), out);
        }
    }

    /** A copy of a seed object with only the given keys (missing ones as ""). */
    static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, State.s(o, k));
        return m;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
