/*
 * Serializable Lombok record of a store's collection account: name, type, owning poi, status and
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店收款账户
 **/
@Data
public class PayAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String accountName;
    private Integer type;
    private Long poiId;
    private Date createTime;
    private Date updateTime;
    private Integer status;
}
