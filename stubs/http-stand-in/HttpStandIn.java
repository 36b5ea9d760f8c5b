/*
 * Stand-in for the outside HTTP APIs that the base service calls and that can't be reached
 * from here (see README). One JDK-only program, run as `java HttpStandIn.java [port [data file]]`
 * (default 18089 and stubs/http-stand-in/stand-in-data.tsv): every handler answers on localhost,
 * computed from the request and the data file, in the shape the real API answers, and one line
 * a request is printed. application.yml points the service's URLs at it.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpStandIn {

    /** path prefix -> handler from the request to the JSON answer */
    private static final Map<String, Function<Request, String>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/sunmi/", HttpStandIn::sunmi);
        ROUTES.put("/jiabo/", HttpStandIn::jiabo);
        ROUTES.put("/logistics/shop/change", HttpStandIn::shopChange);
        ROUTES.put("/logistics/order/list", HttpStandIn::logisticsOrderList);
        ROUTES.put("/v2/pubsub/publish", HttpStandIn::goEasyPublish);
        ROUTES.put("/umeng/", HttpStandIn::umengSend);
        ROUTES.put("/open-apis/bot/v2/hook/", HttpStandIn::feishuHook);
        ROUTES.put("/workflow/notify", HttpStandIn::workflowNotify);
        ROUTES.put("/alipay/gateway.do", HttpStandIn::alipay);
        ROUTES.put("/alipay/public-key", r -> Base64.getEncoder().encodeToString(HttpStandIn.ALIPAY_KEYS.getPublic().getEncoded()));
        ROUTES.put("/shangzhou/", HttpStandIn::shangZhou);
    }

    /** From the data file: order id -> its delivery orders on the logistics platform (as JSON objects) */
    private static final Map<String, List<String>> DELIVERIES = new ConcurrentHashMap<>();
    /** From the data file: mobile -> the member card bound to it */
    private static final Map<String, String> BOUND_CARDS = new ConcurrentHashMap<>();

    /**
     * Reads the data file: tab-separated lines, four fields for a delivery order (order id, logistics
     * type, channel type, delivery id), two for a member card binding (mobile, card number); '#' starts a comment.
     */
    private static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            } else if (fields.length == 4) {
                DELIVERIES.computeIfAbsent(fields[0], k -> new ArrayList<>()).add("{\"orderId\":" + q(fields[0])
                        + ",\"logisticsType\":" + q(fields[1]) + ",\"channelType\":" + q(fields[2]) + ",\"deliveryId\":" + q(fields[3]) + "}");
            } else if (fields.length == 2) {
                BOUND_CARDS.put(fields[0], fields[1]);
            } else {
                throw new IllegalArgumentException(file + ": neither a delivery order nor a card binding: " + line);
            }
        }
    }

    /**
     * Logistics platform, shop change: moves the stations in the JSON body's stationCommonIds to
     * its merchantId and answers how many moved.
     */
    private static String shopChange(Request request) {
        Matcher merchant = Pattern.compile("\"merchantId\"\\s*:\\s*(\\d+)").matcher(request.body);
        Matcher stations = Pattern.compile("\"stationCommonIds\"\\s*:\\s*\\[([^\\]]*)]").matcher(request.body);
        if (!"POST".equals(request.method) || !merchant.find() || !stations.find()) {
            return "{\"code\":400,\"msg\":\"merchantId and stationCommonIds are required\",\"data\":null}";
        }
        String ids = stations.group(1).replaceAll("\\s", "");
        int count = ids.isEmpty() ? 0 : ids.split(",").length;
        return "{\"code\":200,\"msg\":\"success\",\"data\":{\"merchantId\":" + merchant.group(1)
                + ",\"stationCommonIds\":[" + ids + "],\"changedCount\":" + count + "}}";
    }

    /**
     * Logistics platform, order list (logistics.order_list): GET ?orderId=, answers the delivery
     * orders the data file holds for that order (none for an order it does not hold); code "1" is success.
     */
    private static String logisticsOrderList(Request request) {
        String orderId = form(request.query).get("orderId");
        if (!"GET".equals(request.method) || orderId == null || orderId.isBlank()) {
            return "{\"code\":\"0\",\"msg\":\"orderId is required\",\"data\":null}";
        }
        return "{\"code\":\"1\",\"msg\":\"success\",\"data\":[" + String.join(",", DELIVERIES.getOrDefault(orderId, List.of())) + "]}";
    }

    /** GoEasy REST publish (form body of the SDK): 200 when a common key publishes content to a channel. */
    static String goEasyPublish(Request request) {
        Map<String, String> form = form(request.body);
        String content = form.getOrDefault("content", "");
        if (!form.getOrDefault("appkey", "").startsWith("BC-")) {
            return request.fail(401, "{\"code\":401,\"content\":\"Unauthorized: publishing needs a common key\"}");
        }
        if (form.getOrDefault("channel", "").isEmpty() || content.isEmpty()) {
            return request.fail(400, "{\"code\":400,\"content\":\"channel and content are required\"}");
        }
        if (content.length() > 2500) {
            return request.fail(400, "{\"code\":400,\"content\":\"content over max length 2500\"}");
        }
        return "{\"code\":200,\"content\":\"OK\"}";
    }

    /** UMeng push (JSON body): a device token, and the payload in body for iOS or in custom for Android. */
    static String umengSend(Request request) {
        boolean ios = request.path.contains("/ios/");
        String token = field(request.body, "deviceTokens");
        String payload = field(request.body, ios ? "body" : "custom");
        if (token == null || token.isEmpty() || payload == null || payload.isEmpty()) {
            return request.fail(400, "{\"code\":400,\"msg\":\"deviceTokens and " + (ios ? "body" : "custom") + " are required\"}");
        }
        return "{\"code\":200,\"msg\":\"success\",\"data\":{\"platform\":\"" + (ios ? "ios" : "android")
                + "\",\"deviceTokens\":\"" + escape(token) + "\"}}";
    }

    /** Feishu bot webhook with a token: a text message whose content holds the text; StatusCode 0 on success. */
    static String feishuHook(Request request) {
        String type = field(request.body, "msg_type");
        String content = field(request.body, "content");
        String text = field(content == null ? request.body : content, "text");
        if (request.path.length() <= "/open-apis/bot/v2/hook/".length()) {
            return "{\"StatusCode\":1,\"msg\":\"webhook token is missing\"}";
        }
        if (!"text".equals(type) || text == null || text.isEmpty()) {
            return "{\"StatusCode\":1,\"msg\":\"msg_type " + escape(String.valueOf(type)) + " with content.text is required\"}";
        }
        return "{\"StatusCode\":0,\"StatusMessage\":\"success\"}";
    }

    /** A workflow's notify URL: GET with serviceId and status. */
    static String workflowNotify(Request request) {
        Map<String, String> query = form(request.query);
        if (query.getOrDefault("serviceId", "").isEmpty() || query.getOrDefault("status", "").isEmpty()) {
            return request.fail(400, "{\"code\":400,\"msg\":\"serviceId and status are required\"}");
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
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Alipay's own key pair, made at start: it signs every gateway answer; GET /alipay/public-key gives the public half */
    private static final KeyPair ALIPAY_KEYS = rsaKeyPair();
    /** Alipay: auth codes already exchanged (a code is good once), and access token -> user id */
    private static final Set<String> ALIPAY_USED_CODES = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> ALIPAY_TOKENS = new ConcurrentHashMap<>();

    /**
     * Alipay OpenAPI gateway (alipay.gateway), methods alipay.system.oauth.token and
     * alipay.user.info.share. The answer is {"<method>_response":{...},"sign":"..."}, signed RSA2
     * (SHA256withRSA, base64) over the response object's text, with the stand-in's own private key;
     * a tenant checks it with the public key that /alipay/public-key answers.
     */
    private static String alipay(Request request) {
        Map<String, String> params = form(request.query);
        params.putAll(form(request.body));
        String method = params.getOrDefault("method", "");
        String content;
        if (params.get("app_id") == null || params.get("sign") == null) {
            method = "error";
            content = "{\"code\":\"40001\",\"msg\":\"Missing Required Arguments\",\"sub_code\":\"isv.missing-app-id-or-signature\"}";
        } else if (method.equals("alipay.system.oauth.token")) {
            String code = params.get("code");
            if (!"authorization_code".equals(params.get("grant_type")) || code == null || !ALIPAY_USED_CODES.add(code)) {
                content = "{\"code\":\"40002\",\"msg\":\"Invalid Arguments\",\"sub_code\":\"isv.code-invalid\",\"sub_msg\":\"授权码code无效\"}";
            } else {
                String userId = String.format("2088%012d", Math.floorMod(code.hashCode(), 1_000_000_000_000L));
                String token = "authusrB" + UUID.randomUUID().toString().replace("-", "");
                ALIPAY_TOKENS.put(token, userId);
                content = "{\"access_token\":" + q(token) + ",\"alipay_user_id\":" + q(userId) + ",\"expires_in\":1296000,"
                        + "\"re_expires_in\":2592000,\"refresh_token\":" + q("authusrR" + token.substring(8)) + ",\"user_id\":" + q(userId) + "}";
            }
        } else if (method.equals("alipay.user.info.share")) {
            String userId = ALIPAY_TOKENS.get(params.getOrDefault("auth_token", ""));
            content = userId == null
                    ? "{\"code\":\"20001\",\"msg\":\"Insufficient Token Permissions\",\"sub_code\":\"aop.invalid-auth-token\",\"sub_msg\":\"无效的访问令牌\"}"
                    : "{\"code\":\"10000\",\"msg\":\"Success\",\"user_id\":" + q(userId) + ",\"nick_name\":" + q("用户" + userId.substring(12)) + "}";
        } else {
            method = "error";
            content = "{\"code\":\"40004\",\"msg\":\"Business Failed\",\"sub_code\":\"isv.invalid-method\"}";
        }
        return "{\"" + method.replace('.', '_') + "_response\":" + content + ",\"sign\":" + q(rsa2Sign(content)) + "}";
    }

    private static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rsa2Sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(ALIPAY_KEYS.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ShangZhou proxy: issued access tokens and refresh tokens */
    private static final Set<String> SZ_TOKENS = ConcurrentHashMap.newKeySet();
    private static final Set<String> SZ_REFRESH = ConcurrentHashMap.newKeySet();

    /**
     * ShangZhou proxy (shangzhou.url): accessToken (form post of appid, secret, grant_type and an
     * optional refresh_token), checkAccessToken?accessToken=, and the member card binding query
     * (JSON body mobile and sno, Bearer token: the card the data file binds to that mobile, data null
     * when it binds none); code 0 is success.
     */
    private static String shangZhou(Request request) {
        String api = request.path.substring("/shangzhou/".length());
        if (api.equals("accessToken")) {
            Map<String, String> form = form(request.body);
            String refresh = form.get("refresh_token");
            if (!"POST".equals(request.method) || form.get("appid") == null || form.get("secret") == null
                    || !"client_credentials".equals(form.get("grant_type"))) {
                return "{\"code\":40002,\"msg\":\"appid, secret and grant_type are required\"}";
            }
            if (refresh != null && !SZ_REFRESH.remove(refresh)) {
                return "{\"code\":40003,\"msg\":\"invalid refresh_token\"}";
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String newRefresh = UUID.randomUUID().toString().replace("-", "");
            SZ_TOKENS.add(token);
            SZ_REFRESH.add(newRefresh);
            return "{\"code\":0,\"msg\":\"success\",\"access_token\":" + q(token) + ",\"refresh_token\":" + q(newRefresh) + ",\"expires_in\":7200}";
        }
        if (api.equals("checkAccessToken")) {
            return SZ_TOKENS.contains(form(request.query).getOrDefault("accessToken", ""))
                    ? "{\"code\":0,\"msg\":\"valid\"}" : "{\"code\":40001,\"msg\":\"accessToken is invalid or expired\"}";
        }
        if (api.equals("ApiV2/CRMYwDzService/MeihaoBindingCardQuery")) {
            String auth = String.valueOf(request.headers.getFirst("Authorization"));
            if (!auth.startsWith("Bearer ") || !SZ_TOKENS.contains(auth.substring(7))) {
                return "{\"code\":40001,\"msg\":\"accessToken is invalid or expired\"}";
            }
            Matcher mobile = Pattern.compile("\"mobile\"\\s*:\\s*\"(\\d{11})\"").matcher(request.body);
            Matcher sno = Pattern.compile("\"sno\"\\s*:\\s*\"([^\"]*)\"").matcher(request.body);
            if (!mobile.find()) {
                return "{\"code\":40002,\"msg\":\"mobile must be 11 digits\"}";
            }
            String sn = sno.find() ? sno.group(1) : "";
            String card = BOUND_CARDS.get(mobile.group(1));
            return card == null ? "{\"code\":0,\"msg\":\"not bound\",\"data\":null}"
                    : "{\"code\":0,\"msg\":\"success\",\"data\":{\"mobile\":" + q(mobile.group(1)) + ",\"sno\":" + q(sn)
                    + ",\"passport\":" + q(String.valueOf(request.headers.getFirst("passport"))) + ",\"cardNo\":" + q(card) + "}}";
        }
        return "{\"code\":404,\"msg\":\"no such api\"}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        load(Path.of(args.length > 1 ? args[1] : "stubs/http-stand-in/stand-in-data.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HttpStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("http stand-in listening on " + port);
    }

    /** The first code field of an answer, for the request log */
    private static final Pattern ANSWER_CODE = Pattern.compile("\"(?:code|StatusCode)\"\\s*:\\s*\"?(-?\\w+)");

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String path = exchange.getRequestURI().getPath();
        Function<Request, String> route = ROUTES.entrySet().stream()
                .filter(e -> path.startsWith(e.getKey())).map(Map.Entry::getValue).findFirst().orElse(null);
        String answer = route == null ? "{\"code\":404,\"msg\":\"no such path\"}" : route.apply(request);
        int status = route == null ? 404 : request.status;
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        Matcher code = ANSWER_CODE.matcher(answer);
        System.out.println(request.method + " " + path + " " + status + (code.find() ? " code " + code.group(1) : ""));
        exchange.getResponseHeaders().set("Content-Type", (body.length > 0 && body[0] == '{' ? "application/json" : "text/plain") + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** SUNMI printer cloud: bound printers, sn -> shop_id */
    private static final Map<String, String> SUNMI_PRINTERS = new ConcurrentHashMap<>();

    /** SUNMI printer cloud (sunmi.url): form posts signed with app_id, timestamp and sign; code 10000 is success */
    private static String sunmi(Request request) {
        Map<String, String> form = form(request.body);
        if (form.get("app_id") == null || form.get("timestamp") == null || form.get("sign") == null) {
            return "{\"code\":40001,\"msg\":\"fail\",\"data\":{\"error\":\"missing app_id, timestamp or sign\"}}";
        }
        String api = request.path.substring("/sunmi".length());
        String sn = form.get("sn");
        String shop = form.get("shop_id");
        if (shop == null && !api.equals("/v1/printer/pushContent") || sn == null && !api.equals("/v1/machine/queryBindMachine")) {
            return "{\"code\":40002,\"msg\":\"fail\",\"data\":{\"error\":\"missing sn or shop_id\"}}";
        }
        switch (api) {
            case "/v1/printer/printerAdd":
                String boundTo = SUNMI_PRINTERS.putIfAbsent(sn, shop);
                return boundTo == null ? "{\"code\":10000,\"msg\":\"success\",\"data\":\"success\"}"
                        : "{\"code\":30001,\"msg\":\"fail\",\"data\":{\"sn\":" + q(sn) + ",\"shop_id\":" + q(boundTo) + ",\"error\":\"printer already bound\"}}";
            case "/v1/printer/printerUnBind":
                return SUNMI_PRINTERS.remove(sn, shop) ? "{\"code\":10000,\"msg\":\"success\"}"
                        : "{\"code\":30002,\"msg\":\"fail\",\"data\":{\"sn\":" + q(sn) + ",\"error\":\"printer not bound to this shop\"}}";
            case "/v1/machine/queryBindMachine":
                StringBuilder machines = new StringBuilder();
                SUNMI_PRINTERS.forEach((s, sh) -> {
                    if (sh.equals(shop)) {
                        machines.append(machines.length() == 0 ? "" : ",").append("{\"sn\":").append(q(s)).append(",\"online\":1}");
                    }
                });
                return "{\"code\":10000,\"msg\":\"success\",\"data\":[" + machines + "]}";
            case "/v1/printer/pushContent":
                return SUNMI_PRINTERS.containsKey(sn) ? "{\"code\":10000,\"msg\":\"success\",\"data\":{\"push_id\":" + q(form.get("pushId")) + "}}"
                        : "{\"code\":30003,\"msg\":\"fail\",\"data\":{\"sn\":" + q(sn) + ",\"error\":\"printer not bound\"}}";
            default:
                return "{\"code\":40004,\"msg\":\"no such api\"}";
        }
    }

    /** JIABO printer cloud: the bound device ids, and the last message id */
    private static final Set<String> JIABO_DEVICES = ConcurrentHashMap.newKeySet();
    private static final AtomicLong JIABO_MSG_ID = new AtomicLong();

    /** JIABO printer cloud (jiabo.url/action): form posts signed with memberCode, reqTime and securityCode; code 1 is success */
    private static String jiabo(Request request) {
        Map<String, String> form = form(request.body);
        String device = form.get("deviceID");
        if (form.get("memberCode") == null || form.get("reqTime") == null || form.get("securityCode") == null || device == null) {
            return "{\"code\":-2,\"msg\":\"参数错误\"}";
        }
        switch (request.path.substring("/jiabo/".length())) {
            case "adddev":
                return JIABO_DEVICES.add(device) ? "{\"code\":1,\"msg\":\"添加成功\"}" : "{\"code\":-5,\"msg\":\"设备编号已存在\"}";
            case "deldev":
                return JIABO_DEVICES.remove(device) ? "{\"code\":1,\"msg\":\"删除成功\"}" : "{\"code\":-6,\"msg\":\"设备不存在\"}";
            case "getStatus":
                return "{\"code\":1,\"msg\":\"查询成功\",\"statusList\":[{\"deviceID\":" + q(device)
                        + ",\"online\":" + (JIABO_DEVICES.contains(device) ? 1 : 0) + "}]}";
            case "sendMsg":
                return JIABO_DEVICES.contains(device) ? "{\"code\":1,\"msg\":\"发送成功\",\"deviceID\":" + q(device) + ",\"msgID\":" + JIABO_MSG_ID.incrementAndGet() + "}"
                        : "{\"code\":-6,\"msg\":\"设备不存在\"}";
            default:
                return "{\"code\":-1,\"msg\":\"接口不存在\"}";
        }
    }

    /** a JSON string literal */
    private static String q(String text) {
        return text == null ? "null" : "\"" + escape(text) + "\"";
    }

    /** What a handler sees of a call: method, path, query, body and headers. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final String body;
        final Headers headers;
        int status = 200;

        Request(HttpExchange exchange) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.headers = exchange.getRequestHeaders();
        }

        /** Answers with an error status. */
        String fail(int status, String answer) {
            this.status = status;
            return answer;
        }
    }
}
