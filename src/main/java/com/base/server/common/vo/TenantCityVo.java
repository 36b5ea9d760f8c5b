/*
 * One city a tenant is connected to, with city and province codes and the tenant's status there.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户接入城市及其开通状态
 **/
@Data
public class TenantCityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cityId;
    private String cityName;
    private String cityCode;
    private String proCode;
    private Integer status;
}
