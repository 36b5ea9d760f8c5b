/*
 * Serializable Lombok record of a major customer; its viewId is a String, while AdminUser and
 * Tenant hold viewId as a Long.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 商家（大客户）
 **/
@Data
public class MajorUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String name;
    private String phone;
    private Long tenantId;
    private Integer status;
    private Date createTime;
}
