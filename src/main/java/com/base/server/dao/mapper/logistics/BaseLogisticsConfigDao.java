/*
 * Declares MyBatis access to logistics configurations: primary-key CRUD, a read and two updates by
 * view id, a per-tenant count list by logistics type, and a list of LogisticsConfiguredPoi for one
 * tenant, type and configuration.
 */
package com.base.server.dao.mapper.logistics;

import com.base.server.common.dto.logistics.LogisticsConfigListDto;
import com.base.server.entity.logistics.BaseLogisticsConfig;
import com.base.server.pojo.bo.logistics.LogisticsConfiguredPoi;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsConfigDao {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsConfig baseLogisticsConfig);

    int insertSelective(BaseLogisticsConfig baseLogisticsConfig);

    BaseLogisticsConfig selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsConfig baseLogisticsConfig);

    int updateByPrimaryKey(BaseLogisticsConfig baseLogisticsConfig);

    /**
     * 获取预准备列表
     * @param tenantId
     * @param logisticsType
     * @param configId
     */
    List<LogisticsConfiguredPoi> selectReadyListByType(@Param("tenantId") Long tenantId, @Param("logisticsType") String logisticsType, @Param("configId") Long configId);

    void updateOneByViewId(BaseLogisticsConfig baseLogisticsConfig);

    /**
     * The argument is named configId, but the method reads by view id; a single unannotated
     * argument binds to whatever name the statement uses.
     */
    BaseLogisticsConfig selectOneByViewId(Long configId);

    List<LogisticsConfigListDto> selectPoiCount(@Param("tenantId") Long tenantId, @Param("logisticsType") String logisticsType);

    void updateStatusByViewId(@Param("viewId") Long viewId, @Param("status") Integer status);
}
