/*
 * MyBatis mapper for a poi's print channels: row operations by Long id or by view id, lookups by
 * poi and name, and listings by poi and type.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PrintChannel;
import com.base.server.common.vo.PrintChannelVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrintChannelMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PrintChannel record);

    int insertSelective(PrintChannel record);

    PrintChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PrintChannel record);

    int updateByViewIdSelective(PrintChannel record);

    int updateByPrimaryKey(PrintChannel record);

    int delByViewId(String juid);

    /**
     * Takes the view id as a Long, while delByViewId takes it as a String.
     */
    PrintChannel selectByViewId(Long juid);

    PrintChannel selectByPoiIdAndName(@Param("poiId")Long poiId ,@Param("name")String name);

    List<PrintChannelVo> printChannelList(@Param("poiId")Long poiId, @Param("types")String types);

    /**
     * Returns one PrintChannelVo, so more than one channel of that type for the poi makes MyBatis
     * throw.
     */
    PrintChannelVo printChannelListTemplateType(@Param("poiId")Long poiId,@Param("type")Integer type);

    List<PrintChannelVo> getPrintChannelListByPoiIdsAndType(@Param("poiIds") String poiIds, @Param("type") Integer type);
}
