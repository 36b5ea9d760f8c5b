/*
 * Pairs a tenant with a city and the status of that access, as a serializable value with Lombok
 * accessors.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户开通城市状态
 **/
@Data
public class AccessCityDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Long cityId;
    private Integer status;
}
