/*
 * Serializable Lombok record of a user: view id, name, phone, tenant, an Integer channelId, type,
 * status and timestamps.
 */
package com.base.server.common.model.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 用户
 **/
@Data
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String userName;
    private String phone;
    private Long tenantId;
    private Integer channelId;
    private Integer type;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
