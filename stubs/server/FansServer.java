// Stand-in for the app's backend (a server that can't be had): transport, envelopes, crypto and dispatch.
// Built from the client code's protocol: plain and DES envelopes (PR in, EncryptContent out), the RSA key exchange, status codes.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server answering the hosts the app names.
 * A POST carrying a {@code PR} form field is an encrypted call: {@code PR} is DES-decrypted with the
 * key of the clear {@code deviceId}, the JSON's {@code actId} (else the last path segment) picks the
 * action, and the reply is {@code {"EncryptContent": DES(json)}}. A POST without {@code PR} to a
 * known action path is a plain call (getRSAKey, sendKey) answered with plain JSON. Anything else is a
 * file or page (see {@link Files}).
 */
public class FansServer {

    public static final String SEED = "stubs/server/seed.json";
    public static final String KEYSTORE = "stubs/server/server.p12";
    public static final String PASSWORD = "changeit";

    /** One action: reads the request, answers the JSON put under the envelope (status 0 added if absent). */
    public interface Action {
        JSONObject run(Req r) throws Exception;
    }

    static final Map<String, Action> ACTIONS = new HashMap<>();

    static {
        UserActions.register(ACTIONS);
        InfoActions.register(ACTIONS);
        DiscoverActions.register(ACTIONS);
        RoomActions.register(ACTIONS);
    }

    private static HttpServer http;
    private static HttpsServer https;
    private static Store store;
    private static ExecutorService pool;

    /** Starts both listeners and loads the seed; does nothing when already running. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            store = Store.load(SEED);
            HttpHandler handler = FansServer::handle;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "FansServer");
                t.setDaemon(true);
                return t;
            });
            http.createContext("/", handler);
            http.setExecutor(pool);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.createContext("/", handler);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("FansServer start failed", e);
        }
    }

    /** Stops both listeners at once and frees the ports; the state is dropped. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        http = null;
        https = null;
        pool = null;
    }

    /** The in-memory state of the running server (for tests), null before the first start. */
    public static Store state() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("FansServer listening on 127.0.0.1:80 and :443 (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    // ---- transport ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, form);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (form.containsKey("PR")) {
                sendJson(ex, encrypted(form, last));
            } else if ("POST".equals(ex.getRequestMethod()) && UserActions.PLAIN.contains(last)) {
                sendJson(ex, plain(last, form).toJSONString());
            } else {
                Files.serve(ex, path, form, store);
            }
        } catch (IOException e) {
            // the client went away or the server is stopping
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            ImLink.replySent();
        }
    }

    /** getRSAKey / sendKey: form fields in, plain JSON out. */
    private static JSONObject plain(String action, Map<String, String> form) throws Exception {
        Req r = new Req(store, form.get("deviceId"), new JSONObject(new LinkedHashMap<String, Object>(form)));
        return run(action, r);
    }

    private static String encrypted(Map<String, String> form, String last) {
        String deviceId = form.get("deviceId");
        String[] keys;
        synchronized (store) {
            keys = deviceId == null ? null : store.desKeys.get(deviceId);
        }
        String key = null;
        JSONObject params = null;
        if (keys != null) {
            for (String k : keys) {
                try {
                    params = JSON.parseObject(desDecrypt(form.get("PR"), k));
                    key = k;
                    break;
                } catch (Exception ignored) {
                    // try the previous key of the device
                }
            }
        }
        if (params == null) {
            // no usable key: only a clear status can be given (the client then starts over)
            return "{\"status\":99}";
        }
        String action = params.getString("actId");
        if (action == null || action.isEmpty()) {
            action = last;
        }
        JSONObject out = run(action, new Req(store, deviceId, params));
        try {
            JSONObject env = new JSONObject();
            env.put("EncryptContent", desEncrypt(out.toJSONString(), key));
            return env.toJSONString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject run(String action, Req r) {
        Action a = ACTIONS.get(action);
        JSONObject out;
        try {
            synchronized (store) {
                out = a == null ? Req.status(99) : a.run(r);
            }
        } catch (Req.Fail f) {
            out = Req.status(f.code);
        } catch (Exception e) {
            e.printStackTrace();
            out = Req.status(99);
        }
        if (out == null) {
            out = new JSONObject();
        }
        if (!out.containsKey("status")) {
            out.put("status", 0);
        }
        store.log.add(action + " " + out.getIntValue("status"));
        return out;
    }

    static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    // ---- crypto: the choices shared with utils/DesUtil and utils/RsaUtil ----

    static String desEncrypt(String plain, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, desKey(key));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String desDecrypt(String cipher, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, desKey(key));
        return new String(c.doFinal(Base64.getDecoder().decode(cipher.trim())), StandardCharsets.UTF_8);
    }

    private static javax.crypto.SecretKey desKey(String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts the device's DES key sent by sendKey (RSA/ECB/PKCS1Padding, Base64). */
    static String rsaDecrypt(String b64, String privateKeyB64) throws Exception {
        PrivateKey pk = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyB64)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, pk);
        return new String(c.doFinal(Base64.getDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
    }
}
