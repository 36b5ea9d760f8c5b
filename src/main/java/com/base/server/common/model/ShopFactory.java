/*
 * Serializable Lombok join row that links one shop to one factory, with timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 网店与工厂的联动关系
 **/
@Data
public class ShopFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long shopId;
    private Long factoryId;
    private Date createTime;
    private Date updateTime;
}
