/*
 * Returns the linked element ids for one template; the Java argument viewId reaches the statement
 * under the name templateId.
 */
package com.base.server.dao.mapper.template;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ElementTemplateMapper {
    /**
     * 通过模板id查询关联的元素id集合
     * @param viewId
     * @return
     */
    List<Long> selectElementByTemplateId(@Param("templateId") Long viewId);
}
