/*
 * Reads templates by tenant, by view id, by template size within a tenant, or by a list of ids.
 */
package com.base.server.dao.mapper.template;

import com.base.server.common.dto.template.TemplateDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * The lookup by id list takes the same List<Long> shape that
 * TagPrintRuleTemplateMapper.selectTemplateIdsByRuleId returns, so a rule's template ids can be
 * passed straight in. The single-template lookup yields null when nothing matches, and MyBatis
 * throws if more than one row comes back.
 */
@Mapper
public interface TemplateMapper {
    /**
     * 通过租户id查询模板列表
     *
     * @param tenantId
     * @return
     */
    List<TemplateDto> selectTemplateListByTenantId(@Param("tenantId") Long tenantId);

    /**
     * 通过模板id查询模板信息
     *
     * @param viewId
     * @return
     */
    TemplateDto selectTemplateInfoByViewId(@Param("viewId") Long viewId);

    /**
     * 通过规格id和租户id查询模板列表
     *
     * @param templateSizeId
     * @param tenantId
     * @return
     */
    List<TemplateDto> selectTemplateListByTemplateSizeId(
            @Param("templateSizeId") Long templateSizeId,
            @Param("tenantId") Long tenantId);

    /**
     * 通过模板id集合查询模板列表
     *
     * @param viewIds
     * @return
     */
    List<TemplateDto> selectTemplateListById(@Param("viewIds") List<Long> viewIds);

}
