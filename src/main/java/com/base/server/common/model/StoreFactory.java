/*
 * Serializable Lombok join row that links one store or warehouse to one factory, with status and
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店(仓库)与工厂的关联
 **/
@Data
public class StoreFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long storeId;
    private Long factoryId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
