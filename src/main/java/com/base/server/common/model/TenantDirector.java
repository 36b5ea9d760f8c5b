/*
 * Serializable Lombok record of a business category: name, status and a sort value.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户经营类目
 **/
@Data
public class TenantDirector implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private Integer status;
    private Integer sort;
}
