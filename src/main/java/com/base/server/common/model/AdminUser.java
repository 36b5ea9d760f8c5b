/*
 * Serializable Lombok record of an admin user: identity, contact phone, the tenant and shop it
 * belongs to, status and creation time.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 管理员
 **/
@Data
public class AdminUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String phone;
    private Long tenantId;
    private Long shopId;
    private Integer status;
    private Date createTime;
}
