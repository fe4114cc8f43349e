/*
 * The backend's replacement (stand-in for the app's HTTP server, which does not exist here).
 * JDK HttpServer + Gson; data in memory, starting from seed.json beside this file. Every answer is
 * computed from that data and the request: {"state":0|n,"message":..,"data":..}, state 0 = success.
 * Each area's endpoints live in a class of their own (AccountApi, ...) registered in start().
 * Files it serves or stores are under /convenientApp/<path>: uploads in a temp folder, then the
 * bundled files under stub/files/.
 * Run: mvn -B test-compile exec:java@server -Dport=8080  (then -Dbianmin.server=http://127.0.0.1:8080)
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String BASE = "/convenientApp/";

    /** one endpoint: answers a request with a JSON value (usually ok(..) or fail(..)) */
    public interface Api {
        JsonElement handle(Req req) throws Exception;
    }

    /** a request: its form, query and multipart fields, and the uploaded files */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> files = new HashMap<>(); // field -> stored paths under BASE

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double getDouble(String name, double def) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JsonObject db;
    public final File uploads;
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
    }

    /** starts a server with every area's endpoints; port 0 takes a free one */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        AccountApi.register(server);
        ShopApi.register(server);
        GoodsApi.register(server);
        MeApi.register(server);
        WalletApi.register(server);
        PlatformApi.register(server);
        InfoApi.register(server);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** adds the rows of an area's own seed file (beside this class) to the data, table by table */
    public void seed(String resource) {
        JsonObject more = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            if (e.getValue().isJsonArray()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else db.add(e.getKey(), e.getValue());
        }
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- answers ----

    public static JsonObject ok(Object data) {
        return answer(0, "成功", data);
    }

    public static JsonObject fail(int state, String message) {
        return answer(state, message, null);
    }

    public static JsonObject answer(int state, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    // ---- data helpers ----

    /** the array under key in the data, made if missing */
    public JsonArray table(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    /** the first row of table whose field equals value, or null */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** every row of table whose field equals value */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) list.add(o);
        }
        return list;
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** great-circle distance in km */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** rows page (1-based) of size rows */
    public static <T> List<T> page(List<T> list, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(BASE)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = path.substring(BASE.length());
            Api api = routes.get(rel);
            if (api == null) {
                byte[] file = file(rel);
                if (file == null) send(ex, 404, "text/html", "<html>404</html>".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(rel), file);
                return;
            }
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, req);
            else parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            JsonElement result;
            synchronized (this) {
                result = api.handle(req);
            }
            if (result.isJsonPrimitive()) send(ex, 200, "text/html;charset=utf-8", result.getAsString().getBytes(StandardCharsets.UTF_8)); // a page
            else send(ex, 200, "application/json;charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/html", "<html>500</html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** a stored upload, else a bundled file, else null */
    public byte[] file(String rel) throws IOException {
        File f = new File(uploads, rel);
        if (f.isFile() && f.getCanonicalPath().startsWith(uploads.getCanonicalPath())) return Files.readAllBytes(f.toPath());
        if (rel.contains("..")) return null;
        InputStream in = StubServer.class.getResourceAsStream("files/" + rel);
        return in == null ? null : readAll(in);
    }

    private static String contentType(String rel) {
        if (rel.endsWith(".png")) return "image/png";
        if (rel.endsWith(".jpg") || rel.endsWith(".jpeg")) return "image/jpeg";
        if (rel.endsWith(".html") || rel.endsWith(".bm")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** fields go to params; each file part is stored under upload/ and its path recorded */
    private void parseMultipart(byte[] body, String type, Req req) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName == null) {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String stored = "upload/" + newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                File f = new File(uploads, stored);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                if (!req.files.containsKey(name)) req.files.put(name, new ArrayList<String>());
                req.files.get(name).add(stored);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", args.length > 0 ? args[0] : "8080"));
        StubServer server = start(port);
        System.out.println("stub server on " + server.url() + BASE);
    }
}
