// Stands in for the game's server (the SDK's HTTP API): a small HTTP server on 127.0.0.1 for the example and tests.
package com.lanrato.riversdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each path the SDK calls from the request's query and form fields, routing by the path's tail (every API
 * host maps to this one base url), in the shape {result: 1 = success, code, msg, data}. Unknown paths answer 404.
 * Accounts: login/sdk_login and register/sdk_register take loginName and loginPwd; a third-party
 * {facebook,google,twitter,line,naver}/sdk_login takes token (and name), sdk_bind uid, token (and name), sdk_unbind uid.
 * Orders: google_play/submit (or one_store/submit) takes productId and uid and makes orderId; .../callback takes the
 * order id as developerPayload (or orderId) and records the delivery. Signs are not checked.
 * Run: java ... com.lanrato.riversdk.stub.StandInServer [port] [loginName:password ...]
 */
public class StandInServer {

    private static final String[] PLATFORMS = {"google", "GP", "facebook", "FB", "twitter", "TW", "line", "LINE", "naver", "NAVER"};
    /** FUNCTION_CONFIG_ID, FUNCTION_TYPE, FUNCTION_NAME, FUNCTION_OPEN, FORWARD_LINK path, HAS_RED_POINT */
    private static final String[][] FUNCTIONS = {
            {"101", "support", "Customer service", "webview", "platform/support.html#/mylist", "1"},
            {"102", "user_center", "User center", "webview", "platform/passport.html#/home", "0"},
            {"103", "bind_award", "Bind reward", "webview", "bind_award.html", "1"},
            {"104", "custom", "Official site", "browser", "index.html", "0"},
    };

