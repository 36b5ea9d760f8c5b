/*
 * MyBatis mapper for links between poi groups and pois: batch saving links, checking and listing a
 * group's links, removing them by group or by poi, and mapping group ids to poi ids and back.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.PoiGroupPoiDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiGroupPoiMapper {

    /**
     * 批量添加
     * @param poiGroupPoiDtos
     */
    void batchSave(@Param("poiGroupPoiDtos") List<PoiGroupPoiDto> poiGroupPoiDtos);

    /**
     * 根据webGroupId获取对象
     * @param webGroupId
     * @return
     */
    int selectGroupIsBindPoi(@Param("poiGroupId") Long webGroupId);

    /**
     * 根据webGroupId获取列表
     * @param webGroupId
     * @return
     */
    List<PoiGroupPoiDto> selectGroupPoi(@Param("poiGroupId") Long webGroupId);

    /**
     * 根据poi组id删除
     * @param webGroupId
     * @return
     */
    int delete(@Param("poiGroupId") Long webGroupId);

    /**
     * 根据门店id删除
     * @param poiId
     * @return
     */
    int deletePoi(@Param("poiId") Long poiId);

    /**
     * Takes a list of group ids bound as list, despite the singular Java name, and returns poi
     * ids.
     */
    List<Long> getPoiIdByPoiGroupId(@Param("list") List<Long> poiGroupId);

    List<Long>  getPoiGroupIdsByPoiId(@Param("poiId") Long poiId);
}
