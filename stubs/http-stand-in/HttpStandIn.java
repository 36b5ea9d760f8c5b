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

public class HttpStandIn {

    /** path prefix -> handler from the request to the JSON answer */
    private static final Map<String, Function<Request, String>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/logistics/order/list", HttpStandIn::logisticsOrderList);
    }

    /**
     * Logistics platform, order list (logistics.order_list): GET ?orderId=, answers the delivery
     * orders created on the platform for that order; code "1" is success.
     */
    private static String logisticsOrderList(Request request) {
        String orderId = null;
        for (String pair : request.query == null ? new String[0] : request.query.split("&")) {
            if (pair.startsWith("orderId=")) {
                orderId = URLDecoder.decode(pair.substring("orderId=".length()), StandardCharsets.UTF_8);
            }
        }
        if (!"GET".equals(request.method) || orderId == null || orderId.isBlank()) {
            return "{\"code\":\"0\",\"msg\":\"orderId is required\",\"data\":null}";
        }
        String id = "\"" + orderId.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        return "{\"code\":\"1\",\"msg\":\"success\",\"data\":[{\"orderId\":" + id
                + ",\"logisticsType\":\"TC\",\"channelType\":\"DADA\",\"deliveryId\":\"DD" + id.substring(1) + "}]}";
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

    /** What a handler sees of a call: method, path, query and body. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final String body;

        Request(HttpExchange exchange) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
