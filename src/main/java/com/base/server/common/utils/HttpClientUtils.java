/*
 * Runs GET and POST calls, each on a fresh default client that is closed when the call ends. Three
 * methods return the body text through BasicResponseHandler. postInvoke instead returns the whole
 * response, after buffering the body in memory so it is still readable once the client has closed.
 * JSON bodies are written with fastjson.
 */
package com.base.server.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description: http 调用：返回响应体，非 2xx 响应抛出 HttpResponseException
 */
public class HttpClientUtils {

    /**
     * GET，参数拼在 url 上
     */
    public static String simpleGetInvoke(String url, Map<String, String> params) throws IOException, URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            // A null params map is allowed and leaves the url unchanged.
            params.forEach(builder::addParameter);
        }
        return execute(new HttpGet(builder.build()));
    }

    /**
     * POST，参数为 json 请求体
     */
    public static String simplePostJSONInvoke(String url, JSONObject param) throws IOException {
        HttpPost post = new HttpPost(url);
        // param must not be null, since toJSONString is called on it directly.
        post.setEntity(new StringEntity(param.toJSONString(), ContentType.APPLICATION_JSON));
        return execute(post);
    }

    /**
     * POST，参数为 json 请求体，带请求头
     */
    public static String simplePostInvokeHeaders(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(JSON.toJSONString(params), ContentType.APPLICATION_JSON));
        // headers must not be null. A Content-Type entry here replaces the one HttpClient would
        // otherwise take from the JSON entity.
        headers.forEach(post::setHeader);
        return execute(post);
    }

    /**
     * POST，带请求头；Content-Type 为 json 时参数作 json 请求体，否则作表单；返回响应（响应体已读入内存）
     */
    public static HttpResponse postInvoke(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpPost post = new HttpPost(url);
        // headers and params must both be non-null, since both are iterated without checks.
        headers.forEach(post::setHeader);
        // The lookup uses the exact key "Content-Type". With an ordinary HashMap, a key spelled
        // "content-type" is not found, and the form branch is taken.
        String contentType = headers.getOrDefault("Content-Type", "");
        if (contentType.contains("json")) {
            // This entity carries a text/plain type, so the JSON Content-Type set from headers
            // above is what the server sees.
            post.setEntity(new StringEntity(JSON.toJSONString(params), StandardCharsets.UTF_8));
        } else {
            List<NameValuePair> form = new ArrayList<>();
            params.forEach((k, v) -> form.add(new BasicNameValuePair(k, v)));
            // Fields are form-encoded in UTF-8. For example, {a=1, b=x y} becomes a=1&b=x+y.
            post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        }
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(post);
            if (response.getEntity() != null) {
                // Without copying the body into memory here, the stream would be unusable once the
                // try block closes the client.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        }
    }

    private static String execute(HttpUriRequest request) throws IOException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            // BasicResponseHandler throws HttpResponseException for status 300 or above, and
            // otherwise returns the body as a string.
            return client.execute(request, new BasicResponseHandler());
        }
    }
}
