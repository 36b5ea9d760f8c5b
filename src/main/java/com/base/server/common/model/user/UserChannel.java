/*
 * Serializable Lombok record binding a member to a channel: openId, appId, a threeParameters
 * string, and the profile the channel reports, such as avatar, nickname and gender.
 */
package com.base.server.common.model.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员与渠道的绑定：openId、appId等
 **/
@Data
public class UserChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long userId;
    private Long channelId;
    private Long tenantId;
    private String phone;
    private String openId;
    private String appId;
    private String threeParameters;
    private String avatar;
    private String nickName;
    private Integer gender;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
