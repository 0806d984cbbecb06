// Replacement server for this app's backend, which cannot be had here (stubs/server).
package com.norsanor.agencymanager.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement server for this app's backend, which cannot be had here. Plain Java on the
 * JDK's HTTP server: one {@code POST /interface/} dispatching on the action id ({@code actionId} or
 * {@code actionid}, from the query or the form/multipart body) and {@code GET /files/{id}} for
 * uploaded pictures. Its state lives in memory ({@link Store}), seeded from
 * {@code stubs/server/seed.json}; it listens on 127.0.0.1 at the port of the app's one setting,
 * {@code base_url} in {@code src/main/assets/AppConfig.json}. SMS codes are printed on the
 * console instead of being sent. Tests start it in-process; {@link #main} starts it for a person.
 */
public class ReplacementServer {

    /** One server action: returns the reply's {@code data} or throws a {@link Refusal}. */
    interface Action {
        JsonElement run(Req q);
    }

    /** A refused request: negative retValue, message and (usually null) data. */
    static class Refusal extends RuntimeException {
        final int code;
        final JsonElement data;

        Refusal(int code, String message) {
            this(code, message, null);
        }

        Refusal(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** An uploaded file part. */
    static class Upload {
        String filename;
        String type;
        byte[] data;
    }

    /** One request: its parameters, its files, the caller's session and the reply's message. */
    class Req {
        final Map<String, String> params;
        final List<Upload> files;
        final String host;
        String message = "成功";
        /** The reply's retValue on success (generation B's code sending and registration answer 2). */
        int retValue = 1;

        Req(Map<String, String> params, List<Upload> files, String host) {
            this.params = params;
            this.files = files;
            this.host = host;
        }

        /** A parameter, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** A required parameter. */
        String need(String name) {
            String v = p(name);
            if (v.isEmpty()) {
                throw new Refusal(Store.BAD_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        int page() {
            int page = (int) Store.num(p("page"));
            return page < 1 ? 1 : page;
        }

        /** The logged-in member (mid + a token issued to it), else "请先登录". */
        JsonObject member() {
            JsonObject m = memberOrNull();
            if (m == null) {
                throw new Refusal(Store.NOT_LOGGED_IN, "请先登录");
            }
            return m;
        }

        /** The logged-in member, or null for an anonymous caller. */
        JsonObject memberOrNull() {
            Store.Session s = store.sessions.get(p("token"));
            if (s == null || !s.mid.equals(p("mid"))) {
                return null;
            }
            return store.find("members", "id", s.mid);
        }

        Store.Session session() {
            member();
            return store.sessions.get(p("token"));
        }

        /** Stores the uploaded files and returns their URLs. */
        List<String> saveFiles() {
            List<String> urls = new ArrayList<String>();
            for (Upload u : files) {
                urls.add(fileUrl(store.saveUpload(u)));
            }
            return urls;
        }

        String fileUrl(String id) {
            return "http://" + host + "/files/" + id;
        }
    }

    public final Store store;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private HttpServer http;
    /** Exchanges being answered. */
    private final AtomicInteger busy = new AtomicInteger();

    public ReplacementServer(File seed) throws IOException {
        store = new Store(seed);
        ShopActions shops = new ShopActions(store);
        OrderActions orders = new OrderActions(store, shops);
        new MemberActions(store).register(actions);
        shops.register(actions);
        orders.register(actions);
        new WalletActions(store, orders).register(actions);
        new PartnerActions(store, actions).register();
        new MerchantActions(store, shops, orders, actions).register();
    }

    /** The server with the seed file, on the port of src/main/assets/AppConfig.json, started. */
    public static ReplacementServer startConfigured() throws IOException {
        ReplacementServer server = new ReplacementServer(new File("stubs/server/seed.json"));
        server.start(configuredPort());
        return server;
    }

    public static int configuredPort() throws IOException {
        String json = new String(Files.readAllBytes(new File("src/main/assets/AppConfig.json").toPath()), StandardCharsets.UTF_8);
        return URI.create(JsonParser.parseString(json).getAsJsonObject().get("base_url").getAsString()).getPort();
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/interface", counted(this::serveInterface));
        http.createContext("/files/", counted(this::serveFile));
        http.start();
    }

    private HttpHandler counted(HttpHandler handler) {
        return ex -> {
            busy.incrementAndGet();
            try {
                handler.handle(ex);
            } finally {
                busy.decrementAndGet();
            }
        };
    }

    /** Stops once the exchanges in progress are answered (at most 5 s), so no client reads a cut-off reply. */
    public void stop() {
        long deadline = System.currentTimeMillis() + 5000;
        while (busy.get() > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        http.stop(0);
    }

    /** The code last sent by SMS to this mobile for this type, as printed on the console. */
    public String smsCode(String mobile, String type) {
        Store.Sms sms = store.sms.get(mobile + "#" + type);
        return sms == null ? null : sms.code;
    }

    private void serveInterface(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        List<Upload> files = new ArrayList<Upload>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        String actionId = null;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase("actionid")) {
                actionId = e.getValue();
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Req q = new Req(params, files, host == null ? "127.0.0.1" : host);
        JsonObject reply = new JsonObject();
        int retValue = 1;
        JsonElement data;
        Action action = actionId == null ? null : actions.get(actionId);
        try {
            if (action == null) {
                throw new Refusal(-1, "未知接口");
            }
            synchronized (store) {
                data = action.run(q);
            }
            retValue = q.retValue;
        } catch (Refusal r) {
            retValue = r.code;
            q.message = r.getMessage();
            data = r.data;
        } catch (RuntimeException e) {
            e.printStackTrace();
            retValue = -1;
            q.message = "服务器内部错误";
            data = null;
        }
        reply.addProperty("retValue", retValue);
        reply.addProperty("retMessage", q.message);
        reply.addProperty("code", retValue);
        reply.addProperty("msg", q.message);
        reply.add("data", data);
        byte[] out = new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, 200, out);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        Upload u = store.uploads.get(ex.getRequestURI().getPath().substring("/files/".length()));
        if (u == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", u.type);
        send(ex, 200, u.data);
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a file name become uploads. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> files) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                Upload u = new Upload();
                u.filename = filename;
                u.type = "image/jpeg";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:") && !line.contains("*")) {
                        u.type = line.substring(13).trim();
                    }
                }
                u.data = content;
                files.add(u);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Starts the server for a person; it prints the SMS codes it "sends". */
    public static void main(String[] args) throws IOException {
        startConfigured();
        System.out.println("Replacement server on http://127.0.0.1:" + configuredPort() + "/interface/ (Ctrl-C stops it)");
    }
}
