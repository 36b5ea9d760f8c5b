/*
 * Turns an auth code into an access token, reads user info as a fastjson JSONObject, and loads a
 * tenant's Ali settings; every call takes a tenant id.
 */
package com.base.server.common.service.ali;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.AliAuthDto;

/**
 * @description: 阿里授权
 */
public interface BaseAliAuth {

    String getAccessToken(String code, Long tenantId);

    JSONObject getUserinfo(String accessToken, Long tenantId);

    AliAuthDto getAliSettingByTenantId(Long tenantId);
}
