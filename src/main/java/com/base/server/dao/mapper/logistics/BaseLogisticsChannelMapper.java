/*
 * Declares MyBatis access to a tenant's logistics channel rows: primary-key CRUD, a batch insert,
 * a list filtered by tenant and logistics status, and a tenant-wide status update.
 */
package com.base.server.dao.mapper.logistics;

import com.base.server.entity.logistics.BaseLogisticsChannel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsChannelMapper {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsChannel baseLogisticsChannel);

    int insertSelective(BaseLogisticsChannel baseLogisticsChannel);

    BaseLogisticsChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsChannel baseLogisticsChannel);

    int updateByPrimaryKey(BaseLogisticsChannel baseLogisticsChannel);

    /**
     * The collection is bound under the name lists, which the batch statement must use to refer to
     * it.
     */
    void insertList(@Param("lists")List<BaseLogisticsChannel> lists);

    List<BaseLogisticsChannel> selectListByTenantId(@Param("tenantId")Long tenantId, @Param("logisticsStatus") String logisticsStatus);

    void updateStatusByTenantId(Long tenantId);
}