    private final Gson gson = new Gson();
    private final HttpServer server;
    /** loginName -> account fields (UID, PWD, IS_BIND_FB, FB_NAME, ...) */
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> deliveries = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Set<String> devices = new HashSet<>();
    private final Set<String> clearedRedPoints = new HashSet<>();
    private final Set<String> failing = new HashSet<>();
    private int ruleStyle = 1;
    private int serial;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            server.addAccount(account[0], account[1]);
        }
        server.start();
        System.out.println("StandInServer " + server.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Seeds an account; answers its UID. */
    public synchronized String addAccount(String loginName, String password) {
        Map<String, String> account = new LinkedHashMap<>();
        account.put("UID", String.valueOf(10000 + accounts.size() + 1));
        account.put("PWD", password);
        accounts.put(loginName, account);
        return account.get("UID");
    }

    /** The privacy rule that sdkInit answers as RULE_STYLE. */
    public synchronized void setRuleStyle(int ruleStyle) {
        this.ruleStyle = ruleStyle;
    }

    /** The next request whose path ends with pathTail answers HTTP 500. */
    public synchronized void failNext(String pathTail) {
        failing.add(pathTail);
    }

    /** Fields of each delivery that google_play/callback accepted, in order. */
    public synchronized List<Map<String, String>> getDeliveries() {
        return new ArrayList<>(deliveries);
    }

    /** Fields of every request whose path ends with pathTail, in order (the path is under "path"). */
    public synchronized List<Map<String, String>> getRequests(String pathTail) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (request.get("path").endsWith(pathTail)) {
                found.add(request);
            }
        }
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Map<String, String> record = new LinkedHashMap<>(params);
        record.put("path", path);
        requests.add(record);
        if (failing.removeIf(path::endsWith)) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }

        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        String platform = parts.length > 1 ? parts[parts.length - 2] : "";
        Object reply;
        if (last.equals("sdkInit") || last.equals("install_info")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("RULE_STYLE", ruleStyle);
            data.put("device", params.get("device"));
            data.put("FIRST_INSTALL", devices.add(String.valueOf(params.get("device"))) ? "1" : "0");
            reply = reply(1, 0, "ok", data);
        } else if (path.endsWith("login/sdk_login")) {
            Map<String, String> account = accounts.get(params.get("loginName"));
            if (account == null) {
                reply = reply(0, 1001, "account does not exist", null);
            } else if (!account.get("PWD").equals(params.get("loginPwd"))) {
                reply = reply(0, 1002, "wrong password", null);
            } else {
                reply = reply(1, 0, "ok", userData(account, "NORMAL_TYPE", params));
            }
        } else if (last.equals("sdk_register")) {
            String name = params.get("loginName");
            if (name == null || name.isEmpty() || params.get("loginPwd") == null || params.get("loginPwd").isEmpty()) {
                reply = reply(0, 1004, "account or password is empty", null);
            } else if (accounts.containsKey(name)) {
                reply = reply(0, 1003, "account already exists", null);
            } else {
                addAccount(name, params.get("loginPwd"));
                reply = reply(1, 0, "ok", userData(accounts.get(name), "NORMAL_TYPE", params));
            }
        } else if (last.equals("sdk_login") || last.equals("sdk_bind") || last.equals("sdk_unbind")) {
            reply = thirdParty(platform, last, params);
        } else if (last.equals("add_server") || last.equals("ps.gif") || last.equals("invite")) {
            reply = reply(1, 0, "ok", null);
        } else if (path.endsWith("river_sdk/execute")) {
            reply = execute(params);
        } else if (last.equals("submit")) {
            String orderId = platform.toUpperCase() + System.currentTimeMillis() + (++serial);
            Map<String, String> order = new LinkedHashMap<>(params);
            order.put("orderId", orderId);
            orders.put(orderId, order);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("orderId", orderId);
            data.put("userId", params.get("uid"));
            data.put("productId", params.get("productId"));
            reply = reply(1, 0, "ok", data);
        } else if (last.startsWith("callback")) {
            String orderId = params.containsKey("developerPayload") ? params.get("developerPayload") : params.get("orderId");
            Map<String, String> order = orders.get(orderId);
            if (order == null) {
                reply = reply(0, 2001, "order does not exist", null);
            } else {
                if (!order.containsKey("delivered")) {
                    order.put("delivered", "1");
                    deliveries.add(params);
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("orderId", orderId);
                data.put("productId", order.get("productId"));
                reply = reply(1, 0, "ok", data);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object thirdParty(String platform, String action, Map<String, String> params) {
        String code = null;
        for (int i = 0; i < PLATFORMS.length; i += 2) {
            if (PLATFORMS[i].equals(platform)) {
                code = PLATFORMS[i + 1];
            }
        }
        String token = params.get("token");
        if (code == null) {
            return reply(0, 1005, "unknown platform", null);
        }
        if (action.equals("sdk_login")) {
            if (token == null || token.isEmpty()) {
                return reply(0, 1006, "token is empty", null);
            }
            String loginName = platform + "_" + token;
            if (!accounts.containsKey(loginName)) {
                addAccount(loginName, UUID.randomUUID().toString());
                bind(accounts.get(loginName), code, token, params.get("name"));
            }
            return reply(1, 0, "ok", userData(accounts.get(loginName), platform.toUpperCase() + "_TYPE", params));
        }
        Map<String, String> account = null;
        for (Map<String, String> each : accounts.values()) {
            if (each.get("UID").equals(params.get("uid"))) {
                account = each;
            }
        }
        if (account == null) {
            return reply(0, 1001, "account does not exist", null);
        }
        if (action.equals("sdk_bind")) {
            if (token == null || token.isEmpty()) {
                return reply(0, 1006, "token is empty", null);
            }
            bind(account, code, token, params.get("name"));
        } else {
            account.remove("IS_BIND_" + code);
            account.remove(code + "_NAME");
        }
        return reply(1, 0, "ok", userData(account, null, params));
    }

    private static void bind(Map<String, String> account, String code, String token, String name) {
        account.put("IS_BIND_" + code, "1");
        account.put(code + "_NAME", name == null ? token : name);
    }

    private Object execute(Map<String, String> params) {
        String action = params.get("action");
        JsonObject detail = params.containsKey("params") ? JsonParser.parseString(params.get("params")).getAsJsonObject() : new JsonObject();
        String user = detail.has("user") ? detail.get("user").getAsString() : "";
        if ("get_sdk_param".equals(action)) {
            List<Map<String, Object>> functions = new ArrayList<>();
            for (String[] row : FUNCTIONS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("ID", row[0]);
                item.put("GAME_ID", params.get("game_id"));
                item.put("FUNCTION_CONFIG_ID", row[0]);
                item.put("FUNCTION_TYPE", row[1]);
                item.put("FUNCTION_NAME", row[2]);
                Map<String, String> names = new LinkedHashMap<>();
                names.put("en-US", row[2]);
                item.put("FUNCTION_LANG_NAME", names);
                item.put("FUNCTION_OPEN", row[3]);
                item.put("FORWARD_LINK", getBaseUrl() + row[4]);
                item.put("ANDROID_STATE", "1");
                item.put("HAS_RED_POINT", clearedRedPoints.contains(user + ":" + row[0]) ? "0" : row[5]);
                functions.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("device", detail.has("device") ? detail.get("device").getAsString() : "");
            data.put("sdk_url", getBaseUrl());
            data.put("sdk_state", "1");
            data.put("function_lists", functions);
            return reply(1, 0, "ok", data);
        } else if ("clear_red_point".equals(action)) {
            clearedRedPoints.add(user + ":" + (detail.has("config_id") ? detail.get("config_id").getAsString() : ""));
            return reply(1, 0, "ok", null);
        } else if ("fb_share".equals(action)) {
            return reply(1, 0, "ok", detail);
        }
        return reply(0, 3001, "unknown action", null);
    }

    private static Map<String, Object> userData(Map<String, String> account, String userType, Map<String, String> params) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (userType != null) {
            data.put("USER_TYPE", userType);
        }
        data.put("UID", account.get("UID"));
        data.put("GAME_TOKEN", UUID.randomUUID().toString().replace("-", ""));
        data.put("TIMESTAMP", params.containsKey("timeStamp") ? params.get("timeStamp") : String.valueOf(System.currentTimeMillis() / 1000));
        data.put("SID", "");
        data.put("PID", params.containsKey("gameId") ? params.get("gameId") : "");
        for (int i = 1; i < PLATFORMS.length; i += 2) {
            String code = PLATFORMS[i];
            data.put("IS_BIND_" + code, account.containsKey("IS_BIND_" + code) ? "1" : "0");
            data.put(code + "_NAME", account.containsKey(code + "_NAME") ? account.get(code + "_NAME") : "");
        }
        return data;
    }

    private static Map<String, Object> reply(int result, int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
