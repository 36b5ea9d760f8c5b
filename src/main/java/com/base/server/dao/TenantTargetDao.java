/*
 * MyBatis mapper for tenant_target, which stores a target_amount per tenant and month_date
 * together with the admin user who set it. Targets are found by id, by tenant, or by tenant and an
 * exact month_date string, and changed either wholesale by update or in amount and admin only.
 */
package com.base.server.dao;

import com.base.server.common.model.TenantTarget;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantTargetDao {
    String ALL = " id,tenant_id,month_date,target_amount,admin_user_id,create_time,update_time";

    /**
     * create_time and update_time are not written; the generated id is copied into
     * tenantTarget.id.
     */
    @Insert("insert into tenant_target(tenant_id,month_date,target_amount,admin_user_id) values(#{tenantId},#{monthDate},#{targetAmount},#{adminUserId})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    void insert(TenantTarget tenantTarget);

    @Update("update tenant_target set tenant_id=#{tenantId},month_date=#{monthDate},target_amount=#{targetAmount},admin_user_id=#{adminUserId} where id = #{id}")
    void update(TenantTarget tenantTarget);

    @Select("select " + ALL + " from tenant_target where id = #{id}")
    TenantTarget getById(@Param("id") Long id);

    /**
     * Sorted by month_date as stored, so the order follows the column's type.
     */
    @Select("select " + ALL + " from tenant_target where tenant_id = #{tenantId} order by month_date")
    List<TenantTarget> getListByTenantId(@Param("tenantId") Long tenantId);

    /**
     * month_date must equal monthDate exactly; limit 1 keeps one row if a month repeats, null if
     * none.
     */
    @Select("select " + ALL + " from tenant_target where tenant_id = #{tenantId} and month_date = #{monthDate} limit 1")
    TenantTarget getByTenantIdAndMonth(@Param("tenantId") Long tenantId, @Param("monthDate") String monthDate);

    @Update("update tenant_target set admin_user_id = #{adminUserId}, target_amount = #{amount} where id = #{id}")
    void updateTargetAmountAndAdminUserIdById(@Param("adminUserId") Long adminUserId, @Param("amount") BigDecimal amount, @Param("id") Long id);
}
