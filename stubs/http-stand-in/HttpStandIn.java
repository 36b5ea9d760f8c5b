/*
 * Stand-in for the outside HTTP APIs that the base service calls and that can't be reached
 * from here (see README). One JDK-only program, run as `java HttpStandIn.java [port]`
 * (default 18089): every handler answers on localhost, computed from the request, in the
 * shape the real API answers. application.yml points the service's URLs at it.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpStandIn {

    /** path prefix -> handler from the request to the JSON answer */
    private static final Map<String, Function<Request, String>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/alipay/gateway.do", HttpStandIn::alipay);
        ROUTES.put("/shangzhou/", HttpStandIn::shangZhou);
    }

    /** Alipay: auth codes already exchanged (a code is good once), and access token -> user id */
    private static final Set<String> ALIPAY_USED_CODES = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> ALIPAY_TOKENS = new ConcurrentHashMap<>();

    /**
     * Alipay OpenAPI gateway (alipay.gateway), methods alipay.system.oauth.token and
     * alipay.user.info.share. The answer is {"<method>_response":{...},"sign":"..."}, signed RSA2
     * (SHA256withRSA, base64) over the response object's text, with the PKCS#8 private key that
     * the caller's gateway URL carries as sign_key (the caller's own test key; unsigned without it).
     */
    private static String alipay(Request request) {
        // the SDK adds its own "?" and query to a gateway URL that already has one
        Map<String, String> p = decodeParams(request.query == null ? null : request.query.replace('?', '&'));
        p.putAll(decodeParams(request.body));
        String method = p.getOrDefault("method", "");
        String content;
        if (p.get("app_id") == null || p.get("sign") == null) {
            method = "error";
            content = "{\"code\":\"40001\",\"msg\":\"Missing Required Arguments\",\"sub_code\":\"isv.missing-app-id-or-signature\"}";
        } else if (method.equals("alipay.system.oauth.token")) {
            String code = p.get("code");
            if (!"authorization_code".equals(p.get("grant_type")) || code == null || !ALIPAY_USED_CODES.add(code)) {
                content = "{\"code\":\"40002\",\"msg\":\"Invalid Arguments\",\"sub_code\":\"isv.code-invalid\",\"sub_msg\":\"授权码code无效\"}";
            } else {
                String userId = String.format("2088%012d", Math.floorMod(code.hashCode(), 1_000_000_000_000L));
                String token = "authusrB" + UUID.randomUUID().toString().replace("-", "");
                ALIPAY_TOKENS.put(token, userId);
                content = "{\"access_token\":" + q(token) + ",\"alipay_user_id\":" + q(userId) + ",\"expires_in\":1296000,"
                        + "\"re_expires_in\":2592000,\"refresh_token\":" + q("authusrR" + token.substring(8)) + ",\"user_id\":" + q(userId) + "}";
            }
        } else if (method.equals("alipay.user.info.share")) {
            String userId = ALIPAY_TOKENS.get(p.getOrDefault("auth_token", ""));
            content = userId == null
                    ? "{\"code\":\"20001\",\"msg\":\"Insufficient Token Permissions\",\"sub_code\":\"aop.invalid-auth-token\",\"sub_msg\":\"无效的访问令牌\"}"
                    : "{\"code\":\"10000\",\"msg\":\"Success\",\"user_id\":" + q(userId) + ",\"nick_name\":" + q("用户" + userId.substring(12)) + "}";
        } else {
            method = "error";
            content = "{\"code\":\"40004\",\"msg\":\"Business Failed\",\"sub_code\":\"isv.invalid-method\"}";
        }
        String sign = p.get("sign_key") == null ? null : rsa2Sign(content, p.get("sign_key"));
        return "{\"" + method.replace('.', '_') + "_response\":" + content + (sign == null ? "" : ",\"sign\":" + q(sign)) + "}";
    }

    private static String rsa2Sign(String content, String pkcs8Base64) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pkcs8Base64))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    /** ShangZhou proxy: issued access tokens and refresh tokens */
    private static final Set<String> SZ_TOKENS = ConcurrentHashMap.newKeySet();
    private static final Set<String> SZ_REFRESH = ConcurrentHashMap.newKeySet();

    /**
     * ShangZhou proxy (shangzhou.url): accessToken (form post of appid, secret, grant_type and an
     * optional refresh_token), checkAccessToken?accessToken=, and the member card binding query
     * (JSON body mobile and sno, Bearer token); code 0 is success.
     */
    private static String shangZhou(Request request) {
        String api = request.path.substring("/shangzhou/".length());
        if (api.equals("accessToken")) {
            Map<String, String> form = decodeParams(request.body);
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
            return SZ_TOKENS.contains(decodeParams(request.query).getOrDefault("accessToken", ""))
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
            return "{\"code\":0,\"msg\":\"success\",\"data\":{\"mobile\":" + q(mobile.group(1)) + ",\"sno\":" + q(sn)
                    + ",\"passport\":" + q(String.valueOf(request.headers.getFirst("passport"))) + ",\"cardNo\":" + q("MH" + mobile.group(1).substring(3)) + "}}";
        }
        return "{\"code\":404,\"msg\":\"no such api\"}";
    }

    /** name=value pairs of a query string or form body, URL-decoded */
    private static Map<String, String> decodeParams(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** a JSON string literal */
    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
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
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** What a handler sees of a call: method, path, query, body and headers. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final String body;
        final Headers headers;

        Request(HttpExchange exchange) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.headers = exchange.getRequestHeaders();
        }
    }
}
