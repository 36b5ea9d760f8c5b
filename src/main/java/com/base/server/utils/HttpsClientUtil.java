package com.base.server.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * @description: http(s) 调用工具：POST 一段 JSON，把响应体读成 JSON
 */
public class HttpsClientUtil {

    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    public static JSONObject doPostForJson(String url, String jsonParams) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(jsonParams, ContentType.APPLICATION_JSON));
        try (CloseableHttpResponse response = CLIENT.execute(post)) {
            return JSONObject.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("POST " + url + " 失败", e);
        }
    }
}
