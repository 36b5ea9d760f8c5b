/*
 * Sends GET requests through one shared default client. It appends params as query parameters and
 * adds headers, and null maps for either are skipped. A 2xx response is returned with its body
 * unread, so the caller must consume the entity to free the pooled connection. Any other status
 * has its body drained first, then fails with an IOException.
 */
package com.base.server.common.utils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * @description: http 调用工具：GET 请求，返回响应，由调用方读取响应体；非 2xx 应答抛出 IOException
 */
public class HttpClientUtil {

    /**
     * Shared by every call and never closed in this class.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    public static HttpResponse getInvoke(String url, Map<String, String> params, Map<String, String> headers)
            throws IOException, URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            params.forEach(builder::addParameter);
        }
        HttpGet get = new HttpGet(builder.build());
        if (headers != null) {
            headers.forEach(get::addHeader);
        }
        HttpResponse response = CLIENT.execute(get);
        int status = response.getStatusLine().getStatusCode();
        // For example, 204 is returned, while 404 is drained and thrown.
        if (status < 200 || status >= 300) {
            // Draining the entity returns the connection to the shared client's pool before the
            // exception leaves.
            EntityUtils.consume(response.getEntity());
            throw new IOException("GET " + url + " answered HTTP " + status);
        }
        return response;
    }
}
