// Stand-in for the ToothFairy backend, one process: REST under /api/, the Google Places web API under /maps/api/place/,
// media under /static/ and crash reports over plain HTTP on one port; socket.io (netty-socketio) over TLS on that port + 1.
// In-memory state seeded from data.json beside this file (times written +5m/-2d/+3h: from the start, in whole minutes, as the app reads ".sss" as seconds).
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BiConsumer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.time.ZoneOffset.UTC;

public final class StandIn {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final Path DIR = Paths.get(System.getProperty("toothfairy.standin.dir", "stubs/standin/server"));
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(UTC);
    static final long MIN = 60_000;

    /** The app's toothfairy.server value, e.g. http://127.0.0.1:5005; socket.io listens on https://127.0.0.1:socketPort. */
    /** Billing answers unpaid; only test code sets this to let a saved card's charge through. */
    public static volatile boolean paidForTests;

    public final String baseUrl;
    public final int socketPort;
    final JsonObject d;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, String>> crashes = Collections.synchronizedList(new ArrayList<>());
    final HttpServer http;
    final SocketIOServer io;
    int seq = 1000;

    /** Starts on httpPort (0: a free port) and httpPort + 1. */
    public static StandIn start(int httpPort) throws IOException {
        for (int i = 0; ; i++) {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
            try {
                return new StandIn(h);
            } catch (Exception e) { // port + 1 taken
                h.stop(0);
                if (httpPort != 0 || i == 20) throw new IOException("socket.io port", e);
            }
        }
    }

    public static void main(String[] a) throws Exception {
        StandIn s = start(a.length > 0 ? Integer.parseInt(a[0]) : 5005);
        System.out.println("ToothFairy server stand-in: -Dtoothfairy.server=" + s.baseUrl + " (socket.io on https port " + s.socketPort + ")");
        Thread.currentThread().join();
    }

    StandIn(HttpServer h) throws Exception {
        http = h;
        baseUrl = "http://127.0.0.1:" + h.getAddress().getPort();
        socketPort = h.getAddress().getPort() + 1;
        d = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        relTimes(d);
        for (JsonElement a : arr("appointments")) seq = Math.max(seq, i(norm(a.getAsJsonObject()), "appointment_id"));
        for (JsonElement u : arr("users")) if (has(u, "token")) tokens.put(s(u, "token"), s(u, "uid"));
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(socketPort);
        c.setKeyStoreFormat("PKCS12");
        c.setKeyStorePassword("standin");
        c.setKeyStore(Files.newInputStream(DIR.resolve("standin.p12")));
        c.setSSLProtocol("TLS");
        io = new SocketIOServer(c);
        events();
        try {
            io.start();
        } catch (Exception e) {
            io.stop();
            throw e;
        }
        h.createContext("/", this::exchange);
        h.start();
    }

    /** Back to the seeded data: each test starts from it. */
    public synchronized void reset() throws IOException {
        JsonObject fresh = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        relTimes(fresh);
        new ArrayList<>(d.keySet()).forEach(d::remove);
        fresh.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        for (JsonElement a : arr("appointments")) norm(a.getAsJsonObject());
    }

    /** Stops both servers (socket.io takes a few seconds). */
    public void stop() {
        http.stop(0);
        io.stop();
    }

    /** Crash reports received so far: query and form fields of each request, the raw body under "_body". */
    public List<Map<String, String>> crashReports() {
        return new ArrayList<>(crashes);
    }

    /** The live state, laid out as data.json; read or change it under synchronized (this stand-in). */
    public JsonObject data() {
        return d;
    }

    // ---- HTTP ----

