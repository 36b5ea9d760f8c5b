/*
 * Member profile update payload: who the member is (userId as a String, plus tenant, shop, poi and
 * channel), the profile values, and who made the change through modifier, modifierType and
 * modifyType.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员资料
 **/
@Data
public class BaseUserInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private Long tenantId;
    private Long shopId;
    private Long poiId;
    private Long channelId;
    private String name;
    private String nickName;
    private String phone;
    private String avatar;
    private Integer gender;
    private String modifier;
    private Integer modifierType;
    private Integer modifyType;
}
