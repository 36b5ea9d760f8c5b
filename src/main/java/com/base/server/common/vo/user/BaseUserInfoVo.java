/*
 * One history entry for a member's profile source: the shop, poi and channel, who modified it,
 * coded modifier and modify types, and when.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员资料的历史来源
 **/
@Data
public class BaseUserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private Long poiId;
    private Long channelId;
    private String modifier;
    private Integer modifierType;
    private Integer modifyType;
    private Date createTime;
}
