// Backend stand-in for tests and local runs: serves the mall API that Api.kt calls, computed from stubs/seed.json plus in-memory state.
package com.allator.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * A small mall backend on 127.0.0.1. Every POST answers from the seed data and what earlier calls
 * stored: guests, users, SMS codes, balances, requested bonuses, favourites, ratings, feedback.
 */
public final class MallServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter SESSION = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final AtomicInteger serving = new AtomicInteger();
    private volatile long lastServed;
    private final JsonObject seed;
    private final Random random = new Random();
    private final Map<String, Deque<Integer>> failures = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> pendingNames = new HashMap<>();
    private final Map<String, Integer> guests = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, Integer>> ratings = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private int seq = 100;

    private static final class User {
        int id, gender, balance, guestId, avatarVersion;
        long msisdn;
        String authKey, name, email, deviceId, token, avatarType;
        LocalDateTime birthday;
        byte[] avatar;
        JsonObject subs;
        final Map<Integer, Boolean> likes = new LinkedHashMap<>();
        final List<Tx> bonuses = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
    }

    /** A requested or won bonus: trNum is shown after activation, code is what activates it. */
    private static final class Tx {
        int id, bonusId;
        String trNum, code;
        LocalDateTime activatedTime;
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Part {
        String fileName, type;
        byte[] data;
    }

    /** The fields of one request: form, multipart text parts and query, plus any file parts. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String s(String name) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String name, int def) {
            String v = s(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad number in " + name + ": " + v);
            }
        }

        int need(String name) {
            if (s(name) == null) throw new ApiError(400, name + " is required");
            return i(name, 0);
        }
    }

    // ------------------------------------------------------------------ life cycle and hooks

    public static MallServer start(int port) throws IOException {
        return new MallServer(port);
    }

    private MallServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = JsonParser.parseString(readSeed().replace("{base}", url)).getAsJsonObject();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mall-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The next call to path ("bonus/list" or "/bonus/list") answers with httpCode; calls queue up. */
    public void failNext(String path, int httpCode) {
        failures.computeIfAbsent(trim(path), k -> new ConcurrentLinkedDeque<>()).add(httpCode);
    }

    /** The last SMS code registration "sent" to msisdn (any spelling of the number), or null. */
    public synchronized String lastCode(String msisdn) {
        return sentCodes.get(digits(msisdn));
    }

    /** The seed beside this file, read from the project's folder, where the tests and the start runner run. */
    private static String readSeed() throws IOException {
        return Files.readString(Paths.get("stubs", "seed.json"));
    }

    // ------------------------------------------------------------------ HTTP

    /** When a request was last answered; now while one is being answered. */
    public long lastActive() {
        return serving.get() > 0 ? System.currentTimeMillis() : lastServed;
    }

    private void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        try {
            String path = trim(ex.getRequestURI().getPath());
            Req r = read(ex);
            Deque<Integer> forced = failures.get(path);
            Integer code = forced == null ? null : forced.poll();
            if (code != null) throw new ApiError(code, "forced HTTP " + code);
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    get(ex, path, r);
                }
                return;
            }
            if (r.s("api_key") == null) throw new ApiError(400, "api_key is required");
            Object out;
            synchronized (this) {
                out = answer(path, r);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            send(ex, e.code, "application/json; charset=utf-8", GSON.toJson(error(e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastServed = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        form(ex.getRequestURI().getRawQuery(), r);
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) throw new ApiError(400, "multipart without boundary");
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            String part = s.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? part : part.substring(0, split);
            byte[] data = split < 0 ? new byte[0] : part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part f = new Part();
                f.fileName = file;
                Matcher tm = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                f.type = tm.find() ? tm.group(1) : "application/octet-stream";
                f.data = data;
                r.files.add(f);
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** GET serves what the answers link to: generated images, avatars, the rules and ticket pages. */
    private void get(HttpExchange ex, String path, Req r) throws IOException {
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", picture(path.substring(4)));
        } else if (path.startsWith("avatar/")) {
            User u = users.values().stream().filter(x -> path.equals("avatar/" + x.id)).findFirst().orElse(null);
            if (u == null || u.avatar == null) throw new ApiError(404, "no avatar");
            send(ex, 200, u.avatarType, u.avatar);
        } else if (path.equals("rules.html")) {
            send(ex, 200, "text/html; charset=utf-8", page(text("rules")));
        } else if (path.equals("tickets/buy")) {
            int id = r.need("session");
            JsonObject offer = byId("offers", id / 1000);
            JsonObject session = null;
            if (offer != null) for (JsonElement e : schedule(offer)) if (e.getAsJsonObject().get("id").getAsInt() == id) session = e.getAsJsonObject();
            if (session == null) throw new ApiError(404, "no session " + id);
            send(ex, 200, "text/html; charset=utf-8", page(str(offer, "title") + ": " + str(session, "date_time") + ", "
                    + str(session, "format") + ", " + session.get("price").getAsInt() + " \u20bd"));
        } else {
            throw new ApiError(404, "not found: " + path);
        }
    }

    private static byte[] page(String text) {
        return ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.WHITE);
        g.fillOval(40, 40, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ endpoints

    private Object answer(String path, Req r) {
        switch (path) {
            case "service/status": return seed.get("status");
            case "service/data": return seed.get("service_data");
            case "user/guest": return guest(r);
            case "user/registration": return register(r);
            case "user/login": return login(r);
            case "user/account": return account(auth(r));
            case "user/account/update": return updateAccount(r);
            case "user/subscription/get": return auth(r).subs;
            case "user/subscription/update": return updateSubscription(r);
            case "user/sendtoken": return sendToken(r);
            case "friend/invite/send": return invite(r);
            case "place/category/list": return seed.get("place_categories");
            case "place/type/list": return seed.get("place_types");
            case "place/list": return places(r);
            case "place/get": return placeDetails(r);
            case "place/rate": return rate(r);
            case "place/map": return map(r);
            case "place/route/get": return route(r);
            case "place/fav/add": return like(r, true);
            case "place/dislike/add": return like(r, false);
            case "place/fav/user": return likes(r);
            case "offer/type/list": return seed.get("offer_types");
            case "offer/list": return offers(r);
            case "offer/get": return offerDetails(r);
            case "bonus/category/list": return seed.get("bonus_categories");
            case "bonus/list": return bonuses(r);
            case "bonus/get": return bonusDetails(r);
            case "bonus/request": return requestBonus(r);
            case "bonus/activate": return activateBonus(r);
            case "bonus/luckybutton": return lucky(r);
            case "transaction/bonus/list": return bonusTransactions(r);
            case "transaction/bonus/get": return bonusTransaction(r);
            case "transaction/list": return history(r);
            case "request/type/list": return seed.get("feedback_types");
            case "request/send": return sendFeedback(r);
            default: throw new ApiError(404, "unknown endpoint " + path);
        }
    }

    // ---- users

    private Object guest(Req r) {
        String device = r.s("device_id");
        int id = device == null ? ++seq : guests.computeIfAbsent(device, k -> ++seq);
        return obj("guest_id", id);
    }

    private Object register(Req r) {
        String msisdn = phone(r.s("msisdn"));
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(msisdn, code);
        sentCodes.put(msisdn, code);
        if (r.s("fullname") != null) pendingNames.put(msisdn, r.s("fullname"));
        return ok();
    }

    private Object login(Req r) {
        String msisdn = phone(r.s("msisdn"));
        String code = r.s("code");
        if (code == null || !code.trim().equals(codes.get(msisdn))) throw new ApiError(400, "Неверный код из СМС");
        codes.remove(msisdn);
        User u = users.get(Long.parseLong(msisdn));
        if (u == null) {
            u = new User();
            u.id = ++seq;
            u.msisdn = Long.parseLong(msisdn);
            u.subs = seed.getAsJsonObject("subscriptions").deepCopy();
            users.put(u.msisdn, u);
            points(u, seed.get("initial_balance").getAsInt(), text("welcome"));
        }
        if (pendingNames.containsKey(msisdn)) u.name = pendingNames.remove(msisdn);
        u.authKey = UUID.randomUUID().toString().replace("-", "");
        if (r.s("device_id") != null) u.deviceId = r.s("device_id");
        u.guestId = r.i("guest_id", u.guestId);
        return obj("result", 1, "auth_key", u.authKey, "user_id", u.id);
    }

    /** The signed-in user named by auth_key (or user_id); anyone else gets 401. */
    private User auth(Req r) {
        User u = user(r);
        if (u == null) throw new ApiError(401, "Требуется вход");
        return u;
    }

    /** The caller when signed in, null for a guest; an unknown auth_key is a 401. */
    private User user(Req r) {
        String key = r.s("auth_key");
        for (User u : users.values()) {
            if (key != null ? key.equals(u.authKey) : u.authKey != null && u.id == r.i("user_id", -1)) return u;
        }
        if (key != null) throw new ApiError(401, "Сессия устарела");
        return null;
    }

    private JsonObject account(User u) {
        long fresh = u.bonuses.stream().filter(t -> t.activatedTime == null).count();
        return obj("device_id", u.deviceId, "auth_key", u.authKey, "guest_id", u.guestId, "user_id", u.id,
                "msisdn", u.msisdn, "fullname", u.name, "email", u.email, "email_new", u.email,
                "email_confirm", u.email == null ? 0 : 1, "gender", u.gender,
                "birthday", u.birthday == null ? null : STAMP.format(u.birthday),
                "avatar", u.avatar == null ? null : url + "avatar/" + u.id + "?v=" + u.avatarVersion,
                "balance", u.balance, "bonus_new", (int) fresh);
    }

    private Object updateAccount(Req r) {
        User u = auth(r);
        String email = r.s("email");
        boolean newEmail = email != null && !email.equals(u.email);
        // A bad e-mail is refused before anything is changed.
        if (newEmail && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Неверный e-mail");
        if (r.s("fullname") != null) u.name = r.s("fullname").trim();
        if (newEmail) {
            boolean first = u.email == null;
            u.email = email;
            int bonus = seed.get("email_bonus").getAsInt();
            if (first && bonus > 0) points(u, bonus, text("email"));
        }
        u.gender = r.i("gender", u.gender);
        if (r.s("birthday") != null) u.birthday = date(r.s("birthday"));
        for (Part f : r.files) {
            if (f.data.length > 0) {
                u.avatar = f.data;
                u.avatarType = f.type;
                u.avatarVersion++;
            }
        }
        return ok();
    }

    private Object updateSubscription(Req r) {
        User u = auth(r);
        String group = r.s("type"), key = r.s("name");
        JsonObject g = group == null ? null : u.subs.getAsJsonObject(group);
        if (g == null || key == null || !g.has(key)) throw new ApiError(400, "Нет такой подписки: " + group + "/" + key);
        int value = r.need("value");
        g.addProperty(key, value == 0 ? 0 : 1);
        return ok();
    }

    private Object sendToken(Req r) {
        String token = r.s("token");
        if (token == null) throw new ApiError(400, "token is required");
        User u = user(r);
        if (u != null) u.token = token;
        return ok();
    }

    private Object invite(Req r) {
        User u = auth(r);
        String msisdn = phone(r.s("msisdn"));
        if (Long.parseLong(msisdn) == u.msisdn) throw new ApiError(400, "Нельзя пригласить себя");
        if (users.containsKey(Long.parseLong(msisdn))) throw new ApiError(400, "Этот номер уже в клубе");
        invites.add(obj("from", u.id, "msisdn", msisdn));
        return ok();
    }

    // ---- places and map

    private JsonArray places(Req r) {
        User u = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject p : list("places")) {
            if (out.size() >= r.i("limit", Integer.MAX_VALUE)) break;
            boolean liked = u != null && Boolean.TRUE.equals(u.likes.get(p.get("id").getAsInt()));
            out.add(obj("id", p.get("id"), "title", p.get("title"), "logo", image(p, "logo"), "floor", p.get("floor"),
                    "mapcode", p.get("mapcode"), "type_id", p.get("type_id"), "cat_id", p.getAsJsonArray("cats").get(0),
                    "favorite", liked ? 1 : 0, "cats", p.get("cats")));
        }
        return out;
    }

    private JsonObject placeDetails(Req r) {
        JsonObject p = need("places", r.need("id"));
        JsonArray cats = new JsonArray();
        StringBuilder title = new StringBuilder();
        for (JsonElement c : p.getAsJsonArray("cats")) {
            JsonObject cat = byId("place_categories", c.getAsInt());
            cats.add(cat);
            title.append(title.length() > 0 ? "; " : "").append(str(cat, "title"));
        }
        return obj("id", p.get("id"), "title", p.get("title"), "preview", image(p, "preview"), "phones", p.get("phones"),
                "site", p.get("site"), "description", p.get("description"), "floor", p.get("floor"),
                "mapcode", p.get("mapcode"), "categories", cats, "category_title", title.toString());
    }

    private Object rate(Req r) {
        User u = auth(r);
        int place = need("places", r.need("id")).get("id").getAsInt();
        int rating = r.need("rate");
        if (rating < 1 || rating > 5) throw new ApiError(400, "Оценка от 1 до 5");
        ratings.computeIfAbsent(place, k -> new HashMap<>()).put(u.id, rating);
        return ok();
    }

    private JsonObject map(Req r) {
        int floor = r.need("floor");
        JsonObject f = floor(floor);
        JsonArray overlay = f.getAsJsonArray("overlays").deepCopy();
        for (JsonElement e : f.getAsJsonArray("lifts")) {
            JsonObject l = e.getAsJsonObject();
            float x = l.get("x").getAsFloat(), y = l.get("y").getAsFloat();
            JsonArray sq = new JsonArray();
            sq.add(pt(x - 15, y - 15));
            sq.add(pt(x + 15, y - 15));
            sq.add(pt(x + 15, y + 15));
            sq.add(pt(x - 15, y + 15));
            overlay.add(obj("id", floor * 100 + 50 + l.get("id").getAsInt(), "title", text("lift"), "color", "#9E9E9E", "coords", sq));
        }
        JsonArray places = new JsonArray();
        for (JsonObject p : list("places")) {
            if (p.get("floor").getAsInt() != floor) continue;
            places.add(obj("id", p.get("id"), "place_id", p.get("id"), "title", p.get("mapcode"), "color", p.get("color"),
                    "coords", p.get("coords")));
        }
        return obj("id", floor, "floor", floor, "title", f.get("title"), "border_coords", f.get("border"),
                "overlay", overlay, "places", places);
    }

    /** Door to door along the floor's hall; between floors through the lift with the shortest walk. */
    private JsonArray route(Req r) {
        JsonObject a = need("places", r.need("from_id")), b = need("places", r.need("to_id"));
        int fa = a.get("floor").getAsInt(), fb = b.get("floor").getAsInt();
        JsonObject da = a.getAsJsonObject("door"), db = b.getAsJsonObject("door");
        JsonArray out = new JsonArray();
        if (fa == fb) {
            out.add(leg(fa, da, db));
            return out;
        }
        JsonObject best = null;
        double bestLen = Double.MAX_VALUE;
        for (JsonElement e : floor(fa).getAsJsonArray("lifts")) {
            JsonObject l = e.getAsJsonObject();
            if (lift(fb, l.get("id").getAsInt()) == null) continue;
            double len = Math.abs(l.get("x").getAsDouble() - da.get("x").getAsDouble())
                    + Math.abs(l.get("x").getAsDouble() - db.get("x").getAsDouble());
            if (len < bestLen) {
                bestLen = len;
                best = l;
            }
        }
        if (best == null) throw new ApiError(400, "Нет лифта между этажами " + fa + " и " + fb);
        out.add(leg(fa, da, best));
        out.add(leg(fb, lift(fb, best.get("id").getAsInt()), db));
        return out;
    }

    private JsonObject leg(int floor, JsonObject from, JsonObject to) {
        float hall = floor(floor).get("hall_y").getAsFloat();
        float[][] raw = {{from.get("x").getAsFloat(), from.get("y").getAsFloat()}, {from.get("x").getAsFloat(), hall},
                {to.get("x").getAsFloat(), hall}, {to.get("x").getAsFloat(), to.get("y").getAsFloat()}};
        JsonArray path = new JsonArray();
        float[] last = null;
        for (float[] p : raw) {
            if (last != null && last[0] == p[0] && last[1] == p[1]) continue;
            path.add(pt(p[0], p[1]));
            last = p;
        }
        return obj("floor", floor, "path", GSON.toJson(path));
    }

    private JsonObject lift(int floor, int id) {
        for (JsonElement e : floor(floor).getAsJsonArray("lifts")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject floor(int floor) {
        for (JsonObject f : list("floors")) if (f.get("floor").getAsInt() == floor) return f;
        throw new ApiError(404, "no floor " + floor);
    }

    private Object like(Req r, boolean like) {
        User u = auth(r);
        u.likes.put(need("places", r.need("place_id")).get("id").getAsInt(), like);
        return ok();
    }

    /** The places the user likes now (a dislike undoes a like). */
    private JsonArray likes(Req r) {
        JsonArray out = new JsonArray();
        auth(r).likes.forEach((id, v) -> {
            if (v) out.add(obj("id", id, "is_like", true));
        });
        return out;
    }

    // ---- offers and films

    private JsonArray offers(Req r) {
        int place = r.i("place_id", 0), limit = r.i("limit", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject o : list("offers")) {
            // Films are listed before their start too.
            boolean soon = o.get("offer_type_id").getAsInt() == 2 && o.get("from_day").getAsInt() > 0;
            if (!current(o) && !soon) continue;
            if (place > 0 && o.get("place_id").getAsInt() != place) continue;
            if (out.size() >= limit) break;
            StringBuilder plan = new StringBuilder();
            for (JsonElement s : schedule(o)) {
                String at = str(s.getAsJsonObject(), "date_time");
                if (at.startsWith(LocalDate.now().toString())) plan.append(plan.length() > 0 ? " " : "").append(at, 11, 16);
            }
            out.add(obj("id", o.get("id"), "title", o.get("title"), "image", image(o, "image"),
                    "image_promo", o.has("promo") ? url + "img/promo" + o.get("id") + ".png" : null,
                    "place_id", o.get("place_id"), "place_title", placeTitle(o), "offer_type_id", o.get("offer_type_id"),
                    "cinema_plan_this_day", plan.length() > 0 ? plan.toString() : null,
                    "period_from", stamp(o, "from_day", false), "period_to", stamp(o, "to_day", true), "categories", cats(o)));
        }
        return out;
    }

    private JsonObject offerDetails(Req r) {
        JsonObject o = need("offers", r.need("id"));
        JsonArray gallery = new JsonArray();
        if (o.has("gallery")) for (JsonElement g : o.getAsJsonArray("gallery")) {
            String img = url + "img/" + g.getAsString() + ".png";
            gallery.add(obj("url", img, "image", img));
        }
        JsonObject d = obj("id", o.get("id"), "title", o.get("title"), "text", o.get("text"), "image", image(o, "image"),
                "place_id", o.get("place_id"), "place_title", placeTitle(o), "offer_type_id", o.get("offer_type_id"),
                "period_from_str", day(o, "from_day"), "period_to_str", day(o, "to_day"), "gallery", gallery, "cats", cats(o));
        for (String k : new String[]{"trailer", "country", "age", "director", "duration", "cast", "rating", "year"}) {
            if (o.has(k)) d.add(k, o.get(k));
        }
        if (o.has("sessions")) {
            StringBuilder times = new StringBuilder();
            for (JsonElement s : o.getAsJsonArray("sessions")) times.append(times.length() > 0 ? "," : "").append(str(s.getAsJsonObject(), "time"));
            // dayN (Monday = 1) holds the times of the next such day, empty where the film isn't on.
            for (int i = 0; i < 7; i++) {
                LocalDate date = LocalDate.now().plusDays(i);
                d.addProperty("day" + date.getDayOfWeek().getValue(), inPeriod(o, date) ? times.toString() : "");
            }
            d.add("schedule", schedule(o));
            d.addProperty("buylink", url + "tickets/");
            d.addProperty("buyurl", url + "tickets/buy?session={id}");
        }
        return d;
    }

    /** Sessions of today and tomorrow inside the film's period; id = film id * 1000 + day * 100 + n. */
    private JsonArray schedule(JsonObject o) {
        JsonArray out = new JsonArray();
        if (!o.has("sessions")) return out;
        for (int d = 0; d < 2; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            if (!inPeriod(o, date)) continue;
            int n = 0;
            for (JsonElement e : o.getAsJsonArray("sessions")) {
                JsonObject s = e.getAsJsonObject();
                LocalDateTime at = date.atTime(LocalTime.parse(str(s, "time")));
                out.add(obj("id", o.get("id").getAsInt() * 1000 + d * 100 + ++n, "date_time", SESSION.format(at),
                        "format", s.get("format"), "price", s.get("price"), "sale_allowed", at.isAfter(LocalDateTime.now()) ? 1 : 0));
            }
        }
        return out;
    }

    private JsonArray cats(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement c : o.getAsJsonArray("cats")) out.add(byId("offer_categories", c.getAsInt()));
        return out;
    }

    // ---- bonuses

    private JsonArray bonuses(Req r) {
        User u = user(r);
        int cat = r.i("cat_id", 0), place = r.i("place_id", 0);
        int limit = r.i("limit", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject b : list("bonuses")) {
            if (!current(b) || u == null && b.has("users_only") && b.get("users_only").getAsBoolean()) continue;
            if (cat > 0 && b.get("cat_id").getAsInt() != cat || place > 0 && b.get("place_id").getAsInt() != place) continue;
            if (out.size() >= limit) break;
            out.add(obj("id", b.get("id"), "title", b.get("title"), "image", image(b, "image"), "place_title", placeTitle(b),
                    "price", b.get("price"), "bonus_type_id", b.get("bonus_type_id")));
        }
        return out;
    }

    private JsonObject bonusDetails(Req r) {
        JsonObject b = need("bonuses", r.need("id"));
        return obj("id", b.get("id"), "title", b.get("title"), "text", b.get("text"), "image", image(b, "image"),
                "place_id", b.get("place_id"), "place_title", placeTitle(b), "price", b.get("price"),
                "bonus_type_id", b.get("bonus_type_id"), "period_from", stamp(b, "from_day", false), "period_to", stamp(b, "to_day", true));
    }

    private Object requestBonus(Req r) {
        User u = auth(r);
        JsonObject b = need("bonuses", r.need("id"));
        if (!current(b)) throw new ApiError(400, "Бонус недоступен");
        int price = b.get("price").getAsInt();
        if (u.balance < price) throw new ApiError(400, "Недостаточно баллов: нужно " + price + ", на счёте " + u.balance);
        if (price > 0) points(u, -price, text("bonus") + str(b, "title"));
        grant(u, b);
        return obj("result", 1, "activated", 0);
    }

    private Object activateBonus(Req r) {
        int bonus = r.need("bonus_id");
        String code = r.s("code");
        User u = r.s("auth_key") != null ? auth(r) : users.get(Long.parseLong(phone(r.s("msisdn"))));
        if (u == null) throw new ApiError(401, "Требуется вход");
        Tx tx = u.bonuses.stream().filter(t -> t.bonusId == bonus && t.activatedTime == null).findFirst().orElse(null);
        if (tx == null) throw new ApiError(400, "Бонус не получен или уже активирован");
        // A wrong code is an answer, not a failure: result 0 leaves the bonus waiting for its code.
        if (code == null || !code.trim().equals(tx.code)) return obj("result", 0, "activated", 0);
        tx.activatedTime = LocalDateTime.now().withNano(0);
        return obj("result", 1, "activated", 1, "transaction_num", tx.trNum);
    }

    /** Charges the lucky price (the first type-3 bonus's) and draws a type-3/4 bonus by weight, or nothing. */
    private Object lucky(Req r) {
        User u = auth(r);
        List<JsonObject> pool = new ArrayList<>();
        int price = -1, total = seed.get("lucky_lose_weight").getAsInt();
        for (JsonObject b : list("bonuses")) {
            int type = b.get("bonus_type_id").getAsInt();
            if (!current(b) || type != 3 && type != 4) continue;
            if (type == 3 && price < 0) price = b.get("price").getAsInt();
            pool.add(b);
            total += weight(b);
        }
        if (price < 0) throw new ApiError(400, "Кнопка удачи сейчас недоступна");
        if (u.balance < price) return obj("result", 0, "error", "Недостаточно баллов: нужно " + price + ", на счёте " + u.balance);
        points(u, -price, text("lucky"));
        int roll = random.nextInt(Math.max(total, 1));
        for (JsonObject b : pool) {
            roll -= weight(b);
            if (roll < 0) {
                Tx tx = grant(u, b);
                return obj("result", 1, "gift", obj("id", b.get("id"), "title", b.get("title"), "transaction_id", tx.id));
            }
        }
        return obj("result", 1, "gift", obj("id", 0, "transaction_id", 0));
    }

    private static int weight(JsonObject b) {
        return b.has("lucky_weight") ? b.get("lucky_weight").getAsInt() : 1;
    }

    private Tx grant(User u, JsonObject b) {
        Tx tx = new Tx();
        tx.id = ++seq;
        tx.bonusId = b.get("id").getAsInt();
        tx.trNum = String.format("%09d", random.nextInt(1_000_000_000));
        tx.code = str(need("places", b.get("place_id").getAsInt()), "confirm_code");
        u.bonuses.add(tx);
        return tx;
    }

    private JsonArray bonusTransactions(Req r) {
        User u = auth(r);
        int activated = r.i("activated", -1);
        JsonArray out = new JsonArray();
        for (Tx t : u.bonuses) {
            if (activated < 0 || (t.activatedTime != null ? 1 : 0) == activated) out.add(tx(t));
        }
        return out;
    }

    private JsonObject bonusTransaction(Req r) {
        int id = r.need("id");
        return tx(auth(r).bonuses.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> new ApiError(400, "Нет такой транзакции: " + id)));
    }

    private JsonObject tx(Tx t) {
        JsonObject b = need("bonuses", t.bonusId);
        return obj("id", t.id, "bonus_id", t.bonusId, "title", b.get("title"), "image", image(b, "image"),
                "place_title", placeTitle(b), "tr_num", t.activatedTime == null ? null : t.trNum,
                "activated", t.activatedTime == null ? 0 : 1, "activated_time", t.activatedTime == null ? null : STAMP.format(t.activatedTime));
    }

    private JsonArray history(Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> h = auth(r).history;
        for (int i = h.size() - 1; i >= 0; i--) out.add(h.get(i));
        return out;
    }

    /** Moves the balance and records it: type 1 is a credit, type 2 a charge. */
    private void points(User u, int amount, String title) {
        u.balance += amount;
        u.history.add(obj("id", ++seq, "title", title, "amount", amount, "date", STAMP.format(LocalDateTime.now().withNano(0)),
                "type_id", amount >= 0 ? 1 : 2));
    }

    // ---- feedback

    /** Keeps the request with its photos' names and sizes; result is the request's number. */
    private Object sendFeedback(Req r) {
        User u = user(r);
        int type = r.need("type_id");
        if (byId("feedback_types", type) == null) throw new ApiError(400, "Нет такого типа обращения: " + type);
        String message = r.s("message");
        if (message == null || message.isBlank()) throw new ApiError(400, "Пустое сообщение");
        JsonArray photos = new JsonArray();
        for (Part f : r.files) photos.add(f.fileName + " (" + f.data.length + " bytes)");
        int id = ++seq;
        feedback.add(obj("id", id, "user_id", u == null ? 0 : u.id, "type_id", type, "email", r.s("email"),
                "message", message, "photos", photos));
        return obj("result", id);
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject byId(String key, int id) {
        for (JsonObject o : list(key)) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private JsonObject need(String key, int id) {
        JsonObject o = byId(key, id);
        if (o == null) throw new ApiError(404, "no " + key + " " + id);
        return o;
    }

    private String placeTitle(JsonObject o) {
        JsonObject p = byId("places", o.get("place_id").getAsInt());
        return p == null ? null : str(p, "title");
    }

    private String image(JsonObject o, String kind) {
        return url + "img/" + kind + o.get("id").getAsInt() + ".png";
    }

    private String text(String key) {
        return seed.getAsJsonObject("texts").get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean current(JsonObject o) {
        return inPeriod(o, LocalDate.now());
    }

    private static boolean inPeriod(JsonObject o, LocalDate date) {
        LocalDate today = LocalDate.now();
        return (!o.has("from_day") || !date.isBefore(today.plusDays(o.get("from_day").getAsInt())))
                && (!o.has("to_day") || !date.isAfter(today.plusDays(o.get("to_day").getAsInt())));
    }

    private static String stamp(JsonObject o, String key, boolean end) {
        if (!o.has(key)) return null;
        LocalDate d = LocalDate.now().plusDays(o.get(key).getAsInt());
        return STAMP.format(end ? d.atTime(23, 59, 59) : d.atStartOfDay());
    }

    private static String day(JsonObject o, String key) {
        return o.has(key) ? DAY.format(LocalDate.now().plusDays(o.get(key).getAsInt())) : null;
    }

    /** Reads the stamp the app sends, yyyy-MM-dd'T'HH:mm:ss. */
    private static LocalDateTime date(String s) {
        try {
            return LocalDateTime.parse(s, STAMP);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Неверная дата: " + s);
        }
    }

    private static String phone(String msisdn) {
        String d = digits(msisdn);
        if (d == null || d.length() < 10 || d.length() > 15) throw new ApiError(400, "Неверный номер телефона");
        return d;
    }

    private static String digits(String s) {
        return s == null ? null : s.replaceAll("\\D", "");
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static JsonObject pt(float x, float y) {
        return obj("x", x, "y", y);
    }

    private static JsonObject ok() {
        return obj("result", 1);
    }

    private static JsonObject error(String text) {
        return obj("error", text);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
