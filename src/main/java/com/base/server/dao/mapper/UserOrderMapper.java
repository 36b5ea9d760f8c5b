/*
 * Declares MyBatis access to member orders: primary-key CRUD, plus lookups and a status update by
 * tenant and order view id, and a setter for the print number keyed by order id.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.user.UserOrder;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserOrderMapper {
    /**
     * For MyBatis write statements, an int return is the affected row count.
     */
    int deleteByPrimaryKey(Long id);

    int insertSelective(UserOrder record);

    UserOrder selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UserOrder record);

    int updateByPrimaryKey(UserOrder record);

    /**
     * 根据订单Id和租户id查询会员订单信息
     * @param tenantId
     * @param viewId
     * @return
     */
    UserOrder getByViewId(@Param("tenantId")Long tenantId, @Param("viewId")String viewId);

    /**
     * Unlike getByViewId, this returns a list, so one order id may yield several rows.
     */
    List<UserOrder> getListByTenantIdAndOrderViewId(@Param("tenantId")Long tenantId, @Param("orderId") String orderId);

    /**
     * Returns the number of rows changed; 0 means no order matched both the tenant and the order
     * id.
     */
    int updateStatusByTenantIdAndOrderViewId(@Param("tenantId")Long tenantId, @Param("orderId") String orderId);

    /**
     * 根据订单号设置打印编号
     * @param printNo
     * @param orderId
     */
    void setPrintNo(@Param("printNo")String printNo,@Param("orderId")String orderId);

}
