/*
 * Reads and writes a tenant's master-switch state for a given param through MyBatis. The read
 * returns a boxed Integer that is null when no row matches, and both writes carry the acting admin
 * user id and bind their Java argument status under the name state.
 */
package com.base.server.dao.mapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GeneralStateMapper {

    /**
     * 获取总开关状态
     * @param tenantId
     * @return
     */
    Integer getGeneralState(@Param("tenantId") Long tenantId, @Param("param") Integer param);

    /**
     * 总开关添加
     * @param tenantId
     * @param status
     */
    void insertGeneralState(@Param("tenantId") Long tenantId, @Param("param") Integer param,@Param("state") Integer status,@Param("adminUserId") Long adminUserId);

    /**
     * 总开关修改
     * @param tenantId
     * @param status
     */
    void updateGeneralState(@Param("tenantId") Long tenantId, @Param("param") Integer param,@Param("state") Integer status,@Param("adminUserId") Long adminUserId);
}