    void exchange(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        String path = x.getRequestURI().getRawPath(), type = "application/json", ct = x.getRequestHeaders().getFirst("Content-Type");
        try {
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            byte[] raw = x.getRequestBody().readAllBytes();
            if (path.startsWith("/~crashserver/carshreport/crashcall.php")) {
                if (ct != null && ct.contains("urlencoded")) q.putAll(form(new String(raw, UTF_8)));
                q.put("_body", new String(raw, UTF_8));
                crashes.add(q);
                out = "OK".getBytes();
                type = "text/plain";
            } else if (path.startsWith("/static/")) {
                String n = path.substring(8);
                Path f = DIR.resolve("static").resolve(n).normalize();
                synchronized (this) { out = uploads.get(n); }
                if (out == null && f.startsWith(DIR.resolve("static")) && Files.isRegularFile(f)) out = Files.readAllBytes(f);
                if (out == null) { status = 404; out = new byte[0]; }
                type = n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                JsonObject b = new JsonObject();
                List<String[]> files = new ArrayList<>();
                JsonElement r;
                synchronized (this) {
                    if (ct != null && ct.startsWith("multipart/")) multipart(raw, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), b, files);
                    else if (raw.length > 0 && ct != null && ct.contains("json")) b = JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
                    r = path.startsWith("/api/") ? api(x.getRequestMethod(), path.substring(5), q, b, files, x.getRequestHeaders())
                            : path.startsWith("/maps/api/place/") ? places(path.substring(16), q) : null;
                }
                if (r == null) { status = 404; r = res(404, "Not found"); }
                out = G.toJson(r).getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = G.toJson(res(500, String.valueOf(e))).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** The backend's answers: HTTP 200 always, the outcome in the body's code as the app reads it (401: bad access_token). */
    JsonElement api(String m, String p, Map<String, String> q, JsonObject b, List<String[]> files, Headers h) {
        String key = m + " " + p;
        JsonObject u;
        switch (key) {
            case "POST user/login":
                u = find("users", "email", s(b, "email"));
                if (u == null) return res(400, "no users exits with provided email id");
                return s(u, "password").equals(s(b, "password")) ? res(200, "Login successful", "result", pub(login(u))) : res(401, "Invalid credentials");
            case "POST user/signup":
                if (s(b, "email").isEmpty() || s(b, "password").isEmpty()) return res(400, "email and password are required");
                if (find("users", "email", s(b, "email")) != null) return res(200, "user already exists.");
                u = pick(b, "email", "password", "username", "firstName", "lastName", "gender", "dateOfBirth", "address", "realm");
                put(u, "userType", s(b, "userType").isEmpty() ? "free" : s(b, "userType"), "uid", "u" + ++seq, "image", file(files, "image"),
                        "credit", 0, "emailVerified", 0, "history_updated", 0, "renewable_date", "", "paidVideos", new JsonArray());
                arr("users").add(u);
                return res(200, "User created successfully.", "result", pub(login(u)));
            case "GET user/checkEmail":
                return find("users", "email", q.get("email")) == null ? res(202, "Email is available") : res(200, "Email is already registered");
            case "POST user/forgotPassword":
                u = find("users", "email", s(b, "email"));
                if (u == null) return res(404, "Email id is not registered");
                put(u, "resetRequested", now());
                return res(200, "Password reset link sent to your email");
            case "GET user/verify": // the link resendverificationemail "mails"
                u = find("users", "uid", q.get("uid"), "verifyCode", q.get("code"));
                if (u == null || !has(u, "verifyCode")) return res(400, "Invalid link");
                put(u, "emailVerified", 1);
                return res(200, "Email verified");
            case "POST user/updateInfo": // device_id "null" (logout, notifications off) is taken even with a stale token
                if ("null".equals(s(b, "device_id")) && (u = find("users", "uid", s(b, "uid"))) != null) {
                    put(u, "device_id", "");
                    return res(200, "Device token removed");
                }
        }
        u = find("users", "uid", tokens.get(String.valueOf(h.getFirst("access_token"))));
        if (u == null) return res(401, "Session expired, please log in again");
        String uid = s(u, "uid");
        JsonObject a, o;
        JsonArray l = new JsonArray();
        switch (key) {
            case "POST user/updateInfo":
                if (b.has("device_id")) {
                    put(u, "device_id", s(b, "device_id"));
                    return res(200, "Device token updated");
                }
                merge(u, pick(b, "firstName", "lastName", "gender", "dateOfBirth", "address"));
                return res(200, "Profile updated", "result", pub(u));
            case "POST user/uploadDP":
                if (files.isEmpty()) return res(400, "image is required");
                put(u, "image", file(files, "image"));
                return res(200, "Profile picture updated", "result", pub(u));
            case "POST user/updatePlanDetails":
                if (s(u, "renewable_date").isEmpty() || time(s(u, "renewable_date")) > System.currentTimeMillis()) return res(200, "Plan is active");
                put(u, "userType", "free", "credit", 0, "renewable_date", "");
                return res(200, "Plan expired and reset");
            case "GET user/emailverified":
                return put(res(200, "ok"), "emailVerified", i(u, "emailVerified"));
            case "GET user/resendverificationemail":
                put(u, "verifyCode", UUID.randomUUID().toString());
                put(u, "verifyLink", baseUrl + "/api/user/verify?uid=" + uid + "&code=" + s(u, "verifyCode"));
                return res(200, "Verification email sent", "result", pub(u));
            case "GET user/available-credit":
                return res(200, "ok", "result", pick(u, "credit", "renewable_date"));
            case "POST user/stripeRetriveCards":
                for (JsonElement e : mine("cards", uid)) l.add(pick(e, "id", "last4", "exp_month", "exp_year", "brand"));
                return res(200, "ok", "result", obj("data", l, "has_more", false, "object", "list", "url", "/v1/customers/" + uid + "/sources"));
            case "POST user/stripeapi":
                return pay(u, b);
            case "POST user/updatePaymentStatus":
                a = appt(u, s(b, "appointmentId"));
                if (a == null) return res(400, "Appointment not found");
                if (s(b, "paymentType").equalsIgnoreCase("annual")) {
                    if (i(u, "credit") <= 0) return res(400, "No credit left on your annual plan");
                    put(u, "credit", i(u, "credit") - 1);
                }
                put(a, "payment_id", s(b, "paymentId").isEmpty() ? "0" : s(b, "paymentId"), "payment_type", s(b, "paymentType"), "payment_status", "paid");
                accept(a);
                return res(200, "Payment status updated", "result", put(pick(u, "credit", "renewable_date"), "appointmentId", s(a, "appointment_id")));
            case "GET user/appointments":
                JsonArray up = new JsonArray(), pend = new JsonArray();
                List<JsonElement> all = mine("appointments", uid), prev = new ArrayList<>();
                all.sort(Comparator.comparing(e -> s(e, "booking_time")));
                for (JsonElement e : all)
                    if (s(e, "status").equals("Pending")) pend.add(e);
                    else if (s(e, "status").equals("Accepted") && time(s(e, "booking_time")) + 15 * MIN > System.currentTimeMillis()) up.add(e);
                    else prev.add(0, e);
                return res(200, "ok", "result", obj("upcoming", up, "pending", pend, "previous", prev));
            case "POST user/appointments":
                return book(u, b, files);
            case "POST booking/create":
                a = appt(u, s(b, "appointment_id"));
                arr("bookings").add(obj("booking_id", ++seq, "uid", uid, "appointment_id", a == null ? "" : s(a, "appointment_id"), "booking_time", now(),
                        "complaint_form", s(b, "complaint_form"), "status", "searching", "did", "", "call_duration", ""));
                if (a != null) images(put(a, "bid", "" + seq), files);
                return put(res(201, "Booking created"), "booking_id", seq);
            case "POST user/add_callDuration":
                o = find("bookings", "booking_id", s(b, "bid"));
                if (o == null) return res(400, "Booking not found");
                boolean cancel = s(b, "cancel_by_user").equals("1");
                put(o, "call_duration", s(b, "call_duration"), "status", cancel ? "cancelled" : "completed");
                a = appt(u, b.has("appointment_id") ? s(b, "appointment_id") : s(o, "appointment_id"));
                if (a != null) put(a, "status", cancel ? "Cancelled" : "Completed");
                free(s(o, "did"));
                return res(201, "Call duration saved");
            case "POST user/giveRating":
                arr("dentistRatings").add(put(pick(b, "did", "bid", "rating"), "uid", uid));
                return res(201, "Rating saved");
            case "GET user/getAllVideos":
            case "GET user/getMyVideos": // mine: the bought ones
                for (JsonElement e : arr("videos")) {
                    boolean bought = bought(u, s(e, "id"));
                    if (key.endsWith("AllVideos") || bought) l.add(put(e.getAsJsonObject().deepCopy(), "paid", bought || s(e, "price").equalsIgnoreCase("free")));
                }
                return res(200, "ok", "result", l);
            case "GET user/getVideoAvgRating":
                double sum = 0, n = 0;
                for (JsonElement e : arr("videoRatings")) if (s(e, "vid").equals(q.get("vid"))) { sum += dbl(s(e, "rating")); n++; }
                return n == 0 ? res(201, "No rating yet") : res(201, "ok", "rating", String.format(Locale.ROOT, "%.1f", sum / n));
            case "POST user/videoRating":
                arr("videoRatings").remove(find("videoRatings", "uid", uid, "vid", s(b, "vid")));
                arr("videoRatings").add(obj("uid", uid, "vid", s(b, "vid"), "rating", s(b, "rating")));
                return res(201, "Rating saved");
            case "GET user/find-doctors":
                return res(200, "ok", "result", doctors(q));
            case "GET user/specificDentistLocationList":
                for (JsonElement e : arr("dentists")) l.add(pick(e, "lat", "lng"));
                return res(200, "ok", "result", l);
            case "GET user/available-slots":
                o = find("dentists", "did", q.get("did"));
                return o == null ? res(400, "Dentist not found") : res(200, "ok", "result", slots(o, num(q.get("time_zone_offset"))));
            case "GET user/history/getlist": // questions with this user's answers (answer absent: not answered)
                JsonElement hist = d.getAsJsonObject("history").get(uid);
                for (JsonElement e : arr("questions")) {
                    o = put(e.getAsJsonObject().deepCopy(), "desc", "");
                    if (hist != null) for (JsonElement x : hist.getAsJsonArray()) if (s(x, "id").equals(s(e, "id"))) merge(o, pick(x, "answer", "desc"));
                    l.add(o);
                }
                return res(201, "ok", "result", l);
            case "POST user/history/create":
                if (!b.has("result")) return res(400, "result is required");
                for (JsonElement e : b.getAsJsonArray("result")) l.add(pick(e, "id", "answer", "desc"));
                d.getAsJsonObject("history").add(uid, l);
                put(u, "history_updated", 1);
                return res(201, "Health history saved");
            case "POST user/capture":
                if (files.isEmpty()) return res(400, "image is required");
                o = put(pick(b, "imageType", "alignerno", "dayno", "upper_aligner_fit", "lower_aligner_fit", "membership_code"),
                        "uid", uid, "image", file(files, "image"), "time", now());
                arr("captures").add(o);
                return res(200, "Image uploaded successfully", "result", o);
            case "GET user/getnotification": // newest first; each message a JSON string
                List<JsonElement> ns = mine("notifications", uid);
                ns.sort(Comparator.comparing((JsonElement e) -> s(e, "time")).reversed());
                for (JsonElement e : page(ns, q)) l.add(obj("message", G.toJson(pick(e, "type", "message", "time", "name"))));
                if (l.size() == 0) l.add(obj("message", "notification tray is empty"));
                return res(200, "ok", "result", l);
        }
        if (m.equals("DELETE") && p.startsWith("user/appointments/")) {
            a = appt(u, p.substring(18));
            if (a == null) return res(400, "Appointment not found");
            put(a, "status", "Cancelled");
            return res(200, "Slot released");
        }
        return null;
    }

    JsonObject login(JsonObject u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, s(u, "uid"));
        return put(u, "token", t);
    }

    JsonObject book(JsonObject u, JsonObject b, List<String[]> files) {
        String t = s(b, "time"), did = s(b, "did");
        boolean instant = t.equalsIgnoreCase("now");
        long at = System.currentTimeMillis();
        if (!instant) {
            try {
                at = LocalDateTime.parse(t.trim().replace(' ', 'T')).toInstant(UTC).toEpochMilli();
            } catch (RuntimeException e) {
                return res(400, "Invalid time");
            }
            if (at < System.currentTimeMillis() + 60 * MIN) return res(400, "Please chose an appointment in at least 1 hour");
        }
        if (!did.isEmpty() && find("dentists", "did", did) == null) return res(400, "Dentist not found");
        if (!did.isEmpty() && !instant && clash(did, at)) return res(400, "This slot is already booked, please choose another");
        JsonObject a = norm(obj("appointment_id", ++seq, "uid", s(u, "uid"), "did", did, "booking_time", ISO.format(Instant.ofEpochMilli(at)),
                "note", s(b, "note"), "time_zone_offset", s(b, "time_zone_offset"), "status", "Pending", "payment_status", "unpaid"));
        images(a, files);
        arr("appointments").add(a);
        JsonArray im = new JsonArray();
        for (int k = 1; k <= 5; k++) if (has(a, "img" + k)) im.add(obj("appointment_id", seq, "name", s(a, "img" + k), "path", "/static/" + s(a, "img" + k)));
        return res(200, "Appointment booked", "result", put(pick(a, "appointment_id", "category", "did", "status", "uid"), "time", s(a, "booking_time"), "images", im));
    }

    /** Records a card payment (the charge itself is the app-side Stripe stand-in's business): a video, an annual plan, or a booking. */
    JsonObject pay(JsonObject u, JsonObject b) {
        String uid = s(u, "uid"), tok = s(b, "stripeToken"), card = s(b, "card_id");
        if (tok.isEmpty() && find("cards", "uid", uid, "id", card) == null)
            return res(440, "No such card: " + card, "result", obj("message", "No such card: " + card, "statusCode", 404, "type", "invalid_request_error"));
        if (tok.isEmpty() && !paidForTests) // a saved card is charged through the billing service, which answers unpaid here
            return res(440, "Payment refused", "result", obj("message", "Payments are unavailable: no payment service here", "statusCode", 402, "type", "card_error"));
        String[] t = (tok + "_____").split("_", -1); // the billing stand-in's token: tok_<last4>_<month>_<year>_<brand>_<id>
        if (!tok.isEmpty() && b.has("save_card") && b.get("save_card").getAsBoolean())
            arr("cards").add(obj("uid", uid, "id", "card_" + ++seq, "last4", t[1], "exp_month", t[2], "exp_year", t[3], "brand", t[4]));
        arr("payments").add(obj("id", ++seq, "uid", uid, "amount", s(b, "amount"), "payment_type", s(b, "payment_type"), "source", tok.isEmpty() ? card : tok,
                "product", s(b, "product"), "booking_id", s(b, "id"), "time", now()));
        if (b.has("product")) {
            if (!bought(u, s(b, "product"))) u.getAsJsonArray("paidVideos").add(s(b, "product"));
        } else if (s(b, "payment_type").equalsIgnoreCase("annual"))
            put(u, "userType", "annual", "credit", d.get("annualCredits"), "renewable_date", ISO.format(Instant.now().plusSeconds(365 * 86400L)));
        JsonObject bk = find("bookings", "booking_id", s(b, "id"));
        if (bk != null) put(bk, "payment_id", seq);
        return res(200, "Payment successful", "result", obj("insertId", seq));
    }

    /** The stand-in's dentist side accepts a paid appointment, giving it a free dentist when none was named. */
    void accept(JsonObject a) {
        if (!s(a, "status").equals("Pending")) return;
        JsonObject den = find("dentists", "did", s(a, "did"));
        for (JsonElement e : arr("dentists")) if (den == null && !clash(s(e, "did"), time(s(a, "booking_time")))) den = e.getAsJsonObject();
        if (den == null) return;
        put(dentist(a, den), "status", "Accepted");
        arr("notifications").add(obj("uid", s(a, "uid"), "type", "appointment", "time", now(), "name", s(a, "title") + " " + s(a, "firstName") + " " + s(a, "lastName"),
                "message", "Your appointment on " + s(a, "booking_time") + " is confirmed"));
    }

    /** Gives an appointment every field the app reads, the dentist's from did. */
    JsonObject norm(JsonObject a) {
        if (!a.has("notes")) put(a, "notes", s(a, "note")); // the booking's note, as the detail screen reads it
        for (String k : "bid checklist_arr cnotes complaint_form flag note notes payment_id payment_type payment_status pdf_url prescription_arr firstName lastName title photo_url did img1 img2 img3 img4 img5".split(" "))
            if (!a.has(k)) put(a, k, "");
        put(a, "id", a.get("appointment_id"), "category", s(a, "did").isEmpty() ? "TF" : "SP");
        if (!a.has("creation_time")) put(a, "creation_time", now());
        JsonObject den = find("dentists", "did", s(a, "did"));
        return den == null ? a : dentist(a, den);
    }

    JsonObject dentist(JsonObject a, JsonObject den) {
        return put(a, "did", den.get("did"), "firstName", den.get("first_name"), "lastName", den.get("last_name"), "title", den.get("title"), "photo_url", den.get("photo_url"));
    }

    void images(JsonObject a, List<String[]> files) {
        int k = 1;
        for (String[] f : files) {
            while (k <= 5 && has(a, "img" + k)) k++;
            if (k <= 5) put(a, "img" + k, f[1]);
        }
    }

    boolean clash(String did, long at) {
        for (JsonElement e : arr("appointments"))
            if (s(e, "did").equals(did) && !s(e, "status").matches("Cancelled|Completed") && Math.abs(time(s(e, "booking_time")) - at) < i(d, "slotMinutes") * MIN) return true;
        return false;
    }

    JsonArray doctors(Map<String, String> q) { // nearest first, filtered by search_text, paged by offset/limit
        double lat = dbl(q.get("lat")), lng = dbl(q.get("lng"));
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : arr("dentists"))
            if ((s(e, "first_name") + " " + s(e, "last_name") + " " + s(e, "clinic_name") + " " + s(e, "specializations")).toLowerCase()
                    .contains(q.getOrDefault("search_text", "").toLowerCase()))
                l.add(put(pick(e, "clinic_id", "clinic_name", "did", "first_name", "last_name", "lat", "lng", "photo_url", "specializations", "title"),
                        "distance", Math.round(km(lat, lng, dbl(s(e, "lat")), dbl(s(e, "lng"))) * 100) / 100.0));
        l.sort(Comparator.comparingDouble(o -> dbl(s(o, "distance"))));
        return G.toJsonTree(page(l, q)).getAsJsonArray();
    }

