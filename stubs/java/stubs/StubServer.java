// Stand-in (stubs/): starts the replacement servers for the app on one loopback port.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for all servers the app talks to, on one loopback port: the app backend under /api/
 * and its files under /files/, the S-Lösungen server under /solutions/ (BackendStub), and the
 * exchange-rate server under /currency/ (CurrencyStub). Every answer is built from the request and
 * the data folder; "{base}" in served JSON and HTML becomes this server's base URL.
 * Start: java stubs.StubServer DATA_DIR PORT (port 0 picks a free one).
 */
public class StubServer {

    static String base;
    static File dataDir;
    private static HttpServer server;
    private static ExecutorService executor;
    private static BackendStub backend;

    public static void main(String[] args) throws Exception {
        String url = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stub servers at " + url);
        System.out.println("-Dsweltweit.api.url=" + url + "api/ -Dsweltweit.solutions.url=" + url
                + "solutions/ -Dsweltweit.currency.url=" + url + "currency/");
        Thread.currentThread().join();
    }

    /**
     * Starts the servers on 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:8080/.
     */
    public static synchronized String start(File data, int port) throws IOException {
        stop();
        dataDir = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend = new BackendStub();
        server.createContext("/api/", backend);
        server.createContext("/solutions/", backend);
        server.createContext("/files/", backend);
        server.createContext("/currency/", new CurrencyStub());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * The running backend, whose stored profiles, codes, alarms, inquiries and tokens tests can read.
     */
    public static BackendStub backend() {
        return backend;
    }

    static File file(String path) {
        return new File(dataDir, path);
    }

    /**
     * Reads a text file of the data folder with {base} replaced; null when it does not exist.
     */
    static String text(String path) throws IOException {
        File file = file(path);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
    }

    static JsonElement json(String path) throws IOException {
        String text = text(path);
        return text == null ? null : JsonParser.parseString(text);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return result;
        }
        for (String pair : query.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    static JsonElement body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendStatus(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, null, new byte[0]);
    }
}
