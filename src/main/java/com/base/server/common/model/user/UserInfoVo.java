/*
 * Serializable Lombok list row: User's main fields plus the channel's name and logo URL, ready for
 * display. It leaves out status and updateTime.
 */
package com.base.server.common.model.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 用户列表项：用户信息加渠道名称和图标
 **/
@Data
public class UserInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String userName;
    private String phone;
    private Long tenantId;
    private Integer channelId;
    private String channel;
    private String logoUrl;
    private Integer type;
    private Date createTime;
}
