// Stand-in for the app's backend (API and picture upload host), state seeded from seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static final String[] IP_KEYS = {"ipId", "ipName", "dicId", "dicName", "typeId", "typeName",
            "status", "statusDesc", "time", "auditRecord", "indexInfo"};
    private static final String[] WORK_KEYS = {"workId", "ipId", "loginId", "status", "statusDesc",
            "auditRecord", "time", "title", "questions"};
    private static final String AK = "stubak";
    private static final byte[] SK = "stub-secret-key".getBytes(StandardCharsets.UTF_8);

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> ips = new LinkedHashMap<>();
    private final Map<String, JSONObject> works = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> authorizations = new HashMap<>();

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = new JSONObject(new String(read(StubServer.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8).replace("{base}", base));
        for (JSONObject u : objects(seed.getJSONArray("users"))) {
            Set<String> f = new LinkedHashSet<>();
            for (int i = 0; i < u.getJSONArray("follows").length(); i++) f.add(u.getJSONArray("follows").getString(i));
            u.remove("follows");
            follows.put(u.getString("loginId"), f);
            users.put(u.getString("loginId"), u);
        }
        for (JSONObject ip : objects(seed.getJSONArray("ips"))) ips.put(ip.getString("ipId"), ip);
        for (JSONObject w : objects(seed.getJSONArray("works"))) works.put(w.getString("workId"), w);
        http.createContext("/", this::handle);
        http.start();
    }

    /** A fresh server on a free port of 127.0.0.1. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JSONObject user(String loginId) {
        return users.get(loginId);
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.optString("mobile").equals(mobile)) return u;
        return null;
    }

    public synchronized boolean follows(String loginId, String ipId) {
        return follows.containsKey(loginId) && follows.get(loginId).contains(ipId);
    }

    public synchronized JSONObject ip(String ipId) {
        return ips.get(ipId);
    }

    public synchronized JSONObject ipByName(String ipName) {
        for (JSONObject ip : ips.values()) if (ip.optString("ipName").equals(ipName)) return ip;
        return null;
    }

    public synchronized JSONObject work(String workId) {
        return works.get(workId);
    }

    /** The user's orders, newest first. */
    public synchronized List<JSONObject> works(String loginId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : works.values()) if (w.optString("loginId").equals(loginId)) list.add(w);
        list.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return list;
    }

    /** The authorization header of the latest request to this path, or null. */
    public synchronized String authorization(String path) {
        return authorizations.get(path);
    }

    /** An uploaded file, by its key. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        authorizations.put(path, ex.getRequestHeaders().getFirst("authorization"));
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", read(StubServer.class.getResourceAsStream("placeholder.png")));
            } else if (path.startsWith("files/")) {
                byte[] f = files.get(path.substring(6));
                if (f == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", f);
            } else if (type.startsWith("multipart/form-data")) {
                upload(ex, type, body);
            } else {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                JSONObject json = null;
                if (type.startsWith("application/json")) json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                else form(new String(body, StandardCharsets.UTF_8), p);
                Object r = api(path, p, json);
                if (r == null) send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, r instanceof Fail ? ((Fail) r).json
                        : new JSONObject().put("ret", 1).put("code", 0).put("msg", "ok").put("data", r));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, fail(500, String.valueOf(e)).json);
        }
    }

    private Object api(String path, Map<String, String> p, JSONObject json) throws Exception {
        String loginId = p.get("loginId");
        JSONObject user = loginId == null ? null : users.get(loginId);
        int index = p.containsKey("index") ? Integer.parseInt(p.get("index")) : 0;
        int size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : 20;
        switch (path) {
            case "common/v1/global":
                return seed.getJSONObject("global");
            case "common/v1/version":
                return seed.getJSONObject("version");
            case "v1/banner/list":
                return seed.getJSONArray("banners");
            case "v1/article/paged":
                return page(objects(seed.getJSONArray("articles")), index, size);
            case "v1/knowledge/paged":
                return page(objects(seed.getJSONArray("knowledge")), index, size);
            case "v1/ip/hots":
            case "v1/ip/rank/fastest":
            case "v1/ip/rank/type": {
                String typeId = path.endsWith("type") ? p.get("typeId") : null;
                String key = path.endsWith("fastest") ? "subheat" : "current";
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject ip : ips.values())
                    if (ip.getInt("status") == 3 && (typeId == null || typeId.equals(ip.getString("typeId")))) list.add(ipOut(ip, null));
                list.sort((a, b) -> Double.compare(b.optJSONObject("indexInfo").optDouble(key), a.optJSONObject("indexInfo").optDouble(key)));
                return page(list, index, size);
            }
            case "v1/ip/search": {
                String key = p.containsKey("ipName") ? p.get("ipName") : "";
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject ip : ips.values()) if (ip.getString("ipName").contains(key)) list.add(ipOut(ip, null));
                return page(list, 0, list.size());
            }
            case "v2/index/simple": {
                JSONObject ip = ips.get(p.get("ipId"));
                if (ip == null) return fail(404, "IP不存在");
                return new JSONObject().put("index", ip.getJSONObject("indexInfo").getDouble("current"))
                        .put("tips", "").put("temperdInfo", ip.optString("temperdInfo", "云衍指数由媒体、社交、搜索热度综合计算"))
                        .put("ipInfo", ipOut(ip, loginId)).put("modules", ip.optJSONArray("modules") == null ? new JSONArray() : ip.getJSONArray("modules"));
            }
            case "common/v1/sms/sendcode": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.isEmpty()) return fail(400, "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[stub sms] " + mobile + " code " + code);
                return new JSONObject();
            }
            case "v1/auth/smsLogin": {
                String mobile = p.get("mobile");
                if (mobile == null || !String.valueOf(p.get("code")).equals(codes.get(mobile))) return fail(1001, "验证码错误");
                JSONObject u = userByMobile(mobile);
                if (u == null) {
                    u = new JSONObject().put("loginId", "U" + nextId++).put("mobile", mobile).put("status", 1).put("auditRecord", "未认证");
                    users.put(u.getString("loginId"), u);
                    follows.put(u.getString("loginId"), new LinkedHashSet<>());
                }
                return u;
            }
            case "common/v1/uptoken": {
                String policy = b64(new JSONObject().put("scope", "bucket").put("deadline", 2000000000).toString().getBytes(StandardCharsets.UTF_8));
                return new JSONObject().put("domain", base + "files/").put("token", AK + ":" + sign(policy) + ":" + policy)
                        .put("prefix", "6".equals(p.get("type")) ? "cert" : "doc");
            }
            case "v1/user/detail":
                user = p.get("key") == null ? null : users.get(p.get("key"));
                return user == null ? fail(401, "请先登录") : user;
        }
        if (path.startsWith("v1/article/")) {
            String id = path.substring(11);
            for (JSONObject a : objects(seed.getJSONArray("articles"))) if (a.getString("acsId").equals(id)) return a;
            return fail(404, "文章不存在");
        }
        if (!path.startsWith("v")) return null;
        if (path.equals("v2/ipwork/add") && json != null) user = users.get(json.optString("loginId"));
        if (path.equals("v2/ip/add") && p.get("creater") != null) user = users.get(p.get("creater"));
        if (user == null) return fail(401, "请先登录");
        loginId = user.getString("loginId");
        long now = System.currentTimeMillis();
        switch (path) {
            case "v1/auth/resetBind": {
                String mobile = p.get("mobile");
                if (mobile == null || !String.valueOf(p.get("code")).equals(codes.get(mobile))) return fail(1001, "验证码错误");
                JSONObject other = userByMobile(mobile);
                if (other != null && other != user) return fail(1002, "该手机号已绑定其他账号");
                return user.put("mobile", mobile);
            }
            case "v2/auth/init": {
                String[] t = lookup(seed.getJSONObject("global").getJSONArray("userAuthType"), p.get("typeId"), p.get("dicId"));
                JSONArray q = new JSONArray();
                for (String url : indexed(p, "qualification")) q.put(new JSONObject().put("url", url));
                JSONObject a = new JSONObject().put("realName", p.get("realName")).put("realCode", p.get("realCode"))
                        .put("authType", Integer.parseInt(p.get("authType"))).put("dicName", t[1]).put("typeName", t[2]).put("qualification", q);
                return user.put("status", 2).put("auditRecord", "审核中").put("authInfo", a);
            }
            case "v1/user/isfollow": {
                if (!ips.containsKey(p.get("ipId"))) return fail(404, "IP不存在");
                Set<String> f = follows.get(loginId);
                if (!f.remove(p.get("ipId"))) f.add(p.get("ipId"));
                return new JSONObject().put("isfollow", f.contains(p.get("ipId")) ? 1 : 0);
            }
            case "v1/ip/myips": {
                List<JSONObject> list = new ArrayList<>();
                for (String id : follows.get(loginId)) list.add(ipOut(ips.get(id), loginId));
                Collections.reverse(list);
                return page(list, index, size);
            }
            case "v2/ip/add": {
                String name = p.get("ipName") == null ? "" : p.get("ipName").trim();
                String[] t = lookup(seed.getJSONObject("global").getJSONArray("ipType"), p.get("typeId"), null);
                if (name.isEmpty() || t[2] == null) return fail(400, "请填写IP名称并选择类型");
                for (JSONObject ip : ips.values())
                    if (ip.getString("ipName").equals(name) && ip.getString("typeId").equals(p.get("typeId"))) return fail(409, "该IP已存在");
                String id = "IP" + nextId++;
                ips.put(id, new JSONObject().put("ipId", id).put("ipName", name).put("dicId", t[0]).put("dicName", t[1])
                        .put("typeId", p.get("typeId")).put("typeName", t[2]).put("status", 1).put("statusDesc", "审核中")
                        .put("time", now).put("creater", loginId).put("indexInfo", new JSONObject().put("current", 0)
                                .put("previous", 0).put("ctime", now).put("ptime", now).put("heat", 0).put("subheat", 0)));
                follows.get(loginId).add(id);
                return new JSONObject().put("ipId", id);
            }
            case "v2/ipwork/add": {
                String id = "W" + nextId++;
                works.put(id, new JSONObject().put("workId", id).put("loginId", loginId).put("title", json.optString("title"))
                        .put("contacts", json.optString("contacts")).put("wechat", json.optString("wechat"))
                        .put("questions", json.optJSONArray("questions") == null ? new JSONArray() : json.getJSONArray("questions"))
                        .put("status", 1).put("statusDesc", "审核中").put("time", now).put("copyrights", new JSONArray())
                        .put("dynamics", new JSONArray().put(event("提交需求", ""))));
                return new JSONObject().put("workId", id);
            }
            case "v1/ipwork/myips": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject w : works(loginId)) list.add(workOut(w, false));
                return page(list, index, size);
            }
        }
        if (!path.startsWith("v1/ipwork/")) return null;
        JSONObject w = works.get(p.containsKey("workId") ? p.get("workId") : path.substring(10));
        if (w == null || !w.getString("loginId").equals(loginId)) return fail(403, "订单不存在或不属于当前用户");
        switch (path) {
            case "v1/ipwork/replace": {
                JSONObject ip = ips.get(p.get("ipId"));
                if (ip == null || ip.getInt("status") != 3) return fail(400, "该IP正在审核中或未通过审核");
                w.put("ipId", ip.getString("ipId")).getJSONArray("dynamics").put(event("关联IP", ip.getString("ipName")));
                return new JSONObject();
            }
            case "v1/ipwork/copyright/add": {
                List<String> urls = indexed(p, "copyrights");
                if (urls.isEmpty()) return fail(400, "请上传版权证明");
                for (String u : urls) w.getJSONArray("copyrights").put(u);
                w.getJSONArray("dynamics").put(event("提交版权证明", urls.size() + "份"));
                return new JSONObject();
            }
            default:
                return workOut(w, true);
        }
    }

    /** Qiniu form upload: multipart fields token, key, file (crc32 checked when sent). */
    private void upload(HttpExchange ex, String type, byte[] body) throws Exception {
        Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        String error = null;
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(sign(t[2]))
                || new JSONObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getLong("deadline") < System.currentTimeMillis() / 1000) {
            error = "bad token";
        } else if (!parts.containsKey("file")) {
            error = "file is empty";
        } else if (parts.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(parts.get("file"));
            if (!new String(parts.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(crc.getValue()))) error = "crc32 not match";
        }
        ex.getResponseHeaders().set("X-Reqid", "stub" + nextId++);
        if (error != null) {
            send(ex, error.equals("bad token") ? 401 : 400, "application/json", new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The hash is the URL-safe Base64 of the plain SHA-1 digest, unlike Qiniu, whose etag for
        // a file of up to 4 MB puts one prefix byte before that digest.
        String hash = b64(MessageDigest.getInstance("SHA-1").digest(parts.get("file")));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        // An existing key is simply overwritten here, whereas Qiniu refuses an upload that would
        // put different content under a key that is already taken when the policy scope names only
        // the bucket.
        files.put(key, parts.get("file"));
        sendJson(ex, new JSONObject().put("hash", hash).put("key", key));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, sep, start);
            if (start < 0 || end < 0) break;
            String head = new String(body, pos, start - pos, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), Arrays.copyOfRange(body, start + 4, end));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JSONObject ipOut(JSONObject ip, String loginId) throws Exception {
        return new JSONObject(ip, IP_KEYS).put("isfollow", follows(loginId, ip.getString("ipId")) ? 1 : 0);
    }

    private JSONObject workOut(JSONObject w, boolean detail) throws Exception {
        JSONObject o = new JSONObject(w, WORK_KEYS);
        if (detail) o.put("dynamics", w.getJSONArray("dynamics"));
        if (w.has("ipId")) o.put("ipInfo", ipOut(ips.get(w.getString("ipId")), w.getString("loginId")));
        return o;
    }

    private JSONObject event(String title, String desc) throws Exception {
        return new JSONObject().put("did", "D" + nextId++).put("title", title).put("desc", desc).put("time", System.currentTimeMillis());
    }

    private static JSONObject page(List<JSONObject> all, int index, int size) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = index; i < Math.min(all.size(), index + size); i++) items.put(all.get(i));
        return new JSONObject().put("index", index).put("pageCount", size > 0 ? (all.size() + size - 1) / size : 0)
                .put("total", all.size()).put("size", items.length()).put("items", items);
    }

    /** {parent id, parent name, child name} of typeId (a child, or a parent) or else dicId in a type tree. */
    private static String[] lookup(JSONArray tree, String typeId, String dicId) throws Exception {
        for (JSONObject parent : objects(tree)) {
            String[] r = {parent.getString("dicId"), parent.getString("name"), null};
            if (r[0].equals(typeId) || r[0].equals(dicId) && typeId == null) return r;
            for (JSONObject child : objects(parent.getJSONArray("items"))) {
                if (child.getString("typeId").equals(typeId)) {
                    r[2] = child.getString("name");
                    return r;
                }
            }
        }
        return new String[3];
    }

    private static List<String> indexed(Map<String, String> p, String name) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) if (p.containsKey(name + "[" + i + "]")) list.add(p.get(name + "[" + i + "]"));
        return list;
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SK, "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static Fail fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 0);
        m.put("code", code);
        m.put("msg", msg);
        Fail f = new Fail();
        f.json = new JSONObject(m);
        return f;
    }

    private static class Fail {
        JSONObject json;
    }

    private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
