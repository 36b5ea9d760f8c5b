/*
 * Loads ElementDto rows for one view id; MyBatis returns an empty list, not null, when no row
 * matches.
 */
package com.base.server.dao.mapper.template;

import com.base.server.common.dto.template.ElementDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ElementMapper {
    /**
     * 查询模板元素信息
     * @param viewId
     * @return
     */
    List<ElementDto> selectElementInfoByViewId(@Param("viewId") Long viewId);

}
