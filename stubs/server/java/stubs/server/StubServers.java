/*
 * Stand-ins for the two remote services the app talks to (see README): the remote
 * config service (HTTP, api.config-host.example) and the link service (HTTPS,
 * api.example / clipsaver.example). Written from the app's callers, not from any
 * published server. Surefire starts them once per test JVM through this RunListener;
 * stubs/server/hosts maps the host names to 127.0.0.1, and the self-signed certificate
 * made at start is both the HTTPS key store and the JVM's trust store.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServers extends RunListener {
    private static boolean started;
    private static Path dir; // stubs/server

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    public static synchronized void start() {
        if (started) return;
        try {
            // the hosts file lives in stubs/server; without it, fall back to the project root (surefire's working dir)
            String hosts = System.getProperty("jdk.net.hosts.file");
            dir = hosts != null ? Paths.get(hosts).toAbsolutePath().getParent()
                                : Paths.get(System.getProperty("user.dir"), "stubs", "server");
            InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});

            HttpServer config = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            config.createContext("/", StubServers::config);
            config.setExecutor(Executors.newFixedThreadPool(4, StubServers::daemon));

            HttpsServer links = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            links.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            links.createContext("/", StubServers::links);
            links.setExecutor(Executors.newFixedThreadPool(4, StubServers::daemon));

            // the servers' dispatcher threads inherit daemon status from the thread that starts them
            Thread t = daemon(() -> { config.start(); links.start(); });
            t.start();
            t.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub servers failed to start", e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    /** Makes a fresh self-signed key store where javax.net.ssl.trustStore points; the JDK trusts its certificate too. */
    private static SSLContext sslContext() throws Exception {
        String storePath = System.getProperty("javax.net.ssl.trustStore", dir.resolve("stub-servers.p12").toString());
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File store = new File(storePath).getAbsoluteFile();
        Files.deleteIfExists(store.toPath());
        store.getParentFile().mkdirs();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12",
                "-storepass", new String(pass), "-keypass", new String(pass), "-alias", "stub-server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=api.example",
                "-ext", "SAN=dns:api.example,dns:clipsaver.example")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // loads the JDK's TLS classes now, before Robolectric puts Conscrypt first among the JVM's
        // providers (their static set-up fails with Conscrypt's EC parameters)
        ctx.createSSLEngine();
        return ctx;
    }

    /** Config service: POST /imgss/image/weldatec.json answers with data/weldatec.json. */
    private static void config(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().equals("/imgss/image/weldatec.json")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else {
                ex.getRequestBody().readAllBytes();
                send(ex, 200, "application/json", Files.readAllBytes(dir.resolve("data/weldatec.json")));
            }
        } finally {
            ex.close();
        }
    }

    /** Link service: POST /tiktok-service.php (form field url) and GET /files/<name>. */
    private static void links(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/tiktok-service.php")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String clip = clipId(formField(body, "url"));
                String json = clip != null && Files.isRegularFile(dir.resolve("files").resolve(clip + ".mp4"))
                        ? "{\"videourl\":\"https://api.example/files/" + clip + ".mp4\"}"
                        : "{\"status\":\"fail\",\"message\":\"video not found\"}";
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                boolean safe = name.matches("[^/\\\\]+") && !name.contains("..");
                Path file = safe ? dir.resolve("files").resolve(name) : null;
                if (!method.equals("GET")) {
                    send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                } else if (file == null || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                            Files.readAllBytes(file));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The clip id of a share link like https://v.mxtakatak.com/<clipId>[/][?...], or null. */
    private static String clipId(String link) {
        if (link == null) return null;
        try {
            URI uri = new URI(link.trim());
            if (!"v.mxtakatak.com".equalsIgnoreCase(uri.getHost()) || uri.getPath() == null) return null;
            String p = uri.getPath().replaceAll("/+$", "");
            String id = p.substring(p.lastIndexOf('/') + 1);
            return id.matches("[A-Za-z0-9_-]+") ? id : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
