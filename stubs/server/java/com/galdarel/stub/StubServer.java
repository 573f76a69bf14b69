/*
 * Stand-in for the app's backend (test scope only). One JDK HttpServer on 127.0.0.1:80 and one HttpsServer on
 * 127.0.0.1:443 answer every host the app calls (stubs/hosts maps them to 127.0.0.1), routing by path alone.
 * Answers are computed from stubs/server/data/*.json and the request; state lives in memory until reset().
 * Control calls go through /__stub/..., so a copy of this class loaded by another class loader (each Robolectric
 * sandbox has its own) drives the one server that is running.
 */
package com.galdarel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Returned by a Routes class when no route of its own matches (null is a valid data value). */
    static final Object NO = new Object();
    /** The loopback address that the hosts file maps the app's hosts to (-Dstub.ip, 127.0.0.1 by default). */
    static final String IP = System.getProperty("stub.ip", "127.0.0.1");

    private static HttpServer http;
    private static HttpsServer https;

    /** All data files merged by top-level key; mutated by requests, reloaded by reset(). */
    static JsonObject db;
    /** SMS codes by phone + "|" + source. */
    static final Map<String, String> sms = new HashMap<>();
    private static final Random random = new Random();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM. A copy of this class in another class loader of this JVM finds it through
     * /__stub/ping; while another process holds the ports (another build's tests, with another keystore), waits.
     */
    public static synchronized void start() {
        String me = "stub " + ProcessHandle.current().pid();
        long end = System.currentTimeMillis() + 20 * 60 * 1000L;
        while (http == null) {
            String owner = control("ping", null, null);
            if (me.equals(owner)) {
                return;
            }
            Throwable failure = owner == null ? bind() : null;
            if (http != null) {
                return;
            }
            if (failure != null && !(failure instanceof java.net.BindException)) {
                throw new IllegalStateException("stub server failed to start", failure);
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("ports 80/443 stay busy: " + (owner == null ? failure : owner));
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    private static Throwable bind() {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                load();
                http = HttpServer.create(new InetSocketAddress(IP, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(IP, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread d = new Thread(r, "stub-server");
                        d.setDaemon(true);
                        return d;
                    }));
                    s.start();
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        // The servers' dispatcher threads inherit this thread's daemon flag.
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null && http != null) {
            try {
                http.stop(0);
            } catch (RuntimeException ignored) {
                // not started
            }
            http = null;
        }
        return failure[0];
    }

    /** Reloads the data and forgets every state (SMS codes, registrations, applications, withdrawals...). */
    public static void reset() {
        start();
        control("reset", null, null);
    }

    /** The last SMS code made for this phone (any source), or null. */
    public static String smsCode(String phone) {
        start();
        return control("sms", phone, null);
    }

    /** Sets one field of the app config (app/config/v2) until the next reset(); "true"/"false" give booleans. */
    public static void config(String key, String value) {
        start();
        control("config", key, value);
    }

    private static String control(String op, String a, String b) {
        try {
            String url = "http://" + IP + "/__stub/" + op + "?a=" + urlEncode(a) + "&b=" + urlEncode(b);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(1000);
            c.setReadTimeout(5000);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Object serveControl(Req r) {
        switch (r.path) {
            case "/__stub/ping":
                return new Raw("stub " + ProcessHandle.current().pid(), "text/plain");
            case "/__stub/reset":
                load();
                return new Raw("ok", "text/plain");
            case "/__stub/sms":
                String code = sms.get(r.param("a") + "|last");
                return code == null ? NO : new Raw(code, "text/plain");
            case "/__stub/config":
                String v = r.param("b");
                JsonElement e = "true".equals(v) || "false".equals(v) ? GSON.toJsonTree(Boolean.valueOf(v)) : GSON.toJsonTree(v);
                db.getAsJsonObject("config").add(r.param("a"), e);
                return new Raw("ok", "text/plain");
            default:
                return NO;
        }
    }

    static void load() {
        JsonObject all = new JsonObject();
        File[] files = dataDir().listFiles((d, n) -> n.endsWith(".json"));
        for (File f : files) {
            try {
                JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    all.add(e.getKey(), e.getValue());
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + f, e);
            }
        }
        db = all;
        sms.clear();
        CmsRoutes.prepare();
        AgentRoutes.prepare();
    }

    static File dataDir() {
        return new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            throw new IllegalStateException("set -Djavax.net.ssl.trustStore to the keystore the build makes (target*/stub.p12)");
        }
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes set up their curves once per JVM through the first EC provider; Robolectric puts
        // Conscrypt first, which refuses the binary curves, so they are set up here with Conscrypt stepped aside.
        java.security.Provider[] providers = java.security.Security.getProviders();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) {
                java.security.Security.removeProvider("Conscrypt");
                try {
                    ctx.createSSLEngine();
                } finally {
                    java.security.Security.insertProviderAt(providers[i], i + 1);
                }
            }
        }
        ctx.createSSLEngine();
        return ctx;
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) {
        int status = 200;
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (StubServer.class) {
                out = route(r);
            }
            if (out == NO) {
                status = 404;
                out = envelope(404, "no such path: " + r.path, null);
            } else if (!(out instanceof Raw) && !(out instanceof Bare)) {
                out = envelope(200, "success", out);
            }
        } catch (Refuse e) {
            status = e.http;
            out = envelope(e.code, e.getMessage(), null);
        } catch (NumberFormatException e) {
            out = envelope(400, "参数格式错误: " + e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        try {
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw) {
                body = ((Raw) out).body;
                type = ((Raw) out).type;
            } else {
                Object o = out instanceof Bare ? ((Bare) out).json : out;
                body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static Object route(Req r) {
        if (r.path.startsWith("/__stub/")) {
            return serveControl(r);
        }
        if (r.path.startsWith("/img/")) {
            return image(r.path);
        }
        Object o = CmsRoutes.route(r);
        if (o == NO) {
            o = UserRoutes.route(r);
        }
        if (o == NO) {
            o = AgentRoutes.route(r);
        }
        return o;
    }

    static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** A refused request: envelope with this code and message (HTTP 200 unless given). */
    static class Refuse extends RuntimeException {
        final int code;
        final int http;

        Refuse(int code, String message) {
            this(code, message, 200);
        }

        Refuse(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    /** A body sent as it is. */
    static class Raw {
        final byte[] body;
        final String type;

        Raw(String body, String type) {
            this(body.getBytes(StandardCharsets.UTF_8), type);
        }

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    /** JSON sent without the envelope. */
    static class Bare {
        final Object json;

        Bare(Object json) {
            this.json = json;
        }
    }

    /** One request: method, normalised path (no double slashes, no trailing slash, no /tbk_dev prefix), params. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (p.startsWith("/tbk_dev/")) {
                p = p.substring("/tbk_dev".length());
            }
            if (p.length() > 1 && p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            path = p;
            parse(ex.getRequestURI().getRawQuery());
            // Form bodies (application/x-www-form-urlencoded), as the app's POSTs send them.
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String> cs = ex.getRequestHeaders().get("Cookie");
            for (String c : cs == null ? Collections.<String>emptyList() : cs) {
                for (String kv : c.split(";")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                    }
                }
            }
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    params.put(urlDecode(kv.substring(0, i)), urlDecode(kv.substring(i + 1)));
                }
            }
        }

        /** A parameter (query or form), or null. */
        String param(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A parameter that must be there, else the request is refused. */
        String need(String k) {
            String v = param(k);
            if (v == null) {
                throw new Refuse(400, "缺少参数: " + k);
            }
            return v;
        }

        int num(String k, int def) {
            try {
                return param(k) == null ? def : Integer.parseInt(param(k));
            } catch (NumberFormatException e) {
                throw new Refuse(400, "参数格式错误: " + k);
            }
        }
    }

    // ---------------------------------------------------------------- helpers for the routes

    static JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    static JsonObject obj(String key) {
        return db.getAsJsonObject(key);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static java.math.BigDecimal dec(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(e.getAsString());
    }

    static String money(java.math.BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject find(String key, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : arr(key)) {
            if (String.valueOf(value).equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** One page of the list; first is the number of the caller's first page (0 or 1). */
    static JsonArray page(List<JsonObject> all, Req r, int first) {
        int page = r.num("page", first) - first;
        int size = r.num("size", 20);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, page) * size; page >= 0 && size > 0 && i < all.size() && i < (page + 1) * size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    static String now(long daysAgo) {
        return LocalDateTime.now().minusDays(daysAgo).format(TIME);
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String urlEncode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String sendSms(String phone, String source) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone + "|" + source, code);
        sms.put(phone + "|last", code);
        return code;
    }

    /** Checks and uses up the SMS code sent to this phone for this source. */
    static void checkSms(String phone, String source, String code) {
        if (code == null || !code.equals(sms.get(phone + "|" + source))) {
            throw new Refuse(400, "验证码错误");
        }
        sms.remove(phone + "|" + source);
    }

    /** The user the login cookie names (a cookie whose value is a user's id or union id), or null. */
    static JsonObject loginUser(Req r) {
        for (String v : r.cookies.values()) {
            for (JsonObject u : list("users")) {
                if (v.equals(str(u, "id")) || v.equals(str(u, "union_id"))) {
                    return u;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- images

    private static final Map<String, byte[]> images = new HashMap<>();

    /** /img/rrggbb[_WxH]... : a solid PNG of that colour (100x100 unless a size follows). */
    static Raw image(String path) {
        Matcher m = Pattern.compile("^/img/(?:poster/)?([0-9a-fA-F]{6})(?:[^/]*?_(\\d{1,4})x(\\d{1,4}))?").matcher(path);
        if (!m.find()) {
            throw new Refuse(404, "no image " + path, 404);
        }
        byte[] png = images.get(m.group(0));
        if (png == null) {
            int w = m.group(2) == null ? 100 : Math.min(2000, Integer.parseInt(m.group(2)));
            int h = m.group(3) == null ? 100 : Math.min(2000, Integer.parseInt(m.group(3)));
            BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
            fill(img, 0, 0, img.getWidth(), img.getHeight(), Integer.parseInt(m.group(1), 16));
            png = png(img);
            images.put(m.group(0), png);
        }
        return new Raw(png, "image/png");
    }

    static void fill(BufferedImage img, int x0, int y0, int w, int h, int rgb) {
        for (int y = y0; y < y0 + h && y < img.getHeight(); y++) {
            for (int x = x0; x < x0 + w && x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
    }

    /** Draws a QR code of text at x,y in a square of the given side. */
    static void qr(BufferedImage img, String text, int x0, int y0, int side) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    img.setRGB(x0 + x, y0 + y, bits.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
        } catch (Exception e) {
            throw new Refuse(400, "二维码生成失败: " + e.getMessage());
        }
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Raw base64(BufferedImage img) {
        return new Raw(Base64.getEncoder().encodeToString(png(img)), "text/plain");
    }
}
