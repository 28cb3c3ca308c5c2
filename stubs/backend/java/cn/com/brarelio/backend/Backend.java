// STAND-IN, not the real service: a small in-memory replacement for the app's backend (auth/, upms/,
// video/clt/) and for the OSS bucket UploadUtils writes to, for tests and local runs on loopback.
// Test class path and the start command only, never part of the app.
// Run: java -cp gson-2.8.5.jar:stubs/backend/resources stubs/backend/java/cn/com/brarelio/backend/Backend.java [port]
package cn.com.brarelio.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.*;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.stream.Collectors;

public class Backend {
    static { System.setProperty("java.awt.headless", "true"); }
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String KEY = "1234567887654321", CLIENT = "Basic emVicmE6emVicmE=", JSON = "application/json;charset=UTF-8";

    /** A stored or rendered object: a JSON-ready map with typed getters. */
    public static class R extends LinkedHashMap<String, Object> {
        public R p(String k, Object v) { put(k, v); return this; }
        public String s(String k) { Object o = get(k); return o == null ? null : String.valueOf(o); }
        public long l(String k) {
            Object o = get(k);
            try { return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : (long) Double.parseDouble(o.toString()); }
            catch (NumberFormatException e) { return 0; }
        }
        public int i(String k) { return (int) l(k); }
        R copy() { R r = new R(); r.putAll(this); return r; }
    }

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }
    static class Bare { final Object o; Bare(Object o) { this.o = o; } }
    static class Resp {
        final int status; final String type; final byte[] body; final Map<String, String> hdr = new LinkedHashMap<>();
        Resp(int s, String t, byte[] b) { status = s; type = t; body = b; }
    }
    interface H { Object go(Q q) throws Exception; }

    /** One API call: its parameters (query, form and top-level JSON body fields merged), body and caller. */
    static class Q {
        final Map<String, String> p = new HashMap<>(); JsonObject body; R me; String base;
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : v; }
        String need(String k) { String v = s(k); if (v == null) throw new Fail("缺少参数 " + k); return v; }
        int i(String k, int d) { try { return s(k) == null ? d : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; } }
        String uid() { return me == null ? null : me.s("id"); }
    }

    final Map<String, List<R>> db = new HashMap<>();
    /** Relations "kind:a:b" (f follow, vp/vc video praise/collect, cp/sp comment praise, ip/ic post praise/collect,
     *  up user praise, sb/vb space/video blacklist, sr broadcast read). */
    final Set<String> rel = new LinkedHashSet<>();
    final R cfg = new R();
    final Map<String, String> access = new HashMap<>(), refresh = new HashMap<>(), sms = new HashMap<>(), smsLog = new HashMap<>();
    final List<String> captchas = new ArrayList<>();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final Map<String, String> objTypes = new ConcurrentHashMap<>();
    final Map<String, H> routes = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    long seq = 10000;
    String lastCaptcha;
    boolean verbose;
    HttpServer server;
    ExecutorService pool;

    public Backend() {
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            R seed = (R) norm(G.fromJson(r, Map.class));
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if (e.getKey().equals("config")) cfg.putAll((R) e.getValue());
                else if (e.getKey().equals("rel")) for (Object x : (List<?>) e.getValue()) rel.add((String) x);
                else { int n = 0; for (Object x : (List<?>) e.getValue()) load(e.getKey(), (R) x, null, now - 3_600_000L * ++n); }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend/seed.json not on the class path", e);
        }
        routes();
    }

    static Object norm(Object o) {
        if (o instanceof Double && (Double) o % 1 == 0 && Math.abs((Double) o) < 1e15) return ((Double) o).longValue();
        if (o instanceof Map) { R r = new R(); ((Map<?, ?>) o).forEach((k, v) -> r.put(String.valueOf(k), norm(v))); return r; }
        if (o instanceof List) { List<Object> l = new ArrayList<>(); for (Object x : (List<?>) o) l.add(norm(x)); return l; }
        return o;
    }

    void load(String table, R row, String parent, long time) {
        Object kids = row.remove("children");
        if (parent != null) row.p("parentId", parent);
        row.putIfAbsent("createTime", time);
        t(table).add(row);
        if (kids instanceof List) for (Object k : (List<?>) kids) load(table, (R) k, row.s("id"), time);
    }

    // ---------------------------------------------------------------- lifecycle and accessors for tests

    /** Starts on loopback; port 0 picks a free one. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        server.createContext("/", this::handle);
        server.setExecutor(pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        server.start();
        return port();
    }
    public synchronized void stop() { if (server != null) { server.stop(0); pool.shutdownNow(); server = null; } }
    public int port() { return server.getAddress().getPort(); }
    /** Base URL without trailing slash, as HttpConfig.BASE_URL wants it. */
    public String baseUrl() { return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port(); }
    public synchronized String lastSmsCode(String mobile) { return smsLog.get(mobile); }
    public synchronized String lastCaptcha() { return lastCaptcha; }
    /** Snapshot of a table (users, videos, infos, vcomments, scomments, msgs, sitemsgs, records, feedbacks, reports, txs, points, auths, devices, pushes, ...). */
    public synchronized List<R> rows(String table) { return new ArrayList<>(t(table)); }
    public synchronized R row(String table, String id) { return find(table, id); }
    public synchronized String userIdOf(String mobile) { R u = byLogin(mobile); return u == null ? null : u.s("id"); }
    /** Issues an access token for a user without a login. */
    public synchronized String tokenFor(String userId) { String a = UUID.randomUUID().toString(); access.put(a, userId); return a; }
    /** Makes every access token invalid (refresh tokens still work). */
    public synchronized void expireTokens() { access.clear(); }
    public synchronized void credit(String userId, double amount, String what) {
        tx(userId, amount, what, 1); find("users", userId).p("red", true); notice(userId, what + "：+" + money(amount) + " 元");
    }
    public synchronized void approveVideo(String id, boolean ok) {
        R v = find("videos", id); v.p("status", ok ? 1 : 3);
        notice(v.s("ownerId"), "你的视频《" + v.s("title") + "》" + (ok ? "已通过审核" : "未通过审核"));
    }
    public synchronized void approveAuth(String userId, boolean ok) {
        find("users", userId).p("auth", ok ? 2 : 1); notice(userId, ok ? "实名认证已通过" : "实名认证未通过");
    }
    /** Bytes stored by an upload (PUT) at this path, e.g. "brarelio/images/20240101/x.jpg". */
    public byte[] object(String path) { return objects.get(path.replaceFirst("^/", "")); }

    /** The app's AESUtils encoding (AES/CBC/NoPadding, zero padded, key = iv), for tests. */
    public static String aesEncode(String plain) {
        try {
            byte[] s = plain.getBytes(StandardCharsets.UTF_8), b = Arrays.copyOf(s, (s.length + 15) / 16 * 16);
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(b));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static Cipher aes(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding"); byte[] k = KEY.getBytes(StandardCharsets.UTF_8);
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k)); return c;
    }
    /** Undoes AESUtils; null when the text is not such an encoding. */
    static String aesDecode(String b64) {
        if (b64 == null) return null;
        try {
            byte[] d = aes(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+')));
            int n = d.length; while (n > 0 && d[n - 1] == 0) n--;
            return new String(d, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) { return null; }
    }

    public static void main(String[] a) throws Exception {
        Backend b = new Backend(); b.verbose = true;
        b.start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        String u = b.baseUrl();
        System.out.println("Backend stand-in listening on " + u + " (loopback)\n"
                + "  API (" + b.routes.size() + " endpoints): " + u + "/auth/..., " + u + "/upms/..., " + u + "/video/clt/...   (set HttpConfig.BASE_URL / -Dbrarelio.base_url=" + u + ")\n"
                + "  media: " + u + "/files/..., /3d_demo/demo_01.mp4, /CalibrationVideo/Calibration.mp4, /imgAndroid/ic_launcher.png (Range supported)\n"
                + "  uploads: PUT " + u + "/<objectKey> stores the bytes, GET serves them back\n"
                + "  seed logins: " + b.t("users").stream().map(x -> x.s("mobile") + "/" + x.s("password")).collect(Collectors.joining(", "))
                + "   (SMS and captcha codes are printed here)\n  Ctrl-C stops it.");
    }

    void log(String s) { System.out.println("[backend] " + s); }

    // ---------------------------------------------------------------- HTTP plumbing

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().toString().replaceFirst("[?].*", "").replaceAll("/{2,}", "/").replaceFirst("^/", ""), m = ex.getRequestMethod();
            H h = routes.get(path); String pid = null;
            if (h == null && path.contains("/")) { h = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "{id}"); pid = path.substring(path.lastIndexOf('/') + 1); }
            if (h == null || m.equals("PUT")) { media(ex, path, m); return; }
            Q q = new Q();
            String host = ex.getRequestHeaders().getFirst("Host");
            q.base = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + port());
            form(q.p, ex.getRequestURI().getRawQuery());
            String s = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                q.body = G.fromJson(s, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : q.body.entrySet())
                    if (!e.getValue().isJsonNull()) q.p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else form(q.p, s);
            if (pid != null) q.p.put("id", pid);
            List<String> auth = ex.getRequestHeaders().getOrDefault("Authorization", Collections.emptyList());
            Object out; int status = 200;
            String json;
            synchronized (this) {
                for (String a : auth) if (a.startsWith("Bearer ")) q.me = find("users", access.get(a.substring(7).trim()));
                if (path.startsWith("auth/") && !auth.contains(CLIENT)) { status = 401; out = new R().p("code", 401).p("msg", "client authentication failed"); }
                else if (path.contains("/ca/") && q.me == null) { status = 401; out = new R().p("code", 401).p("msg", "请先登录"); }
                else try {
                    Object r = h.go(q);
                    if (r instanceof Resp) { send(ex, (Resp) r); if (verbose) log(m + " /" + path + " -> " + ((Resp) r).status); return; }
                    out = r instanceof Bare ? ((Bare) r).o : new R().p("code", 1).p("msg", "success").p("data", r == null ? true : r);
                } catch (Fail f) { out = new R().p("code", 0).p("msg", f.getMessage()); }
                json = G.toJson(out).replace("{base}", q.base);
            }
            if (verbose) log(m + " /" + path + " " + q.p + " -> " + status + " " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, new Resp(status, JSON, json.getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable e) {
            if (!(e instanceof IOException)) e.printStackTrace();
            try { send(ex, new Resp(500, JSON, ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8))); }
            catch (Exception ignored) { ex.close(); }
        }
    }

    static void form(Map<String, String> m, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream(); byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, Resp r) throws IOException {
        if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
        r.hdr.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
        ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
        if (!head && r.body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
        ex.close();
    }

    /** OSS-style object store (PUT stores, GET/HEAD serve with Range) over the shipped media in /backend/media. */
    void media(HttpExchange ex, String path, String m) throws IOException {
        // A PUT is stored under its path with no check of any Authorization header or signature,
        // and any path is accepted. OSS rejects unsigned writes to a private bucket. The ETag is
        // the uppercase hex MD5 of the body in quotes, as OSS gives for a simple upload.
        if (m.equals("PUT")) {
            byte[] b = readAll(ex.getRequestBody());
            objects.put(path, b);
            objTypes.put(path, Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse(type(path)));
            Resp r = new Resp(200, null, new byte[0]);
            r.hdr.put("ETag", "\"" + md5(b) + "\""); r.hdr.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            if (verbose) log("PUT /" + path + " (" + b.length + " bytes)");
            send(ex, r); return;
        }
        byte[] b = objects.get(path);
        String type = objTypes.getOrDefault(path, type(path));
        if (b == null && !path.contains("..") && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            InputStream in = Backend.class.getResourceAsStream("/backend/media/" + path);
            if (in != null) try (InputStream i = in) { b = readAll(i); }
        }
        // A missing object gets a JSON 404 body in this stub. OSS answers with an XML error
        // document instead. Any method other than GET or HEAD also lands here, so a DELETE gets
        // this 404, while OSS deletes the object and answers 204.
        if (b == null || !(m.equals("GET") || m.equals("HEAD"))) {
            if (verbose) log(m + " /" + path + " -> 404");
            send(ex, new Resp(404, JSON, "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8))); return;
        }
        long len = b.length, from = 0, to = len - 1; int st = 200;
        String rg = ex.getRequestHeaders().getFirst("Range");
        if (rg != null && rg.startsWith("bytes=") && !rg.contains(",")) try {
            String[] x = rg.substring(6).trim().split("-", 2);
            if (x[0].isEmpty()) from = Math.max(0, len - Long.parseLong(x[1].trim()));
            else { from = Long.parseLong(x[0].trim()); if (!x[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(x[1].trim())); }
            if (from >= len || from > to) {
                Resp r = new Resp(416, null, new byte[0]); r.hdr.put("Content-Range", "bytes */" + len); send(ex, r); return;
            }
            st = 206;
        } catch (NumberFormatException e) { from = 0; to = len - 1; }
        // Served objects carry no ETag, Last-Modified or x-oss-request-id headers in this stub,
        // unlike OSS, which sends them with every object it returns.
        Resp r = new Resp(st, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
        r.hdr.put("Accept-Ranges", "bytes");
        if (st == 206) r.hdr.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        if (verbose) log(m + " /" + path + " -> " + st + " " + r.body.length + "/" + len);
        send(ex, r);
    }

    static final Map<String, String> TYPES = new HashMap<>();
    static {
        for (String t : "png=image/png jpg=image/jpeg jpeg=image/jpeg gif=image/gif mp4=video/mp4 html=text/html;charset=UTF-8 json=application/json".split(" "))
            TYPES.put(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
    }
    static String type(String p) { return TYPES.getOrDefault(p.substring(p.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT), "application/octet-stream"); }

    static String md5(byte[] b) {
        try { StringBuilder s = new StringBuilder(); for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02X", x)); return s.toString(); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A captcha PNG showing the digits of code in a 3x5 pixel font (no fonts needed). */
    byte[] png(String code) throws IOException {
        int s = 6, w = (4 * code.length() + 1) * s, h = 7 * s;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, rnd.nextInt(14) == 0 ? 0xB8B8B8 : 0xF4F4F4);
        for (int n = 0; n < code.length(); n++) {
            String g = FONT[code.charAt(n) - '0'];
            for (int k = 0; k < 15; k++) if (g.charAt(k) == '1')
                for (int dy = 0; dy < s; dy++) for (int dx = 0; dx < s; dx++) im.setRGB((1 + 4 * n + k % 3) * s + dx, (1 + k / 3) * s + dy, 0x1F3A93);
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(im, "png", o); return o.toByteArray();
    }

    // ---------------------------------------------------------------- state helpers

    List<R> t(String n) { return db.computeIfAbsent(n, k -> new ArrayList<>()); }
    R find(String tb, String id) { if (id != null) for (R r : t(tb)) if (id.equals(r.s("id"))) return r; return null; }
    R get(String tb, String id) { R r = find(tb, id); if (r == null) throw new Fail("内容不存在或已删除"); return r; }
    R add(String tb, R r) {
        if (r.get("id") == null) r.p("id", String.valueOf(++seq));
        r.putIfAbsent("createTime", System.currentTimeMillis()); t(tb).add(r); return r;
    }
    List<R> where(String tb, Predicate<R> f) { return t(tb).stream().filter(f).collect(Collectors.toList()); }
    static List<R> newest(List<R> l) {
        l.sort(Comparator.comparingLong((R r) -> r.l("createTime")).thenComparingLong(r -> r.l("id")).reversed()); return l;
    }
    R upsert(String tb, String key, String val) {
        for (R r : t(tb)) if (val.equals(r.s(key))) return r;
        return add(tb, new R().p(key, val));
    }
    static <T> R page(Q q, List<T> all, Function<T, Object> f) {
        return pageOf(all, Math.max(1, q.i("page", q.i("current", 1))), q.i("limit", q.i("size", 10)), f);
    }
    static <T> R pageOf(List<T> all, int cur, int lim, Function<T, Object> f) {
        int n = all.size(); long from = lim <= 0 ? n : Math.min((long) (cur - 1) * lim, n), to = Math.min(from + Math.max(lim, 0), n);
        return new R().p("records", all.subList((int) from, (int) to).stream().map(f).collect(Collectors.toList()))
                .p("total", n).p("size", lim).p("current", cur).p("pages", lim <= 0 ? 0 : (n + (long) lim - 1) / lim);
    }

    boolean has(String k, Object a, Object b) { return rel.contains(k + ":" + a + ":" + b); }
    boolean toggle(String k, Object a, Object b) { String e = k + ":" + a + ":" + b; if (rel.remove(e)) return false; rel.add(e); return true; }
    /** The ids on the open (null) side of relation k, newest first. */
    List<String> side(String k, String a, String b) {
        List<String> out = new ArrayList<>();
        for (String e : rel) {
            String[] x = e.split(":", 3);
            if (x[0].equals(k) && (a == null || a.equals(x[1])) && (b == null || b.equals(x[2]))) out.add(0, a == null ? x[1] : x[2]);
        }
        return out;
    }
    int count(String k, String a, String b) { return side(k, a, b).size(); }

    R byLogin(String name) {
        if (name != null) for (R u : t("users")) if (name.equals(u.s("mobile")) || name.equals(u.s("username"))) return u;
        return null;
    }
    String nick(String id) { R u = find("users", id); return u == null ? "" : u.s("nickname"); }
    R newUser(String mobile, String password, String nickname, String avatar) {
        long n = seq + 1;
        R u = add("users", new R().p("username", mobile != null ? mobile : "wx" + n).p("mobile", mobile).p("password", password)
                .p("nickname", nickname != null ? nickname : "用户" + (mobile != null ? mobile.substring(Math.max(0, mobile.length() - 4)) : n))
                .p("avatar", avatar != null ? avatar : "{base}/files/img/avatar.png").p("signature", "").p("auth", 1).p("free2to3", cfg.l("free2to3")));
        points(u.s("id"), "注册奖励", 10);
        notice(u.s("id"), "欢迎加入！注册奖励 10 积分已到账");
        return u;
    }
    void points(String uid, String what, int n) { add("points", new R().p("userId", uid).p("definitionName", what).p("integralValue", n)); }
    void notice(String uid, String text) { add("sitemsgs", new R().p("toUid", uid).p("type", 2).p("content", text).p("auditContent", "").p("readStatus", 1)); }
    void tx(String uid, double amount, String what, int type) {
        add("txs", new R().p("userId", uid).p("price", money(amount)).p("descrb", what).p("transactionType", type).p("gmtDealTime", System.currentTimeMillis()));
    }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    double balance(String uid) {
        double b = 0;
        for (R x : where("txs", x -> uid.equals(x.s("userId")))) b += (x.i("transactionType") == 1 ? 1 : -1) * Double.parseDouble(x.s("price"));
        return Math.round(b * 100) / 100.0;
    }
    static String fmt(long n) { return n < 10000 ? String.valueOf(n) : String.format(Locale.ROOT, "%.1f万", n / 10000.0); }

    void smsIssue(String mobile) {
        String c = String.format("%04d", rnd.nextInt(10_000));
        sms.put(mobile, c); smsLog.put(mobile, c); log("SMS code for " + mobile + ": " + c);
    }
    boolean smsOk(String mobile, String code) { return mobile != null && code != null && code.equals(sms.get(mobile)) && sms.remove(mobile) != null; }
    void smsCheck(String mobile, String code) { if (!smsOk(mobile, code)) throw new Fail("短信验证码错误"); }

    Bare token(R u) {
        String a = UUID.randomUUID().toString(), r = UUID.randomUUID().toString(), id = u.s("id");
        access.put(a, id); refresh.put(r, id);
        return new Bare(new R().p("code", 0).p("msg", "success").p("access_token", a).p("token_type", "bearer").p("refresh_token", r)
                .p("expires_in", 43199).p("scope", "server").p("user_id", id).p("username", u.s("username")));
    }
    static Bare tokenFail(String m) { return new Bare(new R().p("code", 1).p("msg", m)); }

    // ---------------------------------------------------------------- views (JSON shapes of the app's beans)

    R userBean(R u) {
        String id = u.s("id"); R o = new R();
        for (String k : new String[]{"id", "username", "nickname", "avatar", "signature", "mobile", "auth", "sex"}) o.p(k, u.get(k));
        return o.p("wxBind", u.get("openid") != null).p("space", new R().p("id", id).p("userId", id).p("nickname", u.s("nickname"))
                .p("avatar", u.s("avatar")).p("fansNum", count("f", null, id)).p("focusNum", count("f", id, null)));
    }
    R spaceVo(R u, R me) {
        if (u == null) return null;
        String id = u.s("id");
        return new R().p("id", id).p("uid", id).p("userId", id).p("nickname", u.s("nickname")).p("avatar", u.s("avatar")).p("shuo", u.s("signature"))
                .p("isFocus", me != null && has("f", me.s("id"), id)).p("fansNums", count("f", null, id)).p("focusNum", count("f", id, null))
                .p("praiseNum", count("up", null, id));
    }
    R person(R u, R me) {
        String id = u.s("id"), m = me == null ? "" : me.s("id");
        boolean f = has("f", m, id), back = has("f", id, m);
        return new R().p("uid", id).p("avatar", u.s("avatar")).p("nickname", u.s("nickname")).p("shuo", u.s("signature"))
                .p("isFocus", f ? back ? 2 : 1 : 0).p("focusTogather", back);
    }
    List<String> typesOf(R v) {
        Object t = v.get("types"); List<String> l = new ArrayList<>();
        if (t instanceof List) for (Object x : (List<?>) t) l.add(String.valueOf(x));
        return l;
    }
    R video(R v, R me) {
        String id = v.s("id"), m = me == null ? null : me.s("id");
        R u = find("users", v.s("ownerId")), o = v.copy();
        int praise = count("vp", null, id);
        R rec = m == null ? null : where("records", r -> m.equals(r.s("userId")) && id.equals(r.s("videoId"))).stream().findFirst().orElse(null);
        List<R> labels = typesOf(v).stream().map(t -> find("types", t)).filter(Objects::nonNull).map(t -> new R().p("id", t.s("id")).p("name", t.s("typeName"))).collect(Collectors.toList());
        return o.p("nickname", u == null ? "" : u.s("nickname")).p("avatar", u == null ? null : u.s("avatar"))
                .p("playNumsStr", fmt(v.l("playNum"))).p("praiseNum", praise).p("praiseNumsStr", fmt(praise))
                .p("commentNum", where("vcomments", c -> id.equals(c.s("videoId"))).size())
                .p("praise", m != null && has("vp", m, id)).p("collect", m != null && has("vc", m, id))
                .p("recordTime", rec == null ? 0 : rec.l("recordTime")).p("videoLables", labels)
                .p("typeName", labels.isEmpty() ? "" : labels.get(0).s("name")).p("spaceVo", spaceVo(u, me))
                .p("videoCommentsBean", newest(where("vcomments", c -> id.equals(c.s("videoId")) && c.get("rootId") == null)).stream()
                        .limit(3).map(c -> cview("vcomments", "cp", c, me, 0, 1)).collect(Collectors.toList()));
    }
    /** Published videos a viewer may see (owners on the viewer's video blacklist left out), newest first. */
    List<R> vids(R me, Predicate<R> f) {
        return newest(where("videos", v -> v.i("status") == 1 && (me == null || !has("vb", me.s("id"), v.s("ownerId"))) && f.test(v)));
    }
    Set<String> typeIds(String typeId) {
        if (typeId == null) return null;
        Set<String> s = new HashSet<>(Collections.singleton(typeId));
        for (R t : t("types")) if (typeId.equals(t.s("parentId"))) s.add(t.s("id"));
        return s;
    }
    R cview(String tb, String pk, R c, R me, int childLimit, int childPage) {
        String id = c.s("id"); R u = find("users", c.s("userId"));
        R o = c.copy().p("nickname", nick(c.s("userId"))).p("avatar", u == null ? null : u.s("avatar")).p("praiseNum", count(pk, null, id))
                .p("isPraise", me != null && has(pk, me.s("id"), id)).p("spaceVo", spaceVo(u, me));
        if (c.get("rootId") == null)
            o.p("children", pageOf(where(tb, r -> id.equals(r.s("rootId"))), Math.max(1, childPage), childLimit, k -> cview(tb, pk, k, me, 0, 1)));
        return o;
    }
    String firstImage(R info) {
        try { return String.valueOf(((Map<?, ?>) G.fromJson(info.s("images"), List.class).get(0)).get("url")); } catch (Exception e) { return null; }
    }
    R info(R i, R me, int praiseLimit) {
        String id = i.s("id"), m = me == null ? null : me.s("id");
        return i.copy().p("commentNum", where("scomments", c -> id.equals(c.s("infoId"))).size()).p("praiseNum", count("ip", null, id))
                .p("shareNum", where("infos", x -> id.equals(x.s("tid"))).size()).p("praise", m != null && has("ip", m, id))
                .p("collected", m != null && has("ic", m, id)).p("spaceVo", spaceVo(find("users", i.s("userId")), me))
                .p("praiseList", side("ip", null, id).stream().limit(Math.max(0, praiseLimit)).map(x -> spaceVo(find("users", x), me)).collect(Collectors.toList()));
    }
    /** A reply/like notice (MsgEntity) to user "to" about a video or post. */
    void msg(int type, String to, R from, R subject, boolean video, R c, R target) {
        if (to == null || to.equals(from.s("id"))) return;
        String owner = subject.s(video ? "ownerId" : "userId");
        add("msgs", new R().p("toUid", to).p("type", type).p("vsType", video ? 1 : 2).p("videoId", video ? subject.s("id") : null)
                .p("spaceInfoId", video ? null : subject.s("id")).p("toUserCommentId", c == null ? null : c.s("id"))
                .p("toUserId", from.s("id")).p("toUserName", from.s("nickname")).p("toUserAvatar", from.s("avatar"))
                .p("content", c != null ? c.s("content") : "赞了你").p("fromUserName", target == null ? null : nick(target.s("userId")))
                .p("fromContent", target == null ? null : target.s("content")).p("title", subject.s(video ? "title" : "content"))
                .p("ownerImage", video ? subject.s("image") : firstImage(subject)).p("ownerUserName", nick(owner)).p("read", 0));
    }
    R comment(String tb, String key, String id, Q q) {
        R c = new R().p(key, id).p("userId", q.uid()).p("content", q.need("content"));
        R target = find(tb, q.s("targetCommentId"));
        if (target != null) c.p("targetCommentId", target.s("id")).p("rootId", target.s("rootId") != null ? target.s("rootId") : target.s("id"))
                .p("targetNickname", nick(target.s("userId")));
        points(q.uid(), "评论", 1);
        return add(tb, c);
    }
    String viewer(Q q) { return q.me == null ? "guest" : q.uid(); }
    R site(R m, Q q) { R o = m.copy(); if ("0".equals(m.s("toUid"))) o.p("readStatus", has("sr", viewer(q), m.s("id")) ? 2 : 1); return o; }
    /** Site messages: which 0 = broadcasts, 1 = the caller's own, 2 = both. */
    List<R> sites(Q q, int which) {
        return newest(where("sitemsgs", m -> "0".equals(m.s("toUid")) ? which != 1 : which != 0 && q.me != null && q.uid().equals(m.s("toUid"))));
    }
    long siteUnread(Q q, int which) { return sites(q, which).stream().filter(m -> site(m, q).i("readStatus") == 1).count(); }
    void readSite(Q q, String id) {
        R m = get("sitemsgs", id);
        if ("0".equals(m.s("toUid"))) rel.add("sr:" + viewer(q) + ":" + id);
        else if (q.me != null && q.uid().equals(m.s("toUid"))) m.p("readStatus", 2);
    }
    long unread(Q q, int type) { return where("msgs", m -> q.uid().equals(m.s("toUid")) && m.i("type") == type && m.i("read") == 0).size(); }
    R typeView(R t) { return t.copy().p("children", where("types", c -> t.s("id").equals(c.s("parentId")))); }
    List<R> tops() { return where("types", t -> t.get("parentId") == null).stream().map(this::typeView).collect(Collectors.toList()); }
    @SuppressWarnings("unchecked")
    List<String> myTypes(R me) {
        if (!(me.get("types") instanceof List)) me.p("types", where("types", t -> t.get("parentId") == null).stream().map(t -> t.s("id")).collect(Collectors.toList()));
        return (List<String>) me.get("types");
    }
    R own(Q q, String tb, String id, String ownerKey) {
        R r = get(tb, id);
        if (!q.uid().equals(r.s(ownerKey))) throw new Fail("无权操作");
        return r;
    }
    R fill(R v, Q q) {
        for (String k : new String[]{"title", "desc", "url", "downloadUrl", "image"}) if (q.s(k) != null) v.p(k, q.s(k));
        for (String k : new String[]{"vtime", "videoSize", "ownType"}) if (q.s(k) != null) v.p(k, (long) q.i(k, 0));
        if (v.get("downloadUrl") == null) v.p("downloadUrl", v.s("url"));
        if (q.body != null && q.body.get("types") instanceof JsonArray) {
            List<String> ts = new ArrayList<>(); for (JsonElement e : q.body.getAsJsonArray("types")) ts.add(e.getAsString()); v.p("types", ts);
        }
        return v;
    }
    R pub(Q q, int status, int vt) {
        if (q.s("url") == null) throw new Fail("请先上传视频");
        R v = fill(add("videos", new R().p("ownerId", q.uid()).p("status", status).p("vt", vt).p("playNum", 0)), q);
        if (status == 2) { notice(q.uid(), "你的视频《" + v.s("title") + "》已提交，等待审核"); points(q.uid(), "发布视频", 5); }
        return v.copy();
    }
    Object blacks(Q q, boolean both) {
        LinkedHashSet<String> ids = new LinkedHashSet<>(side("sb", q.uid(), null));
        if (both) ids.addAll(side("vb", q.uid(), null));
        return page(q, new ArrayList<>(ids), id -> {
            R u = find("users", id); boolean s = has("sb", q.uid(), id), v = has("vb", q.uid(), id);
            return new R().p("id", id).p("userId", id).p("avatar", u == null ? null : u.s("avatar")).p("nickname", nick(id))
                    .p("remarks", s && v ? "动态,视频" : s ? "动态" : "视频");
        });
    }
    String other(Q q, String key) {
        String id = get("users", q.need(key)).s("id");
        if (id.equals(q.uid())) throw new Fail("不能对自己操作");
        return id;
    }

    // ---------------------------------------------------------------- routes

    void on(String path, H h) { routes.put(path, h); }

    void routes() {
        // auth/: token service (bare TokenBean, code 0 = success)
        on("auth/oauth/token", q -> {
            if ("refresh_token".equals(q.s("grant_type"))) {
                String id = q.s("refresh_token") == null ? null : refresh.remove(q.s("refresh_token"));
                return id == null || find("users", id) == null ? tokenFail("refresh_token 无效") : token(find("users", id));
            }
            R u = byLogin(q.s("username")); String pw = aesDecode(q.s("password"));
            if (u == null || pw == null || u.get("password") == null || !pw.equals(u.s("password"))) return tokenFail("用户名或密码错误");
            return token(u);
        });
        on("auth/mobile/token", q -> {
            String m = q.s("mobile");
            if (!smsOk(m, q.s("code"))) return tokenFail("验证码错误");
            R u = byLogin(m);
            if (u == null && "0".equals(q.s("autoReg"))) return tokenFail("用户不存在");
            return token(u != null ? u : newUser(m, null, null, null));
        });
        on("auth/swx/token", q -> {
            String o = q.s("openid"), un = q.s("unionid");
            if (o == null && un == null) return tokenFail("缺少 openid");
            R u = null;
            for (R x : t("users")) if (un != null && un.equals(x.s("unionid")) || o != null && o.equals(x.s("openid"))) u = x;
            if (u == null) u = newUser(null, null, q.s("nickname"), q.s("headimageurl")).p("openid", o).p("unionid", un).p("sex", q.s("sex"));
            return token(u);
        });
        // upms/: captcha image and SMS codes
        on("upms/verifyCode", q -> {
            String c = String.format("%04d", rnd.nextInt(10000));
            captchas.add(c); lastCaptcha = c;
            if (captchas.size() > 100) captchas.remove(0);
            log("captcha: " + c);
            return new Resp(200, "image/png", png(c));
        });
        on("upms/code/newCode", q -> {
            String m = q.need("mobile"), c = q.s("imageCode");
            if (c == null || !captchas.remove(c.trim())) throw new Fail("图形验证码错误");
            if (!m.matches("1\\d{10}")) throw new Fail("手机号格式错误");
            smsIssue(m); return true;
        });
        on("upms/smsCode/newCode", q -> { smsIssue(q.need("mobile")); return true; });

        // user, account, points, push, devices
        String U = "video/clt/user/";
        on(U + "cn/encodeReg", q -> {
            String m = q.s("phone") != null ? q.s("phone") : q.need("username"), pw = aesDecode(q.s("password"));
            if (pw == null || pw.isEmpty()) throw new Fail("密码格式错误");
            if (q.s("newpassword1") != null && !pw.equals(aesDecode(q.s("newpassword1")))) throw new Fail("两次输入的密码不一致");
            if (byLogin(m) != null) throw new Fail("该手机号已注册");
            smsCheck(m, q.s("smsCode"));
            newUser(m, pw, null, null); return true;
        });
        on(U + "cn/forgetPass", q -> {
            String m = q.need("mobile"), pw = aesDecode(q.s("newPass")); R u = byLogin(m);
            if (u == null) throw new Fail("该手机号未注册");
            if (pw == null || pw.isEmpty()) throw new Fail("密码格式错误");
            smsCheck(m, q.s("code")); u.p("password", pw); return true;
        });
        on(U + "ca/encodeUpdPass", q -> {
            String old = aesDecode(q.s("password")), pw = aesDecode(q.s("newPass"));
            if (q.me.get("password") != null && !q.me.s("password").equals(old)) throw new Fail("原密码错误");
            if (pw == null || pw.isEmpty()) throw new Fail("密码格式错误");
            q.me.p("password", pw); return true;
        });
        on(U + "ca/userInfo", q -> userBean(q.me));
        on(U + "ca/updUserInfo", q -> {
            if (q.p.containsKey("nickname") && q.s("nickname") == null) throw new Fail("昵称不能为空");
            for (String k : new String[]{"nickname", "avatar", "signature", "sex"}) if (q.p.get(k) != null) q.me.p(k, q.p.get(k));
            return userBean(q.me);
        });
        on(U + "ca/bindMobile", q -> {
            String m = q.need("mobile"); R o = byLogin(m);
            if (o != null && o != q.me) throw new Fail("该手机号已被其他账号绑定");
            if (!m.matches("1\\d{10}")) throw new Fail("手机号格式错误");
            smsCheck(m, q.s("code"));
            if (q.me.s("mobile") == null || q.me.s("mobile").equals(q.me.s("username"))) q.me.p("username", m);
            q.me.p("mobile", m); return true;
        });
        on(U + "ca/bindWxByShareSDK", q -> {
            String o = q.need("openid");
            for (R x : t("users")) if (x != q.me && o.equals(x.s("openid"))) throw new Fail("该微信已绑定其他账号");
            q.me.p("openid", o).p("unionid", q.s("unionid")); return true;
        });
        on(U + "ca/commitAuthentication", q -> {
            if (q.me.i("auth") == 2) throw new Fail("已通过认证");
            if (q.s("realname") == null && q.s("compName") == null && q.s("idImg1") == null) throw new Fail("请填写认证资料");
            R a = new R(); a.putAll(q.p); add("auths", a.p("userId", q.uid()));
            q.me.p("auth", 4); notice(q.uid(), "认证资料已提交，请等待审核"); return true;
        });
        on(U + "ca/praise", q -> toggle("up", q.uid(), other(q, "userId")));
        on(U + "cn/praises", q -> page(q, side("up", null, q.need("userId")), id -> spaceVo(find("users", id), q.me)));
        on(U + "cn/fans", q -> page(q, side("f", null, q.need("userId")), id -> person(find("users", id), q.me)));
        on(U + "cn/focus", q -> page(q, side("f", q.need("userId"), null), id -> person(find("users", id), q.me)));
        on(U + "cn/getSpaceUserInfo", q -> spaceVo(get("users", q.need("userId")), q.me));
        on("video/clt/feedback/cn/add", q -> {
            add("feedbacks", new R().p("userId", q.me != null ? q.uid() : q.s("userId")).p("content", q.need("content")).p("images", q.s("images")));
            return true;
        });
        String P = "video/clt/aliPush/";
        on(P + "ca/bindAliPushUserId", q -> upsert("pushes", "deviceId", q.need("deviceId")).p("userId", q.uid()).p("deviceType", q.s("deviceType")) != null);
        on(P + "ca/unbindAliPush", q -> {
            t("pushes").removeIf(r -> q.uid().equals(r.s("userId")) && (q.s("deviceId") == null || q.s("deviceId").equals(r.s("deviceId"))));
            return true;
        });
        on(P + "cn/bindAliPushDviceId", q -> upsert("pushes", "deviceId", q.need("deviceId")).p("deviceType", q.s("deviceType")) != null);
        String C = "video/clt/channel/";
        on(C + "cn/addDevice", q -> upsert("devices", "udid", q.need("udid")).p("chid", q.s("chid")).p("type", q.s("type")) != null);
        on(C + "ca/bindUdid", q -> upsert("devices", "udid", q.need("udid")).p("userId", q.uid()) != null);
        on(C + "ca/getchannelCHID", q -> where("devices", d -> q.uid().equals(d.s("userId")) && d.s("chid") != null).stream()
                .map(d -> d.s("chid")).findFirst().orElse("U" + q.uid()));
        on(C + "cn/channelBootpagesByUDID", q -> {
            R d = t("devices").stream().filter(x -> x.s("udid").equals(q.s("udid"))).findFirst().orElse(null);
            String ch = d == null ? null : d.s("chid");
            return page(q, where("bootpages", b -> b.s("chid") == null || b.s("chid").equals(ch)), b -> b);
        });
        on("video/clt/account/cn/getPayDisplay", q -> cfg.l("payDisplay"));
        on("video/clt/account/ca/getAccountById", q -> new R().p("userId", q.uid()).p("balance", balance(q.uid())));
        on("video/clt/accountTransaction/ca/getAccountTransactionPage", q -> {
            int d = q.i("draw", 0);
            return page(q, newest(where("txs", x -> q.uid().equals(x.s("userId")) && (d != 1 && d != 2 || x.i("transactionType") == d))), x -> x);
        });
        on("video/clt/account/ca/userDrawForWx", q -> {
            double p;
            try { p = Double.parseDouble(q.need("price")); } catch (NumberFormatException e) { throw new Fail("金额格式错误"); }
            if (q.me.get("drawOpenId") == null) throw new Fail("请先绑定微信提现");
            if (p <= 0 || p > balance(q.uid()) + 1e-9) throw new Fail("余额不足");
            tx(q.uid(), p, "微信提现", 2); notice(q.uid(), "提现申请已提交：" + money(p) + " 元"); return true;
        });
        String D = "video/clt/accountDrawChannel/ca/";
        on(D + "getUserDrawChanne", q -> new R().p("status", q.me.get("drawOpenId") != null).p("nickName", q.me.s("drawNick")));
        on(D + "getWxUserOpenId", q -> { q.me.p("drawOpenId", q.need("openId")).p("drawUnionId", q.s("unionId")).p("drawNick", q.s("nickName")); return true; });
        on("video/clt/accountRed/ca/getRedReadStatus", q -> { boolean r = Boolean.TRUE.equals(q.me.get("red")); q.me.p("red", false); return r; });
        on("video/clt/integralUser/ca/getUserIntegral", q -> new R().p("userId", q.uid())
                .p("integralValue", where("points", x -> q.uid().equals(x.s("userId"))).stream().mapToLong(x -> x.l("integralValue")).sum()));
        on("video/clt/integralOrder/ca/getUserIntegralDetailed", q -> page(q, newest(where("points", x -> q.uid().equals(x.s("userId")))), x -> x));
        on("video/clt/userChange/cn/twoToThree", q -> cfg.l("twoToThree"));
        on("video/clt/appinfo/cn/1", q -> cfg.get("appinfo"));

        // home page: categories, channels, banners, ads, boot pages, mall
        on("video/clt/type/cn/getTypeNew", q -> tops());
        String T = "video/clt/userVtype/ca/";
        on(T + "getMyTypeNew", q -> myTypes(q.me).stream().map(id -> find("types", id)).filter(Objects::nonNull).map(this::typeView).collect(Collectors.toList()));
        on(T + "getTwoToThereMyTypeEdit", q -> new R().p("typeAdd", routes.get(T + "getMyTypeNew").go(q)).p("typeDel", tops()));
        on(T + "addType", q -> { String id = get("types", q.need("typeId")).s("id"); if (!myTypes(q.me).contains(id)) myTypes(q.me).add(id); return true; });
        on(T + "delType", q -> myTypes(q.me).remove(q.need("typeId")));
        on(T + "initType", q -> { q.me.remove("types"); myTypes(q.me); return true; });
        on("video/clt/banner/cn/getBanners", q -> t("banners"));
        on("video/clt/banner/cn/getBannerById", q -> get("banners", q.need("id")));
        on("video/clt/ActivityBanner/cn/getActivityBanners", q -> t("activityBanners"));
        on("video/clt/ActivityBanner/cn/getActivityBannerById", q -> get("activityBanners", q.need("id")));
        on("video/clt/ad/cn/getAds", q -> page(q, where("ads", a -> q.s("adType") == null || q.s("adType").equals(a.s("adType"))), a -> a));
        on("video/clt/bootpage/cn/getBootpageById", q -> get("bootpages", q.need("id")));
        on("video/clt/bootpage/cn/getBootpages", q -> t("bootpages"));
        String Y = "video/clt/youzan/";
        on(Y + "ca/login", q -> {
            if (q.me.get("yz") == null) q.me.p("yz", new R().p("youzanAccessToken", UUID.randomUUID().toString())
                    .p("youzanCookieKey", "open_cookie_stub").p("youzanCookieValue", UUID.randomUUID().toString()));
            return q.me.get("yz");
        });
        on(Y + "cn/initToken", q -> new R().p("youzanAccessToken", "").p("youzanCookieKey", "open_cookie_stub").p("youzanCookieValue", UUID.randomUUID().toString()));
        on(Y + "ca/logout", q -> q.me.remove("yz") != null);
        on(Y + "cn/url", q -> cfg.s("mallUrl"));

        // videos
        String V = "video/clt/video/";
        on(V + "cn/randomPage", q -> page(q, vids(q.me, v -> true), v -> video(v, q.me)));
        on(V + "cn/RandomShortVideo", q -> {
            Set<String> skip = new HashSet<>(Arrays.asList(String.valueOf(q.s("shortVideoIdList")).split("\\s*,\\s*")));
            return page(q, vids(q.me, v -> v.i("vt") >= 4 && !skip.contains(v.s("id"))), v -> video(v, q.me));
        });
        on("clt/recommend/cn/recommendPage", q -> page(q, vids(q.me, v -> true), v -> video(v, q.me)));
        on("clt/recommend/cn/{id}", q -> video(get("videos", q.need("id")), q.me));
        on(V + "cn/detail", q -> {
            R v = get("videos", q.need("videoId")), me = q.me != null ? q.me : find("users", q.s("userId"));
            if (v.i("status") != 1 && (me == null || !me.s("id").equals(v.s("ownerId")))) throw new Fail("视频不存在或正在审核");
            return video(v, me);
        });
        on(V + "cn/youLike", q -> {
            String own = String.valueOf(q.s("ownerId")), vid = String.valueOf(q.s("videoId"));
            R cur = find("videos", vid); List<String> ts = cur == null ? Collections.emptyList() : typesOf(cur);
            List<R> l = vids(q.me, v -> !vid.equals(v.s("id")));
            l.sort(Comparator.comparingInt((R v) -> (own.equals(v.s("ownerId")) ? 2 : 0) + (typesOf(v).stream().anyMatch(ts::contains) ? 1 : 0)).reversed());
            return page(q, l, v -> video(v, q.me));
        });
        on(V + "cn/addPlayNum", q -> { R v = get("videos", q.need("videoId")); v.p("playNum", v.l("playNum") + 1); return true; });
        on(V + "ca/praise", q -> {
            R v = get("videos", q.need("videoId")); boolean on = toggle("vp", q.uid(), v.s("id"));
            if (on) msg(2, v.s("ownerId"), q.me, v, true, null, null);
            return on;
        });
        on(V + "ca/deleteVideo", q -> t("videos").remove(own(q, "videos", q.need("videoId"), "ownerId")));
        on(V + "ca/userPubVideo", q -> pub(q, 2, 2));
        on(V + "ca/userPubShortVideo", q -> pub(q, 2, 4));
        on(V + "ca/addDraft", q -> pub(q, 0, q.i("vt", 2)));
        on(V + "ca/myDraft", q -> page(q, newest(where("videos", v -> q.uid().equals(v.s("ownerId")) && v.i("status") == 0)), v -> video(v, q.me)));
        on(V + "ca/pubDraft", q -> {
            R v = own(q, "videos", q.need("id"), "ownerId");
            if (v.i("status") != 0) throw new Fail("草稿不存在");
            if (v.s("url") == null) throw new Fail("请先上传视频");
            v.p("status", 2).p("createTime", System.currentTimeMillis());
            notice(q.uid(), "你的视频《" + v.s("title") + "》已提交，等待审核"); points(q.uid(), "发布视频", 5);
            return true;
        });
        on(V + "cn/vListByType", q -> { Set<String> ts = typeIds(q.s("typeId")); return page(q, vids(q.me, v -> ts == null || typesOf(v).stream().anyMatch(ts::contains)), v -> video(v, q.me)); });
        on(V + "cn/vListByShortVideoType", q -> {
            Set<String> ts = typeIds(q.s("typeId"));
            return page(q, vids(q.me, v -> v.i("vt") >= 4 && (ts == null || typesOf(v).stream().anyMatch(ts::contains))), v -> video(v, q.me));
        });
        on(V + "ca/videoPageByUser", q -> {
            Integer st = q.s("status") == null ? null : q.i("status", 1); String title = q.s("title"); Set<String> ts = typeIds(q.s("typeId"));
            return page(q, newest(where("videos", v -> q.uid().equals(v.s("ownerId")) && (st == null ? v.i("status") != 0 : v.i("status") == st)
                    && (title == null || String.valueOf(v.s("title")).contains(title)) && (ts == null || typesOf(v).stream().anyMatch(ts::contains)))), v -> video(v, q.me));
        });
        on(V + "cn/videoPageByOtherUser", q -> { String u = q.need("uid"); return page(q, vids(q.me, v -> u.equals(v.s("ownerId"))), v -> video(v, q.me)); });
        String VC = "video/clt/videoComments/";
        on(VC + "cn/commentPage", q -> {
            String vid = q.need("videoId");
            return page(q, newest(where("vcomments", c -> vid.equals(c.s("videoId")) && c.get("rootId") == null)), c -> cview("vcomments", "cp", c, q.me, q.i("childCommentNum", 3), 1));
        });
        on(VC + "ca/comment", q -> {
            R v = get("videos", q.need("videoId")), c = comment("vcomments", "videoId", v.s("id"), q), target = find("vcomments", c.s("targetCommentId"));
            msg(1, target != null ? target.s("userId") : v.s("ownerId"), q.me, v, true, c, target);
            return cview("vcomments", "cp", c, q.me, 0, 1);
        });
        on(VC + "ca/commentPraise", q -> {
            R c = get("vcomments", q.need("commentId")); boolean on = toggle("cp", q.uid(), c.s("id"));
            R v = find("videos", c.s("videoId"));
            if (on && v != null) msg(2, c.s("userId"), q.me, v, true, null, c);
            return on;
        });
        String CO = "video/clt/collect/ca/";
        on(CO + "addCollect", q -> { String id = get("videos", q.need("videoId")).s("id"); rel.remove("vc:" + q.uid() + ":" + id); rel.add("vc:" + q.uid() + ":" + id); return true; });
        on(CO + "cancelCollect", q -> { rel.remove("vc:" + q.uid() + ":" + q.need("videoId")); return true; });
        on(CO + "collects", q -> {
            String u = q.s("userId") != null ? q.s("userId") : q.uid();
            List<R> l = side("vc", u, null).stream().map(id -> find("videos", id)).filter(Objects::nonNull).collect(Collectors.toList());
            return page(q, l, v -> new R().p("videoId", v.s("id")).p("video", video(v, q.me)).p("pubNickname", nick(v.s("ownerId"))));
        });
        String UR = "video/clt/userRecord/ca/";
        on(UR + "addUserRecord", q -> {
            String vid = get("videos", q.need("videoId")).s("id");
            R r = where("records", x -> q.uid().equals(x.s("userId")) && vid.equals(x.s("videoId"))).stream().findFirst()
                    .orElseGet(() -> add("records", new R().p("userId", q.uid()).p("videoId", vid)));
            r.p("recordTime", (long) q.i("recordTime", 0)).p("createTime", System.currentTimeMillis());
            return true;
        });
        on(UR + "records", q -> page(q, newest(where("records", r -> q.uid().equals(r.s("userId")) && find("videos", r.s("videoId")) != null)),
                r -> r.copy().p("id", r.l("id")).p("video", video(find("videos", r.s("videoId")), q.me))));
        on(UR + "MassDeleteRecord", q -> {
            Set<String> ids = new HashSet<>(Arrays.asList(q.need("idList").split("\\s*,\\s*")));
            t("records").removeIf(r -> q.uid().equals(r.s("userId")) && ids.contains(r.s("id"))); return true;
        });
        String VB = "video/clt/videoBlack/ca/";
        on(VB + "getBlackState", q -> { String b = q.need("blackUserId"); return Arrays.asList(has("sb", q.uid(), b) ? 1 : 0, has("vb", q.uid(), b) ? 1 : 0); });
        on(VB + "toVideoBlack", q -> toggle("vb", q.uid(), other(q, "blackUserId")));
        on(VB + "spaceVideoblackList", q -> blacks(q, true));
        String UC = "video/clt/userChange/ca/";
        on(UC + "Pub2To3Video", q -> {
            if (q.me.l("free2to3") <= 0) throw new Fail("免费转换次数已用完");
            R v = pub(q, 4, 2); q.me.p("free2to3", q.me.l("free2to3") - 1); return v;
        });
        on(UC + "Pub2To3VideoTOapp", q -> {
            R v = find("videos", q.s("id"));
            if (v == null || !q.uid().equals(v.s("ownerId")) || v.i("status") != 4) return pub(q, 2, 2);
            fill(v, q).p("status", 2).p("createTime", System.currentTimeMillis());
            notice(q.uid(), "你的视频《" + v.s("title") + "》已提交，等待审核"); points(q.uid(), "发布视频", 5);
            return v.copy();
        });
        on(UC + "Change2To3FreeTimes", q -> q.me.l("free2to3"));
        on("video/clt/specialVideo/cn/getspecialvideo", q -> page(q, t("specials"), x -> x));

        // messages: interaction notices (msgs) and site messages (sitemsgs; toUid "0" = broadcast)
        String M = "video/clt/msg/ca/", SM = "video/clt/sitemsg/";
        on(M + "unreadNum", q -> new R().p("reply", unread(q, 1)).p("praise", unread(q, 2)));
        on(M + "msgPage", q -> page(q, newest(where("msgs", m -> q.uid().equals(m.s("toUid")) && m.i("type") == q.i("type", 1))), m -> m));
        on(M + "signRead", q -> {
            R m = find("msgs", q.need("msgId"));
            if (m != null && q.uid().equals(m.s("toUid"))) m.p("read", 1); else readSite(q, q.need("msgId"));
            return true;
        });
        on(M + "signReadAll", q -> {
            int ty = q.i("type", 0);
            for (R m : t("msgs")) if (q.uid().equals(m.s("toUid")) && (ty == 0 || m.i("type") == ty)) m.p("read", 1);
            return true;
        });
        on(SM + "ca/sitemsgPage", q -> page(q, sites(q, 1), m -> site(m, q)));
        on(SM + "cn/unreadNum", q -> siteUnread(q, 2));
        on(SM + "ca/removeSitemsg", q -> {
            String id = q.s("id");
            boolean r = t("sitemsgs").removeIf(m -> q.uid().equals(m.s("toUid")) && (id == null || id.equals(m.s("id"))));
            if (!r && id != null) throw new Fail("系统消息不能删除");
            return true;
        });
        on(SM + "cn/systemMsgPage", q -> page(q, sites(q, 0), m -> site(m, q)));
        on(SM + "ca/systemAndUserMsgPage", q -> page(q, sites(q, 2), m -> site(m, q)));
        on(SM + "ca/contMsgs", q -> siteUnread(q, 1));
        on(SM + "cn/contSystemMsg", q -> siteUnread(q, 0));
        on(SM + "cn/addSitemsgSystem", q -> { readSite(q, q.need("SitemsgSystemId")); return true; });
        on(SM + "ca/countUnreadNum", q -> siteUnread(q, 2) + unread(q, 1) + unread(q, 2));

        // space ("moments"): posts, comments, likes, favourites, reposts, follows, blacklist, reports
        String S = "video/clt/spaceInfo/";
        on(S + "ca/post", q -> {
            boolean tr = q.i("transmit", 0) == 1; String tid = tr ? get("infos", q.need("tid")).s("id") : null;
            if (!tr && q.s("content") == null && q.s("images") == null && q.s("video") == null) throw new Fail("内容不能为空");
            R i = add("infos", new R().p("userId", q.uid()).p("content", q.p.getOrDefault("content", "")).p("images", q.s("images"))
                    .p("video", q.s("video")).p("transmit", tr ? 1 : 0).p("tid", tid).p("videoPlays", 0));
            points(q.uid(), "发布动态", 2);
            return i.copy();
        });
        on(S + "ca/delInfo", q -> t("infos").remove(own(q, "infos", q.need("spaceInfoId"), "userId")));
        on(S + "cn/infos", q -> {
            String uid = "-1".equals(q.s("uid")) ? null : q.s("uid"), me = q.uid(); int type = q.i("type", 2);
            return page(q, newest(where("infos", i -> (uid != null ? uid.equals(i.s("userId")) : type != 1 || me != null && has("f", me, i.s("userId")))
                    && (me == null || !has("sb", me, i.s("userId"))))), i -> info(i, q.me, q.i("praiseLimit", 0)));
        });
        on(S + "cn/infoById", q -> info(get("infos", q.need("infoId")), q.me, 10));
        on(S + "ca/praise", q -> {
            R i = get("infos", q.need("infoId")); boolean on = toggle("ip", q.uid(), i.s("id"));
            if (on) msg(2, i.s("userId"), q.me, i, false, null, null);
            return on;
        });
        on(S + "cn/praises", q -> page(q, side("ip", null, q.need("infoId")), id -> spaceVo(find("users", id), q.me)));
        on(S + "ca/collect", q -> toggle("ic", q.uid(), get("infos", q.need("infoId")).s("id")));
        on(S + "ca/myCollects", q -> page(q, side("ic", q.uid(), null).stream().map(id -> find("infos", id)).filter(Objects::nonNull)
                .collect(Collectors.toList()), i -> info(i, q.me, 0)));
        on(S + "ca/comment", q -> {
            R i = get("infos", q.need("infoId")), c = comment("scomments", "infoId", i.s("id"), q), target = find("scomments", c.s("targetCommentId"));
            msg(1, target != null ? target.s("userId") : i.s("userId"), q.me, i, false, c, target);
            return cview("scomments", "sp", c, q.me, 0, 1);
        });
        on(S + "cn/spaceInfoCommentGetOne", q -> cview("scomments", "sp", get("scomments", q.need("commentId")), q.me, q.i("childCommentNum", 10), q.i("childCommentPage", 1)));
        on(S + "cn/comments", q -> {
            String info = q.need("infoId");
            List<R> l = newest(where("scomments", c -> info.equals(c.s("infoId")) && c.get("rootId") == null));
            if (q.i("type", 2) == 1) l.sort(Comparator.comparingInt((R c) -> count("sp", null, c.s("id"))).reversed());
            return page(q, l, c -> cview("scomments", "sp", c, q.me, q.i("childCommentNum", 3), 1));
        });
        on(S + "ca/delComment", q -> {
            R c = get("scomments", q.need("spaceInfoId")), i = find("infos", c.s("infoId"));
            if (!q.uid().equals(c.s("userId")) && (i == null || !q.uid().equals(i.s("userId")))) throw new Fail("无权操作");
            return t("scomments").removeIf(r -> r == c || c.s("id").equals(r.s("rootId")));
        });
        on(S + "ca/praiseComment", q -> {
            R c = get("scomments", q.need("commentId")), i = find("infos", c.s("infoId")); boolean on = toggle("sp", q.uid(), c.s("id"));
            if (on && i != null) msg(2, c.s("userId"), q.me, i, false, null, c);
            return on;
        });
        on(S + "cn/addPlays", q -> { R i = get("infos", q.need("spaceInfoId")); i.p("videoPlays", i.l("videoPlays") + 1); return true; });
        on(S + "ca/toggleBlack", q -> toggle("sb", q.uid(), other(q, "blackUserId")));
        on(S + "ca/blackList", q -> blacks(q, false));
        on(S + "ca/tipOff", q -> {
            add("reports", new R().p("userId", q.uid()).p("infoId", q.need("infoId")).p("type", (long) q.i("type", 0))
                    .p("content", q.s("content")).p("image", q.s("image")));
            return true;
        });
        on(S + "cn/newTransmitPage", q -> {
            String id = q.need("infoId");
            return page(q, newest(where("infos", i -> id.equals(i.s("tid")))), i -> new R().p("id", i.s("id")).p("content", i.s("content"))
                    .p("createTime", i.get("createTime")).p("spaceVo", spaceVo(find("users", i.s("userId")), q.me))).get("records");
        });
        String F = "video/clt/friends/";
        on(F + "ca/friends", q -> {
            String to = other(q, "toUid"), e = "f:" + q.uid() + ":" + to;
            if (q.i("frienddsStatus", 2) != 2) rel.remove(e);
            else if (rel.add(e)) notice(to, q.me.s("nickname") + " 关注了你");
            return true;
        });
        on(F + "cn/myFriends", q -> {
            String me = q.uid(); int ft = q.i("fType", 1);
            List<String> ids = me == null ? new ArrayList<>() : ft == 3 ? side("f", null, me) : side("f", me, null);
            if (ft == 1) ids.removeIf(x -> !has("f", x, me));
            return page(q, ids, id -> new R().p("friendsId", id).p("avatar", find("users", id).s("avatar")).p("nickname", nick(id)));
        });
    }
}
