// Stands in for the app's PHP backend (login.php, register.php, information.php, order.php, promo.php,
// slider.php, profile.php, upload_ava.php and the images/ folders): a small HTTP server on 127.0.0.1
// that answers from its state, a fresh copy of data.json beside this file.
package com.elvezo.atlas.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class Backend {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject state;

    private Backend(HttpServer server) {
        this.server = server;
        reset();
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        try {
            return new Backend(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Drops all changes and uploads and reloads data.json. */
    public synchronized void reset() {
        InputStream in = Backend.class.getResourceAsStream("data.json");
        try (Reader r = new InputStreamReader(in != null ? in
                : new FileInputStream("stubs/backend/com/elvezo/atlas/backend/data.json"), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.clear();
    }

    /** The live state, shaped as data.json. */
    public synchronized JsonObject state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        byte[] out = null;
        int code = 200;
        try {
            if (path.startsWith("images/")) {
                out = image(path);
            } else {
                JsonObject reply = answer(path, ex.getRequestHeaders(), buf.toByteArray());
                if (reply != null) out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
        }
        if (out == null && code == 200) code = 404;
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject answer(String path, Headers h, byte[] body) {
        String type = h.getFirst("type");
        JsonObject json = body.length == 0 || path.equals("upload_ava.php") ? null
                : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        if (json == null) json = new JsonObject();
        JsonArray users = state.getAsJsonArray("users");
        if (path.equals("login.php")) {
            JsonObject user = find(users, "telp", str(json, "telp"));
            return user == null ? fail("Nomor telepon belum terdaftar") : reply("Login berhasil", "user", user);
        }
        if (path.equals("register.php")) {
            if (find(users, "telp", str(json, "telp")) != null) return fail("Nomor telepon sudah terdaftar");
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(nextId("user")));
            for (String f : new String[]{"nama", "telp", "email", "alamat", "gender"}) user.add(f, json.get(f));
            user.addProperty("avatar", "");
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            users.add(user);
            return reply("Registrasi berhasil", "user", user);
        }
        if (!Arrays.asList("information.php", "order.php", "promo.php", "slider.php", "profile.php", "upload_ava.php").contains(path)) {
            return null;
        }
        String id = h.getFirst("user");
        JsonObject user = find(users, "id", id);
        if (path.equals("information.php") && (id == null || id.isEmpty())) return info(null);
        if (user == null || !str(user, "token").equals(h.getFirst("token"))) {
            return fail("Sesi tidak valid, silakan login kembali");
        }
        switch (path) {
            case "information.php":
                return info(user);
            case "order.php":
                return order(user, type, json);
            case "promo.php":
                return promo(user, type, json);
            case "slider.php":
                return "list".equals(type) ? reply("Berhasil", "sliders", state.get("sliders")) : fail("Tipe tidak dikenal");
            case "profile.php":
                for (String f : new String[]{"nama", "alamat", "gender"}) if (json.has(f)) user.add(f, json.get(f));
                return reply("Profil berhasil diubah", "user", user);
            default:
                return upload(user, h.getFirst("Content-Type"), body);
        }
    }

    private JsonObject info(JsonObject user) {
        JsonObject information = state.getAsJsonObject("information").deepCopy();
        information.addProperty("point", user == null ? "0" : String.valueOf(points(user)));
        JsonObject r = reply("Berhasil", "information", information);
        for (String f : new String[]{"discount", "price", "TOS"}) r.add(f, state.get(f));
        return r;
    }

    private JsonObject order(JsonObject user, String type, JsonObject o) {
        JsonArray orders = list("orders", user);
        if ("history".equals(type)) return reply("Berhasil", "orders", newestFirst(orders));
        if ("rating".equals(type)) {
            JsonObject stored = find(orders, "id", str(o, "id"));
            if (stored == null) return fail("Order tidak ditemukan");
            stored.add("rating", o.get("rating"));
            stored.add("ulasan", o.get("ulasan"));
            return reply("Terima kasih atas ulasan anda", "data", stored);
        }
        if (!"order".equals(type)) return fail("Tipe tidak dikenal");
        JsonObject vehicle = find(state.getAsJsonArray("vehicles"), "kode", str(o, "armada"));
        if (vehicle == null) return fail("Kode armada tidak ditemukan");
        o.remove("id_tb");
        o.addProperty("id", nextId("order"));
        o.addProperty("diskon", String.valueOf(discount(user, str(o, "promo"))));
        for (String f : new String[]{"jenis_mobil", "no_lambung", "no_polisi"}) o.add(f, vehicle.get(f));
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        int point = points(user) + state.get("point_per_order").getAsInt();
        state.getAsJsonObject("points").addProperty(str(user, "id"), point);
        o.addProperty("point", String.valueOf(point));
        orders.add(o);
        return reply("Order berhasil", "data", o);
    }

    /** A promo of the user's own is used up by the order; the active discount applies while it is on. */
    private int discount(JsonObject user, String promo) {
        JsonArray mine = list("mypromos", user);
        JsonObject p = find(mine, "id", promo);
        if (p != null) {
            mine.remove(p);
            return p.get("value").getAsInt();
        }
        JsonObject d = state.getAsJsonObject("discount");
        return d.get("status").getAsBoolean() && str(d, "id").equals(promo) ? d.get("value1").getAsInt() : 0;
    }

    private JsonObject promo(JsonObject user, String type, JsonObject body) {
        JsonArray mine = list("mypromos", user);
        if ("list_promo".equals(type)) {
            JsonObject r = reply("Berhasil", "promos", state.get("promos"));
            r.add("mypromos", newestFirst(mine));
            return r;
        }
        if ("mypromo".equals(type)) return reply("Berhasil", "promos", newestFirst(mine));
        if (!"redeem".equals(type)) return fail("Tipe tidak dikenal");
        JsonObject p = find(state.getAsJsonArray("promos"), "id", str(body, "promo"));
        if (p == null) return fail("Promo tidak ditemukan");
        int left = points(user) - p.get("point").getAsInt();
        if (left < 0) return fail("Poin anda tidak mencukupi");
        state.getAsJsonObject("points").addProperty(str(user, "id"), left);
        JsonObject m = p.deepCopy();
        m.addProperty("id", String.valueOf(nextId("mypromo")));
        mine.add(m);
        return reply("Redeem promo berhasil", "mypromos", newestFirst(mine));
    }

    /** Stores the multipart part named "image" as the user's avatar. */
    private JsonObject upload(JsonObject user, String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"image\"")) continue;
            String name = "ava_" + str(user, "id") + "_" + (files.size() + 1) + ".jpg";
            files.put("images/avatar/" + name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            user.addProperty("avatar", name);
            return reply("Foto profil berhasil diubah", "user", user);
        }
        return fail("Gambar tidak ditemukan");
    }

    /** An uploaded file, or a small PNG drawn for a promo or banner image named in the state. */
    private byte[] image(String path) {
        if (files.containsKey(path)) return files.get(path);
        String folder = path.startsWith("images/promo/") ? "promos" : path.startsWith("images/sliders/") ? "sliders" : null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (folder == null || find(state.getAsJsonArray(folder), "image", name) == null) return null;
        BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode()));
        g.fillRect(0, 0, 16, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private int points(JsonObject user) {
        JsonElement p = state.getAsJsonObject("points").get(str(user, "id"));
        return p == null ? 0 : p.getAsInt();
    }

    private int nextId(String kind) {
        JsonObject next = state.getAsJsonObject("next_id");
        int id = next.get(kind).getAsInt();
        next.addProperty(kind, id + 1);
        return id;
    }

    /** The user's own list under state[key][user id], made when missing. */
    private JsonArray list(String key, JsonObject user) {
        JsonObject all = state.getAsJsonObject(key);
        if (!all.has(str(user, "id"))) all.add(str(user, "id"), new JsonArray());
        return all.getAsJsonArray(str(user, "id"));
    }

    private static JsonArray newestFirst(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonObject reply(String message, String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        r.addProperty("message", message);
        r.add(key, value);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 0);
        r.addProperty("message", message);
        return r;
    }
}
