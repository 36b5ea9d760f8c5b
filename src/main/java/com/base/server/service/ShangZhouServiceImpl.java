/*
 * Calls an external HTTP API at a configured base URL to get or refresh an access token, to check
 * a token, and to query a member's card binding. Each call builds its headers and parameters,
 * invokes HttpClientUtils, reads the body as UTF-8 and maps it to a ShangZhou object through
 * jsonShangZhou. A token from accessToken is what MeihaoBindingCardQuery sends as its Bearer
 * value.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.ShangZhou;
import com.base.server.common.service.ShangZhouService;
import com.base.server.common.utils.HttpClientUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@DubboService
public class ShangZhouServiceImpl implements ShangZhouService {
    private static final Logger log = LoggerFactory.getLogger(ShangZhouServiceImpl.class);

    /**
     * Endpoint paths are appended straight to this value with no separator, so it has to end where
     * a path can follow.
     */
    @Value("${shangzhou.url}")
    private String shangZhouUrl;

    /**
     * 获取accessToken，传入refreshToken时一并提交
     * @param refreshToken
     * @return
     */
    public ShangZhou accessToken(String refreshToken) throws IOException, URISyntaxException {
        String url = shangZhouUrl+"accessToken?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&grant_type=client_credentials";
        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Map<String,String> params = new HashMap<>();
        params.put("appid","YOUR_APP_ID");
        params.put("secret","YOUR_APP_SECRET");
        params.put("grant_type","client_credentials");
        // A refresh token is sent only when it has non-whitespace text; otherwise the request asks
        // for a token with client credentials alone.
        if (StringUtils.isNotBlank(refreshToken)) {
            params.put("refresh_token",refreshToken);
        }

        // The credentials travel both in the URL query and in the form parameters.
        HttpResponse httpResponse = HttpClientUtils.postInvoke(url,params,headers);
        HttpEntity httpEntity = httpResponse.getEntity();
        String shangZhouString = null;
        // A response with no entity leaves the string null, which jsonShangZhou turns into an
        // empty ShangZhou rather than null.
        if (httpEntity != null) {
            shangZhouString = EntityUtils.toString(httpEntity, "UTF-8");
            // 响应中含有token，不记录内容
            log.info("shangZhouString length>>>>>>>{}",shangZhouString.length());
        }
        return jsonShangZhou(shangZhouString);
    }

    /**
     * 校验accessToken是否滞效
     * @param accessToken
     * @return
     */
    public ShangZhou checkAccessToken(String accessToken) throws IOException, URISyntaxException {
        String url = shangZhouUrl+"checkAccessToken";

        Map<String,String> map = new HashMap<>();
        map.put("accessToken",accessToken);
        // This is a plain GET with the token as a query parameter. The whole response body is
        // logged here, unlike in accessToken.
        String shangZhouString = HttpClientUtils.simpleGetInvoke(url,map);
        log.info("shangZhouString>>>>>>>{}",shangZhouString);
        return jsonShangZhou(shangZhouString);
    }

    /**
     * 查询会员绑卡信息
     * @param token
     * @param passport
     * @return
     */
    public ShangZhou MeihaoBindingCardQuery(String token, String passport, String mobile,String sno) throws IOException, URISyntaxException {
        String url = shangZhouUrl+"ApiV2/CRMYwDzService/MeihaoBindingCardQuery";
        Map<String,String> headers = new HashMap<>();
        headers.put("passporttype", "1");
        // The token is sent as a Bearer value, and the passport goes in its own header beside the
        // fixed passporttype.
        headers.put("Authorization", "Bearer "+token);
        headers.put("passport", passport);
        headers.put("Content-Type", "application/json");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("sno",sno);

        HttpResponse httpResponse = HttpClientUtils.postInvoke(url,params,headers);
        HttpEntity httpEntity = httpResponse.getEntity();
        String shangZhouString = null;
        if (httpEntity != null) {
            shangZhouString = EntityUtils.toString(httpEntity, "UTF-8");
            log.info("shangZhouString>>>>>>>{}",shangZhouString);
        }

        return jsonShangZhou(shangZhouString);
    }

    /**
     * A null, empty or whitespace-only body gives a new empty ShangZhou; any other body is parsed
     * by fastjson, and a body that is not valid JSON throws.
     */
    private ShangZhou jsonShangZhou(String shangZhouString) {
        ShangZhou shangZhou = new ShangZhou();
        if(StringUtils.isNotBlank(shangZhouString)) {
            shangZhou = JSON.parseObject(shangZhouString, ShangZhou.class);
        }
        return shangZhou;
    }
}
