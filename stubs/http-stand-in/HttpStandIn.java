/*
 * Stand-in for the outside HTTP APIs that the base service calls and that can't be reached
 * from here (see README). One JDK-only program, run as `java HttpStandIn.java [port]`
 * (default 18089): every handler answers on localhost, computed from the request, in the
 * shape the real API answers. application.yml points the service's URLs at it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpStandIn {

    /** path prefix -> handler from the request to the JSON answer */
    private static final Map<String, Function<Request, String>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/v2/pubsub/publish", HttpStandIn::goEasyPublish);
        ROUTES.put("/umeng/", HttpStandIn::umengSend);
        ROUTES.put("/open-apis/bot/v2/hook/", HttpStandIn::feishuHook);
        ROUTES.put("/workflow/notify", HttpStandIn::workflowNotify);
    }

    /** GoEasy REST publish (form body of the SDK): 200 when a common key publishes content to a channel. */
    static String goEasyPublish(Request r) {
        Map<String, String> form = form(r.body);
        String content = form.getOrDefault("content", "");
        if (!form.getOrDefault("appkey", "").startsWith("BC-")) {
            return r.fail(401, "{\"code\":401,\"content\":\"Unauthorized: publishing needs a common key\"}");
        }
        if (form.getOrDefault("channel", "").isEmpty() || content.isEmpty()) {
            return r.fail(400, "{\"code\":400,\"content\":\"channel and content are required\"}");
        }
        if (content.length() > 2500) {
            return r.fail(400, "{\"code\":400,\"content\":\"content over max length 2500\"}");
        }
        return "{\"code\":200,\"content\":\"OK\"}";
    }

    /** UMeng push (JSON body): a device token, and the payload in body for iOS or in custom for Android. */
    static String umengSend(Request r) {
        boolean ios = r.path.contains("/ios/");
        String token = field(r.body, "deviceTokens");
        String payload = field(r.body, ios ? "body" : "custom");
        if (token == null || token.isEmpty() || payload == null || payload.isEmpty()) {
            return r.fail(400, "{\"code\":400,\"msg\":\"deviceTokens and " + (ios ? "body" : "custom") + " are required\"}");
        }
        return "{\"code\":200,\"msg\":\"success\",\"data\":{\"platform\":\"" + (ios ? "ios" : "android")
                + "\",\"deviceTokens\":\"" + escape(token) + "\"}}";
    }

    /** Feishu bot webhook with a token: a text message whose content holds the text; StatusCode 0 on success. */
    static String feishuHook(Request r) {
        String type = field(r.body, "msg_type");
        String content = field(r.body, "content");
        String text = field(content == null ? r.body : content, "text");
        if (r.path.length() <= "/open-apis/bot/v2/hook/".length()) {
            return "{\"StatusCode\":1,\"msg\":\"webhook token is missing\"}";
        }
        if (!"text".equals(type) || text == null || text.isEmpty()) {
            return "{\"StatusCode\":1,\"msg\":\"msg_type " + escape(String.valueOf(type)) + " with content.text is required\"}";
        }
        return "{\"StatusCode\":0,\"StatusMessage\":\"success\"}";
    }

    /** A workflow's notify URL: GET with serviceId and status. */
    static String workflowNotify(Request r) {
        Map<String, String> query = form(r.query);
        if (query.getOrDefault("serviceId", "").isEmpty() || query.getOrDefault("status", "").isEmpty()) {
            return r.fail(400, "{\"code\":400,\"msg\":\"serviceId and status are required\"}");
        }
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"serviceId\":\"" + escape(query.get("serviceId"))
                + "\",\"status\":\"" + escape(query.get("status")) + "\"}}";
    }

    /** name=value pairs of a form body or query string, decoded. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The first string value of a key anywhere in a JSON text, unescaped; null when absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HttpStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("http stand-in listening on " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String path = exchange.getRequestURI().getPath();
        Function<Request, String> route = ROUTES.entrySet().stream()
                .filter(e -> path.startsWith(e.getKey())).map(Map.Entry::getValue).findFirst().orElse(null);
        byte[] body = (route == null ? "{\"code\":404,\"msg\":\"no such path\"}" : route.apply(request))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(route == null ? 404 : request.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** What a handler sees of a call: method, path, query and body. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final String body;
        int status = 200;

        Request(HttpExchange exchange) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        /** Answers with an error status. */
        String fail(int status, String answer) {
            this.status = status;
            return answer;
        }
    }
}
