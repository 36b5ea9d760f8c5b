/*
 * MyBatis mapper for print templates: Long-keyed row operations, a poi's templates, the one
 * template of a poi and type, the templates available to a poi, and a confirm flag set by template
 * view id.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PrintTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrintTemplateMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PrintTemplate record);

    int insertSelective(PrintTemplate record);

    PrintTemplate selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PrintTemplate record);

    int updateByPrimaryKey(PrintTemplate record);

    List<PrintTemplate> selectByPoi(Long poiId);

    PrintTemplate selectByPoiAndType(@Param("poiId")Long poiId, @Param("type")Integer type);

    List<PrintTemplate> poiAvailableTemplate(@Param("poiId")Long poiId,@Param("general")String general);

    /**
     * Returns the affected row count boxed as Integer.
     */
    Integer updateConfirmProperty(@Param("templateViewId")Long templateViewId, @Param("status")Integer status);

    PrintTemplate selectBytemplateViewId(Long templateViewId);

}
