/*
 * MyBatis mapper linking pois to activities: Long-keyed row operations, clearing all links of a
 * poi, and listing a poi's activities as ActivityVo.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PoiActivityEntity;
import com.base.server.common.vo.ActivityVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiActivityMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PoiActivityEntity record);

    int insertSelective(PoiActivityEntity record);

    PoiActivityEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PoiActivityEntity record);

    int updateByPrimaryKey(PoiActivityEntity record);

    /**
     * Returns the number of rows removed, which is zero when the poi had none.
     */
    int deleteByPoiId(@Param("poiId") Long poiId);

    List<ActivityVo> getActivityByPoiId(@Param("poiId") Long poiId);
}
