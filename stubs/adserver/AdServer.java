/*
 * Stand-in for the SDK's ad server: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver),
 * started by the code that needs it. POST /count takes the SDK's event reports (a JSON array of
 * events) and keeps them; GET /<name> serves that file from the folder it is given, honouring
 * Range with 206 as the download service needs. The SDK reaches it through its address setting.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File folder;
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;

    public AdServer(File folder) {
        this.folder = folder;
    }

    /** Starts on a free port of 127.0.0.1 and returns the server's address, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/count", this::takeReports);
        server.createContext("/", this::serveFile);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The events taken so far, in the order they came. */
    public synchronized List<JSONObject> getReports() {
        return new ArrayList<>(reports);
    }

    /** The Range headers of the file requests so far. */
    public synchronized List<String> getRanges() {
        return new ArrayList<>(ranges);
    }

    private void takeReports(HttpExchange exchange) throws IOException {
        int status = 200;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONArray events = new JSONArray(body);
            synchronized (this) {
                for (int i = 0; i < events.length(); i++) {
                    reports.add(events.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int start = 0;
        int end = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            synchronized (this) {
                ranges.add(range);
            }
            Matcher m = RANGE.matcher(range);
            if (m.matches()) {
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? end : Math.min(Integer.parseInt(m.group(2)), end);
                if (from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    exchange.sendResponseHeaders(416, -1);
                    exchange.close();
                    return;
                }
                start = from;
                end = to;
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
        }
        int length = end - start + 1;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, start, length);
        }
    }
}
