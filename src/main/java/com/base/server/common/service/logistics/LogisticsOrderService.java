/*
 * Builds the logistics order DTOs for one order id as a list.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.CreateOrderDTO;

import java.util.List;

/**
 * @description: 物流平台订单
 */
public interface LogisticsOrderService {

    List<CreateOrderDTO> createOrderList(String orderId);
}
