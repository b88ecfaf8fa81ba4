package offerserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the offer-wall SDK's server, which cannot be had here: a small HTTP server on
 * 127.0.0.1. It serves the offers of its data file (icons and offer pages on itself), records the
 * init and install events it is sent, and answers each user's rewards from what /credit has
 * credited to that user, clearing them once answered.
 *
 * Alone: java -cp target/classes:GSON_JAR offerserver.OfferServer [port] [data file]
 */
public class OfferServer {

    private static final Color[] ICON_COLORS = {
            new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5), new Color(0xFDD835), new Color(0x8E24AA)};

    private final HttpServer server;
    private final File dataFile;
    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<String, JsonArray> credited = new HashMap<>();

    public OfferServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/init", exchange -> event(exchange, "init"));
        server.createContext("/api/install", exchange -> event(exchange, "install"));
        server.createContext("/api/offers", this::offers);
        server.createContext("/api/rewards", this::rewards);
        server.createContext("/credit", this::credit);
        server.createContext("/events", exchange -> {
            synchronized (events) {
                answer(exchange, 200, "application/json", new Gson().toJson(events).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icon/", this::icon);
        server.createContext("/offer/", exchange -> text(exchange, 200, "offer " + exchange.getRequestURI().getPath()));
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The recorded init and install events, each with its type and the form fields it was sent.
     */
    public List<Map<String, String>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void event(HttpExchange exchange, String type) throws IOException {
        Map<String, String> form = form(exchange);
        if (form == null) return;
        form.put("type", type);
        synchronized (events) {
            events.add(form);
        }
        text(exchange, 200, "{\"status\":\"ok\"}");
    }

    /**
     * The data file's offers, their icon and url paths made addresses on this server.
     */
    private void offers(HttpExchange exchange) throws IOException {
        if (form(exchange) == null) return;
        JsonObject result = loadData();
        for (JsonElement element : result.getAsJsonArray("data")) {
            JsonObject offer = element.getAsJsonObject();
            offer.addProperty("icon", getUrl() + offer.get("icon").getAsString());
            offer.addProperty("url", getUrl() + offer.get("url").getAsString());
        }
        text(exchange, 200, result.toString());
    }

    private void rewards(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (form == null) return;
        JsonArray rewards;
        synchronized (credited) {
            rewards = credited.remove(form.get("user_id"));
        }
        text(exchange, 200, rewards == null ? "[]" : rewards.toString());
    }

    /**
     * Credits user_id with the price of the offer whose package_name is given.
     */
    private void credit(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String user = query.get("user_id");
        for (JsonElement element : loadData().getAsJsonArray("data")) {
            JsonObject offer = element.getAsJsonObject();
            if (user != null && offer.get("package_name").getAsString().equals(query.get("package_name"))) {
                JsonObject reward = new JsonObject();
                reward.addProperty("amount", offer.get("price").getAsInt());
                reward.addProperty("title", offer.get("title").getAsString());
                synchronized (credited) {
                    credited.computeIfAbsent(user, u -> new JsonArray()).add(reward);
                }
                text(exchange, 200, reward.toString());
                return;
            }
        }
        text(exchange, 404, "no such user or offer");
    }

    /**
     * /icon/N.png: a plain square in the N-th colour.
     */
    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icon/".length()).replace(".png", "");
        int index;
        try {
            index = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            text(exchange, 404, "no such icon");
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(ICON_COLORS[Math.abs(index) % ICON_COLORS.length]);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        answer(exchange, 200, "image/png", png.toByteArray());
    }

    private JsonObject loadData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The POSTed form; null, with 400 answered, when it lacks the app key, device or user.
     */
    private Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!"POST".equals(exchange.getRequestMethod()) || form.get("app_key") == null
                || form.get("device_id") == null || form.get("user_id") == null) {
            text(exchange, 400, "POST app_key, device_id and user_id");
            return null;
        }
        return form;
    }

    private static Map<String, String> parse(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void text(HttpExchange exchange, int code, String body) throws IOException {
        answer(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/offerserver/offers.json");
        OfferServer server = new OfferServer(port, data);
        System.out.println("Offer server on " + server.getUrl() + " with " + data);
        System.out.println("Credit a user: curl '" + server.getUrl() + "/credit?user_id=USER&package_name=PACKAGE'");
    }
}
