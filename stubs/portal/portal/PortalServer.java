// The local replacement of the portal server, for the start and the tests: a small in-process
// HTTP server that answers the app's phone_interface2.jsp calls from in-memory state, seeded
// from /portal/portal-data.json. Binds 127.0.0.1 on a free port.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through handle: paths under /img/ ending in .png get a 64x64 single-colour
 * PNG, paths ending in /phone_interface2.jsp get JSON, and any other path gets a 404 with no body.
 * For the JSON path, query and form-body parameters are merged into one map, with body values
 * replacing query values of the same name, and any exception while parsing or answering becomes
 * {"result":false}. respond runs under the object's lock and records the map by action_type for
 * lastRequest. answer then dispatches on action_type, reading data and sometimes changing it:
 * mb_reg appends a user and the edit actions overwrite user fields. List actions filter through
 * select, newest "date" first, and page then cuts one page of the results.
 */
public class PortalServer {
    private static final int PAGE = 15;
    private static final String[] PROFILE = {"nickname", "idcard", "phone", "qq", "weixin", "tel", "email", "address"};
    private static final String[] ADMIN = {"dept_id", "nuit_id", "is_tj", "is_bj"};

    /** The live state; tests may change it while the server runs. */
    public final JSONObject data;
    private final HttpServer http;
    private final Map<String, Map<String, String>> last = new HashMap<>();

