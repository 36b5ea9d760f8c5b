/*
 * Input for member registration and source changes. It combines profile fields with the channel
 * binding, which is made up of channelId, openId and appId, plus the tenant, shop and poi it
 * belongs to.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员注册、来源修改的入参，含渠道绑定信息
 **/
@Data
public class MUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long channelId;
    private Long shopId;
    private Long poiId;
    private String name;
    private String nickName;
    private String phone;
    private String avatar;
    private Integer gender;
    private String openId;
    private String appId;
    private String threeParameters;
    /**
     * Holds the name of whoever made the change, as a string.
     */
    private String modifier;
}
