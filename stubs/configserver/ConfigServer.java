// Stand-in for the remote config/report server that Gs and AdRequester talk to: a loopback HTTP server.
//
// Protocol (what AdRequester/HttpClient send): any path, POST (GET query also read), form body
// "data=<URL-encoded payload>", where payload = Base64(UTF-8 JSON) (ut.encodePayload). A payload JSON with an "adName"
// field is a report (AdRequester.requestAdData/requestAdDataChecked): it is recorded, printed and answered with
// the plain text "{}". Any other request is a config request (requestDecryptedData/requestDefaultData): it is
// recorded, printed and answered with Base64(UTF-8 of the config JSON), which the app decodes with ut.decodeReply.
//
// Run: java configserver.ConfigServer <config.json> [port]   (port 0 or none = a free port; prints the URL)
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class ConfigServer {

    /** One request the app sent: its kind ("config" or "report"), path and decoded payload. */
    public static final class Request {
        public final String kind;
        public final String path;
        public final String payload;

        Request(String kind, String path, String payload) {
            this.kind = kind;
            this.path = path;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return "[" + kind + "] " + path + " " + payload;
        }
    }

    private final HttpServer server;
    private final File configFile;
    private final String configJson;
    private final List<Request> requests = new ArrayList<>();

    private ConfigServer(File configFile, String configJson, int port) throws IOException {
        this.configFile = configFile;
        this.configJson = configJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Serves the file's JSON, read again for each config request. */
    public static ConfigServer start(File configFile, int port) throws IOException {
        return new ConfigServer(configFile, null, port);
    }

    /** Serves the given JSON text. */
    public static ConfigServer start(String configJson, int port) throws IOException {
        return new ConfigServer(null, configJson, port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Everything received so far, in order. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Request> getReports() {
        List<Request> reports = new ArrayList<>();
        for (Request request : getRequests()) {
            if ("report".equals(request.kind)) {
                reports.add(request);
            }
        }
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = read(exchange.getRequestBody());
        if (form.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            form = exchange.getRequestURI().getRawQuery();
        }
        String payload = decode(field(form, "data"));
        boolean report = payload.contains("\"adName\"");
        Request request = new Request(report ? "report" : "config", exchange.getRequestURI().getPath(), payload);
        synchronized (requests) {
            requests.add(request);
        }
        System.out.println("ConfigServer " + request);
        String reply = report ? "{}" : Base64.getEncoder().encodeToString(config().getBytes(StandardCharsets.UTF_8));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String config() throws IOException {
        if (configFile != null) {
            return new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
        }
        return configJson;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The URL-decoded value of a form field, or "". */
    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** Base64 of UTF-8 back to text; a value that is not Base64 is kept as it came. */
    private static String decode(String data) {
        try {
            return new String(Base64.getDecoder().decode(data.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return data;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ConfigServer <config.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ConfigServer server = start(new File(args[0]), port);
        System.out.println("ConfigServer listening on " + server.getUrl());
    }
}