    private PortalServer(JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static PortalServer start() {
        try (InputStream in = PortalServer.class.getResourceAsStream("/portal/portal-data.json")) {
            if (in == null) throw new IllegalStateException("/portal/portal-data.json not on the class path");
            return new PortalServer(new JSONObject(new String(read(in), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The form parameters of the latest request with this action_type, or null. */
    public synchronized Map<String, String> lastRequest(String actionType) {
        return last.get(actionType);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                body = png(path);
                type = "image/png";
            } else if (path.endsWith("/phone_interface2.jsp")) {
                Map<String, String> p = new HashMap<>();
                String json;
                try {
                    parse(ex.getRequestURI().getRawQuery(), p);
                    parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
                    json = respond(p);
                } catch (Exception e) {
                    json = "{\"result\":false}";
                }
                body = json.getBytes(StandardCharsets.UTF_8);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private synchronized String respond(Map<String, String> p) throws JSONException {
        last.put(s(p, "action_type"), p);
        return answer(p).toString();
    }

    private Object answer(Map<String, String> p) throws JSONException {
        String uid = s(p, "user_id"), kw = s(p, "kw"), node = s(p, "node_id");
        int cp = num(p.get("cp"));
        Predicate<JSONObject> own = o -> uid.equals(o.optString("user_id"));
        Predicate<JSONObject> atNode = o -> node.isEmpty() || has(o.optJSONArray("nodes"), node);
        JSONObject u, r;
        switch (s(p, "action_type")) {
            case "login":
                u = find("account", s(p, "account"));
                if (u == null || !u.optString("pw").equals(s(p, "pw"))) return fail();
                r = ok().put("user_name", u.optString("user_name")).put("user_id", u.optString("user_id"));
                if (u.optString("account").length() == 5) for (String k : ADMIN) r.put(k, u.optString(k));
                return r;
            case "mb_reg": {
                String account = s(p, "account"), id;
                if (account.isEmpty() || find("account", account) != null) return fail();
                JSONArray users = data.getJSONArray("users");
                int n = 1000 + users.length();
                do id = "u" + ++n; while (find("user_id", id) != null);
                users.put(new JSONObject().put("account", account).put("pw", s(p, "pw"))
                        .put("user_id", id).put("user_name", account));
                return ok().put("user_name", account).put("user_id", id);
            }
            case "mb_pw":
            case "edit_pw":
                return store(uid, p, "pw");
            case "mb_info_edit":
                return store(uid, p, PROFILE);
            case "set_receive_type":
                return store(uid, p, "is_bj", "is_tj");
            case "mb_info":
                u = find("user_id", uid);
                if (u == null) return fail();
                r = new JSONObject();
                for (String k : PROFILE) r.put(k, u.opt(k));
                return r;
            case "version":
                return new JSONObject(data.getJSONObject("version").toString());
            case "zwyw_index":
                r = new JSONObject().put("yunfuwu_url", data.optString("yunfuwu_url"));
                String[][] parts = {{"zwyw", "10002"}, {"bmdt", "10003"}, {"jddt", "10004"}};
                for (String[] q : parts)
                    r.put(q[0], page(select("news", "", o -> q[1].equals(o.optString("cat_id"))), 1, 6, "id", "title"));
                return r.put("tzgg", page(select("notices", "", o -> true), 1, 6, "id", "title"));
            case "zwyw_top_img": {
                JSONArray b = data.getJSONArray("banners"), out = new JSONArray();
                for (int i = 0; i < b.length(); i++) {
                    JSONObject o = b.getJSONObject(i);
                    out.put(new JSONObject().put("img", url() + "/img/" + (i + 1) + ".png")
                            .put("id", o.optString("id")).put("title", o.optString("title")));
                }
                return out;
            }
            case "zwyw_list": {
                Set<String> cats = new HashSet<>();
                for (String c : s(p, "cat_id").split(",")) if (!c.trim().isEmpty()) cats.add(c.trim());
                return page(select("news", kw, o -> cats.isEmpty() || cats.contains(o.optString("cat_id"))), cp, PAGE, "id", "title");
            }
            case "tzlb_list":
                return page(select("notices", kw, o -> true), cp, PAGE, "id", "title");
            case "bszn_dept":
                return page(select("depts", "", o -> true), 1, Integer.MAX_VALUE, "id", "title");
            case "bszn_list":
                return page(select("guides", kw, atNode), cp, PAGE, "id", "title", "item_class");
            case "bszn_yy_list":
                return page(select("yy", kw, atNode), cp, PAGE, "id", "title");
            case "bszn_ys_list":
                return page(select("ys", kw, atNode), cp, PAGE, "id", "title");
            case "mb_yuyue_list":
                return page(select("yuyue", "", own), cp, PAGE, "id", "title");
            case "mb_yushen_list":
                return page(select("yushen", "", own), cp, PAGE, "id", "title");
            case "event_list": {
                String f = s(p, "sflag");
                return page(select("cases", kw, own.and(o -> flag(o, f))), cp, PAGE, "id", "e_code", "title");
            }
            case "bj_count_prompt":
                r = new JSONObject();
                String[][] counts = {{"wwc", "wwc"}, {"limit", "warn_flag"}, {"over", "limit_flag"}, {"bj", "bj_flag"}};
                for (String[] c : counts) r.put(c[0], select("cases", "", own.and(o -> flag(o, c[1]))).size());
                return r;
            case "getMyAppMsgList":
                return page(select("msgs", "", own), cp, PAGE, "title", "content", "send_time");
            default:
                return fail();
        }
    }

    /** Case flags; "due" and "done" are day offsets from today, "done" null while unfinished. */
    private static boolean flag(JSONObject c, String f) {
        boolean open = c.isNull("done");
        int due = c.optInt("due");
        switch (f) {
            case "wwc": return open;
            case "warn_flag": return open && due >= 0 && due <= 2;
            case "limit_flag": return open && due < 0;
            case "bj_flag": return !open && c.optInt("done") == 0;
            default: return false;
        }
    }

    private JSONObject find(String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).optString(key).equals(value)) return users.getJSONObject(i);
        return null;
    }

    private JSONObject store(String uid, Map<String, String> p, String... keys) throws JSONException {
        JSONObject u = find("user_id", uid);
        if (u == null) return fail();
        for (String k : keys) if (p.containsKey(k)) u.put(k, p.get(k));
        return ok();
    }

    /** Items of a list whose title contains kw and that pass f, newest "date" first. */
    private List<JSONObject> select(String list, String kw, Predicate<JSONObject> f) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("title").contains(kw) && f.test(o)) out.add(o);
        }
        out.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
        return out;
    }

    /** Page cp (1-based) of the items, each cut down to the given keys. */
    private static JSONArray page(List<JSONObject> items, int cp, int size, String... keys) throws JSONException {
        JSONArray r = new JSONArray();
        for (long i = (cp - 1L) * size; i < Math.min(items.size(), (long) cp * size); i++) {
            JSONObject o = new JSONObject();
            for (String k : keys) o.put(k, items.get((int) i).opt(k));
            r.put(o);
        }
        return r;
    }

    private static boolean has(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", true);
    }

    private static JSONObject fail() throws JSONException {
        return new JSONObject().put("result", false);
    }

    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static int num(String s) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** A 64x64 square of one colour, picked from the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, name.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
