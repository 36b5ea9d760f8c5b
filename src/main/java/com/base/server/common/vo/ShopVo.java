/*
 * Minimal shop reference holding only an id and a name.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店id与名称
 **/
@Data
public class ShopVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long sid;
    /**
     * Lombok names these accessors getSName and setSName.
     */
    private String sName;
}