    /** Free slots of the next 7 days (the data's daily slot times are UTC), dated and timed in the app's offset. */
    JsonArray slots(JsonObject den, int offsetMin) {
        TreeMap<String, JsonArray> days = new TreeMap<>();
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        for (int k = 0; k < 7; k++)
            for (JsonElement e : den.getAsJsonArray("slots")) {
                Instant at = LocalDate.now(UTC).plusDays(k).atTime(LocalTime.parse(e.getAsString())).toInstant(UTC);
                if (at.toEpochMilli() < System.currentTimeMillis() + 60 * MIN || clash(s(den, "did"), at.toEpochMilli())) continue;
                LocalDateTime t = LocalDateTime.ofInstant(at, UTC).plusMinutes(offsetMin);
                days.computeIfAbsent(t.toLocalDate().toString(), x -> new JsonArray()).add(obj("start_at", hm.format(t), "end_at", hm.format(t.plusMinutes(i(d, "slotMinutes")))));
            }
        JsonArray r = new JsonArray();
        days.forEach((day, sl) -> r.add(obj("date", day, "slots", sl)));
        return r;
    }

    // ---- Google Places web API: nearbysearch, details, autocomplete ----

    JsonElement places(String p, Map<String, String> q) {
        // Any non-empty key passes here. The Places API checks the key itself and denies invalid
        // ones.
        if (q.getOrDefault("key", "").isEmpty()) return obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.");
        JsonObject r = obj("html_attributions", new JsonArray(), "status", "OK");
        JsonArray l = new JsonArray();
        switch (p) {
            case "nearbysearch/json": { // within 50 km, nearest first, any keyword word matching (by its first 4 letters), pages of placesPageSize
                String tok = q.getOrDefault("pagetoken", "");
                String[] s = tok.isEmpty() ? new String[]{q.getOrDefault("location", ""), q.getOrDefault("keyword", ""), "0"}
                        : new String(Base64.getUrlDecoder().decode(tok), UTF_8).split("\\|", -1), ll = s[0].split(",");
                if (ll.length != 2) return obj("status", "INVALID_REQUEST");
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : arr("clinics")) {
                    String text = (s(e, "name") + " " + s(e, "vicinity") + " " + s(e, "types")).toLowerCase();
                    boolean any = s[1].isBlank();
                    for (String w : s[1].toLowerCase().split("[+\\s]+")) any |= w.length() > 2 && text.contains(w.substring(0, Math.min(4, w.length())));
                    // No radius parameter is read, so every matching clinic within 50 km counts.
                    // The Places API keeps to the requested radius.
                    double km = km(dbl(ll[0]), dbl(ll[1]), dbl(s(e, "lat")), dbl(s(e, "lng")));
                    // The type parameter is matched as a substring of the lower-cased name,
                    // vicinity and types text, so a type word in a clinic's name also matches. The
                    // Places API matches the place's types only.
                    if (any && km <= 50 && text.contains(q.getOrDefault("type", ""))) found.add(put(place(e.getAsJsonObject(), false), "_km", km));
                }
                // Results are always sorted by distance. The Places API ranks by prominence unless
                // rankby=distance is asked for.
                found.sort(Comparator.comparingDouble(o -> dbl(s(o, "_km"))));
                // A page holds placesPageSize clinics from the data, and pages go on until every
                // match has been shown. The Places API gives at most 20 results a page and 60 in
                // all.
                int off = num(s[2]), size = i(d, "placesPageSize");
                for (JsonObject o : found.subList(Math.min(off, found.size()), Math.min(off + size, found.size()))) { o.remove("_km"); l.add(o); }
                // The token can be used at once. A Places API next_page_token only becomes valid a
                // short time after it is issued, and earlier use gets INVALID_REQUEST.
                if (off + size < found.size()) put(r, "next_page_token", Base64.getUrlEncoder().encodeToString((s[0] + "|" + s[1] + "|" + (off + size)).getBytes(UTF_8)));
                return put(r, "results", l, "status", l.size() == 0 ? "ZERO_RESULTS" : "OK");
            }
            case "details/json": { // a clinic, or an address that autocomplete offers
                String id = q.getOrDefault("placeid", q.get("place_id"));
                JsonObject c = find("clinics", "place_id", id), ad = find("addresses", "place_id", id);
                if (ad != null) return put(r, "result", obj("place_id", id, "name", s(ad, "main"), "formatted_address", s(ad, "main") + ", " + s(ad, "secondary"),
                        "geometry", obj("location", pick(ad, "lat", "lng"))));
                return c == null ? obj("status", "NOT_FOUND") : put(r, "result", place(c, true));
            }
            case "autocomplete/json": { // over the data's addresses (postcodes)
                // An empty or absent input yields no predictions and ZERO_RESULTS. The Places API
                // rejects a request without input as INVALID_REQUEST.
                String in = q.getOrDefault("input", "").replace(" ", "").toLowerCase(), country = q.getOrDefault("components", "").toLowerCase();
                // An address matches only if the components text contains its country, so without
                // components only addresses whose country is empty match. The Places API searches
                // every country when components is absent.
                for (JsonElement e : arr("addresses"))
                    if (!in.isEmpty() && (s(e, "main") + s(e, "secondary")).replace(" ", "").toLowerCase().contains(in) && country.contains(s(e, "country")))
                        l.add(obj("place_id", s(e, "place_id"), "description", s(e, "main") + ", " + s(e, "secondary"), "types", new String[]{"postal_code"},
                                "structured_formatting", obj("main_text", s(e, "main"), "secondary_text", s(e, "secondary"))));
                return put(r, "predictions", l, "status", l.size() == 0 ? "ZERO_RESULTS" : "OK");
            }
        }
        return null;
    }

    JsonObject place(JsonObject c, boolean details) {
        JsonObject o = put(pick(c, "place_id", "name", "rating", "user_ratings_total", "vicinity", "types"), "geometry", obj("location", pick(c, "lat", "lng")),
                "opening_hours", details ? obj("open_now", open(c), "periods", c.get("periods")) : obj("open_now", open(c)));
        // The url field points at this server's /maps/place/ path, which exchange answers with 404
        // because only /api/ and /maps/api/place/ reach a handler. The Places API gives a Google
        // Maps page for the place.
        return details ? put(o, "formatted_address", s(c, "formatted_address"), "utc_offset", i(c, "utc_offset"), "url", baseUrl + "/maps/place/?q=place_id:" + s(c, "place_id")) : o;
    }

    /** Open now at the clinic's local time, from Google-style periods (day 0 = Sunday, time "HHmm"; no close: always open). */
    static boolean open(JsonObject c) {
        LocalDateTime t = LocalDateTime.now(UTC).plusMinutes(i(c, "utc_offset"));
        int week = 7 * 1440, now = t.getDayOfWeek().getValue() % 7 * 1440 + t.getHour() * 60 + t.getMinute();
        for (JsonElement e : c.getAsJsonArray("periods")) {
            if (!has(e, "close")) return true;
            int o = week(e, "open"), cl = week(e, "close");
            if (cl <= o) cl += week;
            if (now >= o && now < cl || now + week >= o && now + week < cl) return true;
        }
        return false;
    }

    static int week(JsonElement period, String k) {
        JsonElement dt = period.getAsJsonObject().get(k);
        return i(dt, "day") * 1440 + i(dt, "time") / 100 * 60 + i(dt, "time") % 100;
    }

    // ---- socket.io: the dentists' side is this stand-in's own (data's dentists, online flag, busy while in a call) ----

    void on(String event, BiConsumer<SocketIOClient, JsonObject> f) {
        io.addEventListener(event, Object.class, (c, data, ack) -> {
            JsonElement j;
            try { // the app sends JSON objects and JSON strings
                j = data instanceof String ? JsonParser.parseString((String) data) : G.toJsonTree(data);
            } catch (RuntimeException e) {
                j = null;
            }
            JsonObject o = j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
            synchronized (this) { f.accept(c, o); }
        });
    }

    void events() {
        on("save_socket_globally", (c, j) -> count(c));
        on("save_socket_user", (c, j) -> {
            count(c);
            c.sendEvent("saved_socket", map("socket_id", c.getSessionId().toString()));
        });
        on("save_socket_user_callback", (c, j) -> {
            count(c);
            c.sendEvent("save_socket_callback", map("socket_id", c.getSessionId().toString()));
        });
        on("specific_dentist_online_query", (c, j) -> {
            JsonObject den = find("dentists", "did", s(j, "did"));
            c.sendEvent("specific_dentist_online_count", map("count", den != null && available(den) ? 1 : 0, "did", s(j, "did")));
        });
        on("search_dentist", (c, j) -> { // an online free dentist, the one named by did when given
            JsonObject den = null, bk = find("bookings", "booking_id", s(j, "booking_id")), a = bk == null ? null : find("appointments", "appointment_id", s(bk, "appointment_id"));
            for (JsonElement e : arr("dentists"))
                if (den == null && available(e.getAsJsonObject()) && (s(j, "did").isEmpty() || s(j, "did").equals(s(e, "did")))) den = e.getAsJsonObject();
            if (den == null) {
                c.sendEvent("no_dentist", map("message", "No dentist is available", "booking_id", s(j, "booking_id")));
                return;
            }
            put(den, "busy", s(j, "uid"));
            if (bk != null) put(bk, "did", den.get("did"));
            if (a != null && s(a, "status").equals("Pending")) dentist(a, den);
            c.sendEvent("booking_confirmed", map("result", map("email", s(den, "email"), "gender", s(den, "gender"), "name", s(den, "first_name") + " " + s(den, "last_name"), "photo_url", s(den, "photo_url"), "regNumber", i(den, "regNumber"), "socketId", "dentist-" + s(den, "did"), "uid", s(den, "did"))));
            count(null);
        });
        on("payment_received", (c, j) -> { // issues the video call's session id and token
            JsonObject u = find("users", "uid", s(j, "uid")), bk = find("bookings", "booking_id", s(j, "booking_id"));
            String session = "session-" + UUID.randomUUID(), token = "T1==" + UUID.randomUUID();
            if (bk != null) put(bk, "sessionId", session, "token", token, "status", "in_call");
            c.sendEvent("initiate_call", map("credit", u == null ? 0 : i(u, "credit"), "renewable_date", u == null ? "" : s(u, "renewable_date"), "sessionId", session, "token", token));
        });
        on("start_call_now", (c, j) -> {
            JsonObject den = find("dentists", "did", s(j, "did"));
            if (den != null) put(den, "busy", s(j, "uid"));
            count(null);
        });
        on("destroy_call", (c, j) -> {
            for (JsonElement e : arr("dentists")) if (s(e, "busy").equals(s(j, "uid"))) free(s(e, "did"));
            for (JsonElement e : mine("bookings", s(j, "uid"))) if (s(e, "status").equals("searching")) put(e.getAsJsonObject(), "status", "cancelled");
        });
        on("declined_payment", (c, j) -> {
            JsonObject bk = find("bookings", "booking_id", s(j, "booking_id"));
            if (bk != null) free(s(put(bk, "status", "cancelled"), "did"));
        });
        on("call_ended_by_user", (c, j) -> free(s(j, "uid")));
        on("call_back_declined_user", (c, j) -> free(s(j, "did")));
    }

    boolean available(JsonObject den) {
        return den.get("online").getAsBoolean() && !den.has("busy");
    }

    void free(String did) {
        JsonObject den = find("dentists", "did", did);
        if (den != null && den.remove("busy") != null) count(null);
    }

    /** online_dentist_count (online, free dentists) to one client, or to all when c is null. */
    void count(SocketIOClient c) {
        int n = 0;
        for (JsonElement e : arr("dentists")) if (available(e.getAsJsonObject())) n++;
        (c == null ? io.getBroadcastOperations() : c).sendEvent("online_dentist_count", map("count", n));
    }

    // ---- helpers ----

    JsonArray arr(String k) {
        return d.getAsJsonArray(k);
    }

    /** The first element of array k whose fields equal the given key/value pairs (ignoring case). */
    JsonObject find(String k, String... kv) {
        for (JsonElement e : arr(k)) {
            boolean all = true;
            for (int n = 0; n < kv.length; n += 2) all &= kv[n + 1] != null && s(e, kv[n]).equalsIgnoreCase(kv[n + 1]);
            if (all) return e.getAsJsonObject();
        }
        return null;
    }

    List<JsonElement> mine(String k, String uid) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : arr(k)) if (s(e, "uid").equals(uid)) l.add(e);
        return l;
    }

    JsonObject appt(JsonObject u, String id) {
        return find("appointments", "appointment_id", id, "uid", s(u, "uid"));
    }

    static <T> List<T> page(List<T> l, Map<String, String> q) {
        int off = Math.min(num(q.get("offset")), l.size());
        return l.subList(off, q.containsKey("limit") ? Math.min(off + num(q.get("limit")), l.size()) : l.size());
    }

    static boolean bought(JsonObject u, String vid) {
        for (JsonElement e : u.getAsJsonArray("paidVideos")) if (e.getAsString().equals(vid)) return true;
        return false;
    }

    static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : "password paidVideos verifyCode verifyLink device_id resetRequested".split(" ")) o.remove(k);
        return o;
    }

    /** The stored name of the file uploaded in the part called field ("" if none). */
    static String file(List<String[]> files, String field) {
        for (String[] f : files) if (f[0].equals(field)) return f[1];
        return "";
    }

    /** Text parts go into b; file parts are stored under new names, served under /static/, and listed as {part name, stored name}. */
    void multipart(byte[] raw, String boundary, JsonObject b, List<String[]> files) {
        for (String part : new String(raw, ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep), body = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), stored = name + "_" + ++seq + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png");
                uploads.put(stored, body.getBytes(ISO_8859_1));
                files.add(new String[]{name, stored});
            } else put(b, name, new String(body.getBytes(ISO_8859_1), UTF_8));
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], UTF_8));
            }
        return m;
    }

    static void relTimes(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(StandIn::relTimes);
        else if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String v = x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : "";
                if (!v.matches("[+-]\\d+[mhd]")) relTimes(x.getValue());
                else x.setValue(G.toJsonTree(ISO.format(Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MINUTES).plusMillis(Long.parseLong(v.substring(0, v.length() - 1).replace("+", ""))
                        * (v.endsWith("m") ? MIN : v.endsWith("h") ? 60 * MIN : 1440 * MIN)))));
            }
    }

    static JsonObject res(int code, String msg, Object... kv) {
        return put(obj(kv), "code", code, "message", msg);
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], G.toJsonTree(kv[n + 1]));
        return o;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) m.put((String) kv[n], kv[n + 1]);
        return m;
    }

    static JsonObject pick(JsonElement e, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (e.getAsJsonObject().has(k)) o.add(k, e.getAsJsonObject().get(k));
        return o;
    }

    static void merge(JsonObject o, JsonObject from) {
        for (Map.Entry<String, JsonElement> x : from.entrySet()) o.add(x.getKey(), x.getValue());
    }

    static boolean has(JsonElement e, String k) {
        return !s(e, k).isEmpty();
    }

    static String s(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int i(JsonElement e, String k) {
        return num(s(e, k));
    }

    static int num(String v) {
        return (int) dbl(v);
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() {
        return ISO.format(Instant.now());
    }

    static long time(String iso) {
        try {
            return Instant.parse(iso).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double km(double a1, double o1, double a2, double o2) {
        double x = Math.sin(Math.toRadians(a2 - a1) / 2), y = Math.sin(Math.toRadians(o2 - o1) / 2);
        return 12742 * Math.asin(Math.sqrt(x * x + Math.cos(Math.toRadians(a1)) * Math.cos(Math.toRadians(a2)) * y * y));
    }
}
