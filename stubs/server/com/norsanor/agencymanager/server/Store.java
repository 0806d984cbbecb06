// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The in-memory state of the replacement server for this app's backend (see
 * {@link ReplacementServer}): tables of JSON rows, seeded from stubs/server/seed.json (shops,
 * goods, categories, banners, cities, banks, members...), plus sessions, SMS codes and uploads.
 * One member table serves every client generation. Nothing is written to disk. The server runs
 * each action under the store's lock, and the public lookups take it too, so a test may call them
 * while a request is being answered.
 */
public class Store {

    static final int BAD_PARAM = -10000001;
    static final int NOT_LOGGED_IN = -10000002;
    static final int BAD_CODE = -10000003;
    static final int BAD_PASSWORD = -10000004;
    static final int NO_BALANCE = -10000005;
    static final int NO_CHANNEL = -10000006;

    /** A login: the member it belongs to and what was verified in it, with deadlines. */
    static class Session {
        final String mid;
        long payVerifiedUntil;
        final Map<String, Long> smsVerifiedUntil = new HashMap<String, Long>();

        Session(String mid) {
            this.mid = mid;
        }
    }

    /** An SMS code sent to (mobile, type). */
    static class Sms {
        String code;
        long sent;
        long expires;
    }

    final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    /** Seed values that are not tables: splash, share texts, service phone, release... */
    public final JsonObject config = new JsonObject();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, Sms> sms = new HashMap<String, Sms>();
    final Map<String, ReplacementServer.Upload> uploads = new HashMap<String, ReplacementServer.Upload>();
    /** Third-party logins waiting for a mobile: openId -> openType, headPic, nickname. */
    final Map<String, JsonObject> pendingThird = new HashMap<String, JsonObject>();
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();

    Store(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    table(e.getKey()).add(row.getAsJsonObject());
                }
            } else {
                config.add(e.getKey(), e.getValue());
            }
        }
        for (JsonObject m : table("members")) {
            if (!m.has("third")) {
                m.add("third", new JsonObject());
            }
            for (String key : new String[]{"password", "payPwd"}) {
                if (m.has(key)) {
                    m.addProperty(key + "Hash", hash(m.remove(key).getAsString()));
                }
            }
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (s(row, key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row of this table with this id that belongs to this member, else a refusal. */
    JsonObject own(String table, String id, JsonObject member, String what) {
        JsonObject row = find(table, "id", id);
        if (row == null || !s(row, "mid").equals(s(member, "id"))) {
            throw new ReplacementServer.Refusal(-1, what + "不存在");
        }
        return row;
    }

    /** Adds the row with the next sequential id of its table. */
    JsonObject insert(String table, JsonObject row) {
        Integer last = lastIds.get(table);
        if (last == null) {
            last = 0;
            for (JsonObject r : table(table)) {
                last = Math.max(last, (int) num(s(r, "id")));
            }
        }
        lastIds.put(table, last + 1);
        row.addProperty("id", String.valueOf(last + 1));
        table(table).add(row);
        return row;
    }

    /** A new 6-digit code for (mobile, type), valid 10 minutes, at most one a minute; printed. */
    void sendSms(String mobile, String type) {
        long now = System.currentTimeMillis();
        Sms last = sms.get(mobile + "#" + type);
        if (last != null && now - last.sent < 60000) {
            throw new ReplacementServer.Refusal(-1, "验证码发送太频繁，请稍后再试");
        }
        Sms code = new Sms();
        code.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        code.sent = now;
        code.expires = now + 600000;
        sms.put(mobile + "#" + type, code);
        System.out.println("SMS to " + mobile + ": " + code.code + " (type " + type + ")");
    }

    /** Consumes the code sent to (mobile, type), else "验证码错误". */
    void checkSms(String mobile, String type, String code) {
        Sms sent = sms.get(mobile + "#" + type);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.code.equals(code)) {
            throw new ReplacementServer.Refusal(BAD_CODE, "验证码错误或已过期");
        }
        sms.remove(mobile + "#" + type);
    }

    /** A new token for this member. */
    String login(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(s(member, "id")));
        member.addProperty("signTime", now());
        return token;
    }

    /** The member with this mobile, created when there is none. */
    JsonObject memberByMobile(String mobile) {
        JsonObject m = find("members", "mobile", mobile);
        if (m == null) {
            m = insert("members", obj("mobile", mobile, "nickname", "用户" + mobile.substring(mobile.length() - 4),
                    "headPic", "", "createTime", now(), "roleid", "0", "auth", "0", "blance", "0.00", "frozen_blance", "0.00",
                    "third", new JsonObject()));
            m.addProperty("memberCode", String.format(Locale.US, "M%05d", (int) num(s(m, "id"))));
        }
        return m;
    }

    String saveUpload(ReplacementServer.Upload u) {
        String id = String.valueOf(uploads.size() + 1);
        uploads.put(id, u);
        return id;
    }

    /** The file id (served under /files/) of a PNG QR code of this text, drawn once. */
    String qrCode(String text) {
        String id = "qr/" + hash(text).substring(0, 16);
        if (!uploads.containsKey(id)) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                ReplacementServer.Upload u = new ReplacementServer.Upload();
                u.filename = "qr.png";
                u.type = "image/png";
                u.data = png.toByteArray();
                uploads.put(id, u);
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return id;
    }

    /** A message to a member (channel order, bills or message). */
    public synchronized void message(String mid, String channel, String title, String content) {
        insert("messages", obj("mid", mid, "channel", channel, "title", title, "content", content, "url", "",
                "type", "0", "createTime", now(), "status", "0"));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v == null) {
                o.add(key, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    /** A row's value as text, "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String key) {
        return num(s(o, key));
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray arr(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement row : rows) {
            a.add(row);
        }
        return a;
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The 1-based page of a list. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.min((page - 1) * size, rows.size());
        return new ArrayList<T>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    /** Great-circle distance in km; 0 when either point is unknown. */
    static double distanceKm(String lat1, String lon1, String lat2, String lon2) {
        if (lat1.isEmpty() || lon1.isEmpty() || lat2.isEmpty() || lon2.isEmpty()) {
            return 0;
        }
        double p1 = Math.toRadians(num(lat1));
        double p2 = Math.toRadians(num(lat2));
        double dp = p2 - p1;
        double dl = Math.toRadians(num(lon2) - num(lon1));
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
