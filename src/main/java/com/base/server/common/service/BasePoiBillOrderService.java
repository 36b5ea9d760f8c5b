/*
 * Declares bill-order links: insert one, and list a bill's order ids.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBillOrder;

import java.util.List;

/**
 * @description: 账单与订单关联服务
 **/
public interface BasePoiBillOrderService {

    void insert(PoiBillOrder poiBillOrder);

    List<Long> getOrderIdsByPoiBillId(Long poiBillId);
}
