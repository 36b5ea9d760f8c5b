/*
 * MyBatis mapper linking pois to tags: Long-keyed row operations, removing all tags of a poi, and
 * listing a poi's tags as TagVo.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PoiTagEntity;
import com.base.server.common.vo.TagVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiTagMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PoiTagEntity record);

    int insertSelective(PoiTagEntity record);

    PoiTagEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PoiTagEntity record);

    int updateByPrimaryKey(PoiTagEntity record);

    /**
     * Returns the number of removed rows, zero when the poi had no tags.
     */
    int deleteByPoiId(@Param("poiId") Long poiId);

    List<TagVo> getTagByPoiId(@Param("poiId") Long poiId);
}
