/*
 * Exchanges an Alipay OAuth authorization code for an access token and reads the shared user
 * profile with that token, using per-tenant app credentials loaded through AliAuthMapper. Each
 * call looks up the tenant's app id, private key and Alipay public key, builds a new
 * DefaultAlipayClient for the configured gateway with JSON, UTF8 and RSA2 signing, and runs one
 * request. getUserinfo needs a token such as the one getAccessToken returns, for the same tenant.
 * getAliSettingByTenantId copies the stored tenant row into a DTO.
 */
package com.base.server.service.ali;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.request.AlipayUserInfoShareRequest;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.base.server.common.dto.AliAuthDto;
import com.base.server.common.service.ali.BaseAliAuth;
import com.base.server.dao.mapper.AliAuthMapper;
import com.base.server.entity.AliAuth;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description 阿里授权接口实现类
 */
@Service
@DubboService
public class BaseAliAuthImpl implements BaseAliAuth {

    private static final Logger log = LoggerFactory.getLogger(BaseAliAuthImpl.class);

    /**
     * Alipay's OpenAPI gateway (alipay.gateway); every client built here sends its signed requests
     * to this URL.
     */
    @Value("${alipay.gateway}")
    private String ali;

    private static final String FORMAT = "json";

    private static final String CHARSET = "UTF8";

    private static final String SIGN_TYPE = "RSA2";
    @Autowired
    private AliAuthMapper aliAuthDao;

    /**
     * 获取token的令牌
     */
    @Override
    public String getAccessToken(String code, Long tenantId) {
        // If the tenant has no row, aliAuth is null and building the client throws before any
        // request is sent.
        AliAuth aliAuth = aliAuthDao.selectOneByTenantId(tenantId);
        //实例化客户端
        AlipayClient alipayClient = new DefaultAlipayClient(ali, aliAuth.getAppId(),
                aliAuth.getPrivateKey(), FORMAT, CHARSET, aliAuth.getAliPublicKey(), SIGN_TYPE);
        //实例化具体API对应的request类,类名称和接口名称对应
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        request.setCode(code);
        // The authorization_code grant tells Alipay to trade the one-time code for a token.
        request.setGrantType("authorization_code");
        // Starts as an empty string, so a thrown SDK exception yields "" rather than null.
        String accessToken = "";
        try {
            AlipaySystemOauthTokenResponse oauthTokenResponse = alipayClient.execute(request);
            // Only the success flag is logged, not the error details.
            log.info("获取token信息：{}", oauthTokenResponse.isSuccess());
            // The token is read whether or not isSuccess is true.
            accessToken = oauthTokenResponse.getAccessToken();
        } catch (AlipayApiException e) {
            // The exception is printed and swallowed, so the caller only sees the empty token.
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * 获取用户信息
     * @param accessToken 用户token
     */
    @Override
    public JSONObject getUserinfo(String accessToken, Long tenantId) {
        AliAuth aliAuth = aliAuthDao.selectOneByTenantId(tenantId);
        JSONObject userInfo = new JSONObject();
        AlipayUserInfoShareResponse response = null;
        try {
            //实例化客户端
            AlipayClient alipayClient = new DefaultAlipayClient(ali, aliAuth.getAppId(),
                    aliAuth.getPrivateKey(), FORMAT, CHARSET, aliAuth.getAliPublicKey(), SIGN_TYPE);
            //实例化具体API对应的request类,类名称和接口名称对应
            AlipayUserInfoShareRequest request = new AlipayUserInfoShareRequest();
            // The token goes in as the auth-token argument of execute, not as a field on the
            // request.
            response = alipayClient.execute(request, accessToken);
            // Serializing the response and parsing it back turns every bean property, including
            // error code fields on failure, into JSONObject keys.
            String jsonString = JSONObject.toJSONString(response);
            userInfo = JSONObject.parseObject(jsonString);
            //调用成功
            if (response.isSuccess()) {
                log.info("支付宝用户授权调用成功");
                return userInfo;
            } else {
                //调用失败
                log.error("支付宝用户授权调用失败");
                // Both branches return the same object; success only changes the log level.
                return userInfo;
            }
        } catch (Exception e) {
            log.error("调用遭遇异常，原因：" + e.getMessage());
            // Unlike getAccessToken, any failure here, including a missing tenant row, reaches the
            // caller wrapped in a RuntimeException.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public AliAuthDto getAliSettingByTenantId(Long tenantId) {
        AliAuthDto aliAuthDto = new AliAuthDto();
        AliAuth aliAuth = aliAuthDao.selectOneByTenantId(tenantId);
        // There is no null check, so a tenant without a row makes the copy fail instead of
        // returning an empty DTO.
        BeanUtils.copyProperties(aliAuth,aliAuthDto);
        return aliAuthDto;
    }
}
