package ir.meltania.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers app.example, app-server.example and api.example, which can't be
 * had here. It answers on 127.0.0.1 port 80 (the names point there through stubs/hosts) and
 * computes every answer from the data folder, by default stubs/server/data under the working
 * directory, or the folder named by the system property stubserver.data:
 * <ul>
 * <li>groups/&lt;id&gt;.json: one group object each; those with cards/&lt;id&gt;.json (a JSON
 * array of cards) are card groups, the rest (item 14, the custom deck) are items only.</li>
 * <li>posters/*.png: the images the groups' poster URLs name.</li>
 * <li>upgrade.json: the upgrade offer.</li>
 * <li>messages/*.json: one message object each.</li>
 * </ul>
 * Answers marked encoded are Base64 of the UTF-8 JSON text, as ResponseDecoder reads them.
 */
public class StubServer implements HttpHandler {

    private static final Pattern GROUPS = Pattern.compile("/api/v1/groups/([\\w,]+)");
    private static final Pattern CARDS = Pattern.compile("/api/v1/cards/(\\w+)");
    private static final Pattern MESSAGES = Pattern.compile("/api/v1/messages/(\\d+)");
    private static final Pattern POSTER = Pattern.compile("/posters/([\\w-]+\\.png)");

    private static HttpServer server;

    private final File data;

    StubServer(File data) {
        this.data = data;
    }

    /**
     * Starts serving on 127.0.0.1 port 80, unless already started.
     *
     * @throws IOException When the data folder is missing or the port can't be bound.
     */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        File data = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        if (!data.isDirectory())
            throw new IOException("No data folder at " + data.getAbsolutePath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new StubServer(data));
        server.start();
    }

    /**
     * Stops serving and frees the port.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Runs the server until the process ends.
     */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on http://127.0.0.1:80/ serving "
                + new File(System.getProperty("stubserver.data", "stubs/server/data")).getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        try {
            if (!"GET".equals(exchange.getRequestMethod()))
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else if (path.equals("/api/v1/dashboard"))
                sendJson(exchange, dashboard(), false);
            else if ((m = GROUPS.matcher(path)).matches())
                sendJson(exchange, groups(m.group(1).split(",")), true);
            else if ((m = CARDS.matcher(path)).matches() && file("cards", m.group(1) + ".json").isFile())
                sendJson(exchange, "{\"cards\":" + read(file("cards", m.group(1) + ".json")) + "}", true);
            else if (path.equals("/api/v1/upgrade"))
                sendJson(exchange, read(new File(data, "upgrade.json")), false);
            else if ((m = MESSAGES.matcher(path)).matches())
                sendJson(exchange, messages(Long.parseLong(m.group(1))), false);
            else if ((m = POSTER.matcher(path)).matches() && file("posters", m.group(1)).isFile())
                send(exchange, 200, "image/png", Files.readAllBytes(file("posters", m.group(1)).toPath()));
            else
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * {"groups":[{"id", "timestamp"}, ...]} for every card group.
     */
    private String dashboard() throws IOException {
        StringBuilder out = new StringBuilder("{\"groups\":[");
        String[] names = sorted(new File(data, "groups"));
        boolean first = true;
        for (String name : names) {
            String id = name.substring(0, name.length() - ".json".length());
            if (!file("cards", id + ".json").isFile())
                continue;
            long timestamp = number(read(file("groups", name)), "timestamp");
            out.append(first ? "" : ",").append("{\"id\":\"").append(id).append("\",\"timestamp\":")
                    .append(timestamp).append('}');
            first = false;
        }
        return out.append("]}").toString();
    }

    /**
     * {"groups":[...]}: the group objects of the given ids that exist, in the order asked.
     */
    private String groups(String[] ids) throws IOException {
        ArrayList<String> found = new ArrayList<String>();
        for (String id : ids) {
            File group = file("groups", id + ".json");
            if (!id.isEmpty() && group.isFile())
                found.add(read(group));
        }
        return "{\"groups\":[" + String.join(",", found) + "]}";
    }

    /**
     * {"messages":[...]}: the messages with a timestamp above lastId, oldest first.
     */
    private String messages(long lastId) throws IOException {
        ArrayList<String> newer = new ArrayList<String>();
        for (String name : sorted(new File(data, "messages"))) {
            String message = read(file("messages", name));
            if (number(message, "timestamp") > lastId)
                newer.add(message);
        }
        newer.sort((x, y) -> Long.compare(number(x, "timestamp"), number(y, "timestamp")));
        return "{\"messages\":[" + String.join(",", newer) + "]}";
    }

    private File file(String folder, String name) {
        return new File(new File(data, folder), name);
    }

    private static String[] sorted(File folder) {
        String[] names = folder.list((dir, name) -> name.endsWith(".json"));
        if (names == null)
            names = new String[0];
        Arrays.sort(names);
        return names;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * Reads the whole-number value of a top-level key from a flat JSON object's text.
     */
    private static long number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(\\d+)").matcher(json);
        if (!m.find())
            throw new IllegalArgumentException("No " + key + " in " + json);
        return Long.parseLong(m.group(1));
    }

    private static void sendJson(HttpExchange exchange, String json, boolean encoded) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        if (encoded)
            send(exchange, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(body));
        else
            send(exchange, 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
