// A stand-in for the FX/SY game server: a small HTTP server on 127.0.0.1 that computes its answers
// from the requests (sy config, log reports, box auth code, VIP state, ad reward, downloads, h5 pages,
// FX oauth/token sign check) and records every posted form for tests to read.
package com.torritor.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    private static final List<String> ROLE_FORMS = Arrays.asList("/data/enter-game", "/data/server-page",
            "/data/role-create-page", "/data/role-create-succeed");

    public static final class Form {
        public final String path;
        public final Map<String, String> fields;

        Form(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private final List<Form> forms = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String gameSecret;
    private volatile int loginType = 1;
    private volatile int boxStatus = 0;
    private volatile String airBubble;

    public void start(String gameSecret) throws IOException {
        this.gameSecret = gameSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    /** JSON of the air bubble part of the sdk config, or null */
    public void setAirBubble(String airBubbleJson) {
        this.airBubble = airBubbleJson;
    }

    public List<Form> forms() {
        return new ArrayList<>(forms);
    }

    public List<Map<String, String>> forms(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Form form : forms) {
            if (form.path.equals(path)) {
                list.add(form.fields);
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new LinkedHashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    if (!pair.isEmpty()) {
                        int eq = pair.indexOf('=');
                        form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
                forms.add(new Form(path, form));
            }
            if (path.equals("/data/outer-ip")) {
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                byte[] name = path.substring("/download/".length()).getBytes(StandardCharsets.UTF_8);
                byte[] data = new byte[300 * 1024];
                for (int i = 0; i < data.length; i++) {
                    data[i] = name.length == 0 ? (byte) i : name[i % name.length];
                }
                send(ex, 200, "application/octet-stream", data);
            } else if (path.startsWith("/h5sdk/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + path + "</title></head><body><h1>"
                        + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sdk/config")) {
                JsonObject config = new JsonObject();
                config.addProperty("loginType", loginType);
                config.addProperty("boxStatus", boxStatus);
                config.add("airBubble", airBubble == null ? null : JsonParser.parseString(airBubble));
                ok(ex, config);
            } else if (path.startsWith("/data/") || path.equals("/ad/reward")) {
                ok(ex, null);
            } else if (path.equals("/box/auth-code")) {
                JsonObject req = JsonParser.parseString(text).getAsJsonObject();
                String token = req.has("access_token") ? req.get("access_token").getAsString() : "";
                if (token.isEmpty()) {
                    fail(ex, "access_token is empty");
                } else {
                    JsonObject content = new JsonObject();
                    content.addProperty("authorize_code", md5(token + req.get("user_id").getAsString() + req.get("appkey").getAsString()));
                    ok(ex, content);
                }
            } else if (path.equals("/user/vip")) {
                JsonObject content = new JsonObject();
                content.addProperty("is_vip", isVip(form.get("user_id")));
                ok(ex, content);
            } else if (path.equals("/oauth/token")) {
                String code = String.valueOf(form.get("authorize_code"));
                String source = "authorize_code=" + code + "&channel=" + form.get("channel") + "&ext_info=" + form.get("ext_info")
                        + "&ip=" + form.get("ip") + "&time=" + form.get("time") + "&xx_game_id=" + form.get("xx_game_id")
                        + "&xx_game_secret=" + gameSecret;
                if (md5(source).equals(form.get("sign"))) {
                    String userId = String.valueOf(Long.parseLong(md5(code).substring(0, 7), 16));
                    JsonObject content = new JsonObject();
                    content.addProperty("access_token", md5("token:" + code));
                    content.addProperty("user_id", userId);
                    content.addProperty("user_name", "user" + userId);
                    ok(ex, content);
                } else {
                    fail(ex, "sign error");
                }
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean isVip(String userId) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            Form form = forms.get(i);
            if (ROLE_FORMS.contains(form.path) && form.fields.containsKey("user_id") && form.fields.get("user_id").equals(userId)) {
                try {
                    return Integer.parseInt(form.fields.get("vip_level")) > 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void ok(HttpExchange ex, JsonObject content) throws IOException {
        JsonObject resp = new JsonObject();
        resp.addProperty("ret", 1);
        resp.addProperty("msg", "ok");
        resp.add("content", content);
        send(ex, 200, "application/json; charset=utf-8", resp.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void fail(HttpExchange ex, String msg) throws IOException {
        JsonObject resp = new JsonObject();
        resp.addProperty("ret", 0);
        resp.addProperty("msg", msg);
        send(ex, 200, "application/json; charset=utf-8", resp.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
