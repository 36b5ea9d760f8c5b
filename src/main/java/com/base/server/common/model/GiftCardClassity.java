/*
 * Serializable Lombok record of a tenant's gift card category: id, viewId, name, status and
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 礼品卡分类
 **/
@Data
public class GiftCardClassity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private Long tenantId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
