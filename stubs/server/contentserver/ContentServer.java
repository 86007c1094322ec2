/*
 * Stand-in for the app's content server, which can't be had here. It serves, on this machine,
 * every URL the app calls, computing each answer from the small data set in data.txt beside this
 * file: categories, subcategories, phrases (random, by subcategory, top, latest, paged), the
 * phrases' audio (a short tone), category images (a solid square), the home JSON, the ads JSON,
 * push registration and the notification settings (kept in memory).
 *
 * Start: java stubs/server/contentserver/ContentServer.java [port] (default 8086), from the
 * repository's root.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ContentServer {

    public static final int DEFAULT_PORT = 8086;
    public static final Path DEFAULT_DATA = Paths.get("stubs/server/contentserver/data.txt");

    final List<String[]> categories = new ArrayList<>();
    final List<String[]> subcategories = new ArrayList<>();
    final List<String[]> phrases = new ArrayList<>();
    final Map<String, String> ads = new LinkedHashMap<>();

    /** Registrations received on /push: device id → device key and version. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    /** Notification setting per device id: "yes" or "no". */
    public final Map<String, String> notificationFlags = new ConcurrentHashMap<>();
    /** Notification language per device id. */
    public final Map<String, String> notificationLanguages = new ConcurrentHashMap<>();

    private HttpServer server;

    public ContentServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "C": categories.add(f); break;
                case "S": subcategories.add(f); break;
                case "P": phrases.add(f); break;
                case "A": ads.put(f[1], f[2]); break;
                default: throw new IOException("unknown record: " + line);
            }
        }
    }

    /** Starts on the given port of this machine (0 for a free one). */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(DEFAULT_DATA);
        contentServer.listen(port);
        return contentServer;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's own address, as the app's home JSON names it. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer contentServer = new ContentServer(DEFAULT_DATA);
        contentServer.listen(port);
        System.out.println("Content server stand-in on " + contentServer.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/api/categories")) {
                send(exchange, 200, "application/json", categories(query));
            } else if (path.equals("/api/contents")) {
                send(exchange, 200, "application/json", contents(query));
            } else if (path.startsWith("/audio/")) {
                byte[] audio = audio(path.substring("/audio/".length()));
                send(exchange, audio == null ? 404 : 200, "audio/wav", audio);
            } else if (path.startsWith("/images/")) {
                byte[] image = image(path.substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, "image/png", image);
            } else if (path.equals("/home")) {
                send(exchange, 200, "application/json", homeJson());
            } else if (path.equals("/ads")) {
                send(exchange, 200, "application/json", adsJson());
            } else if (path.equals("/push")) {
                required(query, "id", "devicekey", "version");
                Map<String, String> registration = new LinkedHashMap<>(query);
                registrations.add(registration);
                send(exchange, 200, "text/plain", "SUCCESS");
            } else if (path.equals("/notification/onoff")) {
                required(query, "id", "flag");
                if (!query.get("flag").equals("yes") && !query.get("flag").equals("no")) {
                    throw new IllegalArgumentException("ERROR: flag must be yes or no");
                }
                notificationFlags.put(query.get("id"), query.get("flag"));
                send(exchange, 200, "text/plain", "SUCCESS");
            } else if (path.equals("/notification/lang")) {
                required(query, "id", "lang");
                notificationLanguages.put(query.get("id"), query.get("lang"));
                send(exchange, 200, "text/plain", "SUCCESS");
            } else {
                send(exchange, 404, "text/plain", "ERROR: unknown path " + path);
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 200, "text/plain", e.getMessage());
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    static void required(Map<String, String> query, String... names) {
        for (String name : names) {
            if (query.get(name) == null || query.get(name).isEmpty()) {
                throw new IllegalArgumentException("ERROR: missing parameter " + name);
            }
        }
    }

    static int number(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    String categories(Map<String, String> query) {
        StringBuilder out = new StringBuilder("{\"categories\":{\"category\":[");
        if (query.containsKey("pid")) {
            String parent = query.get("pid");
            String sep = "";
            for (String[] s : subcategories) {
                if (s[2].equals(parent)) {
                    long total = phrases.stream().filter(p -> p[2].equals(s[1])).count();
                    out.append(sep).append(object("id", s[1], "text_from", s[3], "text_to", s[4],
                            "type", s[5], "total_contents", String.valueOf(total)));
                    sep = ",";
                }
            }
        } else {
            required(query, "id");
            String sep = "";
            for (String[] c : categories) {
                if (c[2].equals(query.get("id"))) {
                    out.append(sep).append(object("id", c[1], "text_from", c[3], "text_to", c[4],
                            "type", c[5], "image", c[6]));
                    sep = ",";
                }
            }
        }
        return out.append("]}}").toString();
    }

    String categoryOf(String subcategoryId) {
        for (String[] s : subcategories) {
            if (s[1].equals(subcategoryId)) {
                return s[2];
            }
        }
        return "";
    }

    String contents(Map<String, String> query) {
        List<String[]> selected;
        int limit = number(query, "limit", 10);
        int page = number(query, "page", 1);
        if (query.containsKey("random")) {
            selected = new ArrayList<>(phrases);
            Collections.shuffle(selected);
            page = 1;
        } else {
            required(query, "id");
            String id = query.get("id");
            if (query.containsKey("top") || query.containsKey("latest")) {
                selected = phrases.stream().filter(p -> categoryOf(p[2]).equals(id)).collect(Collectors.toList());
                selected.sort(query.containsKey("top")
                        ? Comparator.comparingInt((String[] p) -> Integer.parseInt(p[3]))
                        : Comparator.comparing((String[] p) -> p[4]).reversed());
            } else {
                selected = phrases.stream().filter(p -> p[2].equals(id)).collect(Collectors.toList());
            }
        }
        int from = Math.max(0, (page - 1) * limit);
        StringBuilder out = new StringBuilder("{\"contents\":{\"content\":[");
        for (int i = from; i < Math.min(selected.size(), from + limit); i++) {
            String[] p = selected.get(i);
            out.append(i > from ? "," : "").append(object("audio_from", p[1] + "_H.mp3", "audio_to", p[1] + "_E.mp3",
                    "category", categoryOf(p[2]), "id", p[1], "lang_text_from", p[5], "lang_text_to", p[6],
                    "level", p[8], "phonetic_text", p[7], "subcategory", p[2], "tag", p[9], "type", p[10]));
        }
        return out.append("]}}").toString();
    }

    String homeJson() {
        String base = baseUrl();
        return object("api_url", base + "api/", "audio_url", base + "audio/", "asset_url", base + "images/",
                "push_url", base + "push?", "notification_lang_url", base + "notification/lang?",
                "notification_on_off_url", base + "notification/onoff?");
    }

    String adsJson() {
        List<String> pairs = new ArrayList<>();
        ads.forEach((k, v) -> { pairs.add(k); pairs.add(v); });
        return "{\"AMD\":" + object(pairs.toArray(new String[0])) + "}";
    }

    /** A WAV tone of 0.3 s for a phrase's clip; its pitch tells the Hindi clip from the English one. */
    byte[] audio(String name) {
        for (String[] p : phrases) {
            boolean hindi = name.equals(p[1] + "_H.mp3");
            if (hindi || name.equals(p[1] + "_E.mp3")) {
                int rate = 8000;
                int samples = rate * 3 / 10;
                double pitch = hindi ? 440 : 660;
                ByteArrayOutputStream wav = new ByteArrayOutputStream();
                wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
                writeInt(wav, 36 + samples, 4);
                wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
                writeInt(wav, 16, 4);
                writeInt(wav, 1, 2);
                writeInt(wav, 1, 2);
                writeInt(wav, rate, 4);
                writeInt(wav, rate, 4);
                writeInt(wav, 1, 2);
                writeInt(wav, 8, 2);
                wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
                writeInt(wav, samples, 4);
                for (int i = 0; i < samples; i++) {
                    wav.write((int) (128 + 100 * Math.sin(2 * Math.PI * pitch * i / rate)));
                }
                return wav.toByteArray();
            }
        }
        return null;
    }

    static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    /** A solid 64×64 PNG for a category's image, in a colour taken from its name. */
    byte[] image(String name) throws IOException {
        for (String[] c : categories) {
            if (c[6].equals(name)) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    static String object(String... keyValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            out.append(i > 0 ? "," : "").append(quote(keyValues[i])).append(':').append(quote(keyValues[i + 1]));
        }
        return out.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            body = "ERROR: not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
