/*
 * Serializable Lombok record linking a tenant to a city it has opened, with a status flag.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户开通的城市
 **/
@Data
public class AccessCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long cityId;
    private Integer status;
}
