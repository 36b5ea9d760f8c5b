/*
 * Serializable Lombok record of member board counts, one per tenant and poi: total users and new
 * users, with timestamps.
 */
package com.base.server.common.model.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员看板数据：每个租户、poi一条
 **/
@Data
public class MUserDataInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long poiId;
    private Long totalUserNum;
    private Long newUserNum;
    private Date createTime;
    private Date updateTime;
}
