/*
 * Ties a shop's id and name to the id and name of the tenant that owns it.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店id、名称与所属租户
 **/
@Data
public class ShopTenantVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long sid;
    private String sName;
    private Long tenantId;
    private String tenantName;
}
