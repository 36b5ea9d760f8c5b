/*
 * Serializable Lombok join row that puts one order into one poi bill, with status and timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 账单与订单关联
 **/
@Data
public class PoiBillOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long poiBillId;
    private Long orderId;
}
