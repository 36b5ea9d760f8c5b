/*
 * Stores member info attached to orders: delete-and-save from raw fields or a DTO, insert, update,
 * read by id or view id, list by order, set and read a print number, and update status by tenant
 * and order.
 */
package com.base.server.common.service.user;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.UserOrderDto;
import com.base.server.common.model.user.UserOrder;
import com.base.server.common.vo.user.UserOrderInfoVo;
import com.base.server.common.vo.user.UserOrderListVo;

import java.util.List;

/**
 * @description: 会员订单信息
 */
public interface BaseUserOrderService {

    /**
     * Takes the member info as a raw userOrderInfo String along with admin, order, platform and
     * tenant.
     */
    Result builderDelAndSave(String adminViewId, String orderId, String platform, Long tenantId, String userOrderInfo);

    Result delAndSave(UserOrderDto userOrderDto);

    Integer insert(UserOrder userOrder);

    UserOrder getById(Long id);

    UserOrderInfoVo getByViewId(Long tenantId, String viewId);

    Integer update(UserOrder userOrder);

    List<UserOrderInfoVo> getListByTenantIdAndOrderViewId(Long tenantId, String orderId);

    /**
     * Sets the print number by order id alone, while getUserInfoPrintNo also takes the tenant id.
     */
    void setPrintNo(String printNo, String orderId);

    String getUserInfoPrintNo(Long tenantId, String orderViewId);

    List<UserOrderListVo> getUserOrderLisByTenantIdAndOrderViewId(Long tenantId, String orderId);

    Integer updateStatusByTenantIdAndOrderViewId(Long tenantId, String orderId);
}
