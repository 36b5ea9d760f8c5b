/*
 * Declares MyBatis access to rows that link POIs to a logistics configuration: primary-key CRUD,
 * batch insert, configuration-wide updates and reads, a per-POI logistics lookup, and a POI count
 * per configuration.
 */
package com.base.server.dao.mapper.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsConfigInfoDto;
import com.base.server.entity.logistics.BaseLogisticsConfigPoi;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsConfigPoiDao {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsConfigPoi baseLogisticsConfigPoi);

    int insertSelective(BaseLogisticsConfigPoi baseLogisticsConfigPoi);

    BaseLogisticsConfigPoi selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsConfigPoi baseLogisticsConfigPoi);

    int updateByPrimaryKey(BaseLogisticsConfigPoi baseLogisticsConfigPoi);

    void insertList(@Param("lists") List<BaseLogisticsConfigPoi> lists);

    void updateListByConfigId(@Param("viewIds") List<Long> viewIds, @Param("configId") Long configId);

    void updateListStatusByConfigId(Long configId);

    List<BaseLogisticsConfigPoi> selectListByConfigId(Long configId);

    void updateDefaultLogisticsByConfigId(@Param("configId") Long viewId, @Param("logisticsType") String defaultLogistics);

    PoiLogisticsConfigInfoDto selectPoiLogisticsInfoByPoiId(@Param("poiId") Long poiId, @Param("logisticsType") String logisticsType);

    String selectDefaultLogisticsByPoiId(Long poiId);

    /**
     * Returns a primitive int, so MyBatis raises a binding error if the statement yields null
     * instead of a number.
     */
    int selectPoiCountByConfigId(Long configId);
}
