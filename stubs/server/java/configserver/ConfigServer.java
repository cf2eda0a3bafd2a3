package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's config service at config.example:8188 (stubs/hosts maps that name to
 * 127.0.0.1), over HTTPS with the self-signed key in stubs/config-server.p12, which the tests' JVM
 * trusts (javax.net.ssl.trustStore, set in the pom). POST /v1/s/inz answers with stubs/config.json;
 * every GET is an event report and is recorded. JDK only.
 */
public final class ConfigServer {
    private static final char[] PASSWORD = "configserver".toCharArray();
    private final HttpsServer server;
    private final List<String> configRequests = new CopyOnWriteArrayList<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();

    private ConfigServer() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "config-server.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8188), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public static ConfigServer start() throws IOException, GeneralSecurityException {
        return new ConfigServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** The form bodies of the config requests received so far. */
    public List<String> configRequests() {
        return configRequests;
    }

    /** Waits up to 5 s for at least count reports, then returns the request URIs received. */
    public List<String> awaitReports(int count) throws InterruptedException {
        for (int i = 0; i < 100 && reports.size() < count; i++) {
            Thread.sleep(50);
        }
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = new byte[0];
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod()) && "/v1/s/inz".equals(exchange.getRequestURI().getPath())) {
            try (InputStream in = exchange.getRequestBody()) {
                configRequests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            answer = Files.readAllBytes(Paths.get("stubs", "config.json"));
        } else if ("GET".equals(exchange.getRequestMethod())) {
            reports.add(exchange.getRequestURI().toString());
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
