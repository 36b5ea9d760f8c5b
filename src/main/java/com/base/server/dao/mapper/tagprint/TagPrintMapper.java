/*
 * Declares the MyBatis data-access methods for tag print rules. A rule is written from a
 * TagPrintRuleDto, and it is removed or has its enabled flag switched by rule id. Rules are read
 * back as page rows or as detail rows filtered by tenant, poi and shop, or one at a time by view
 * id.
 */
package com.base.server.dao.mapper.tagprint;

import com.base.server.common.dto.tagprint.TagPrintRuleDto;
import com.base.server.common.dto.tagprint.TagPrintRuleInfoDto;
import com.base.server.common.dto.tagprint.TagPrintRulePageDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TagPrintMapper {

    /**
     * 保存新建规则
     * @param tagPrintRuleDto
     */
    void save(@Param("tagPrintRuleDto")TagPrintRuleDto tagPrintRuleDto);

    /**
     * The whole DTO is bound under the name tagPrintRuleDto, so the mapped statement reads its
     * fields through that prefix, as save does; the affected-row count is not returned.
     */
    void update(@Param("tagPrintRuleDto") TagPrintRuleDto tagPrintRuleDto);

    void delete(@Param("ruleId") Long ruleId);

    /**
     * 更新规则使能信息状态
     * @param ruleId
     * @param isEnabled
     */
    void updateStatus(@Param("ruleId") Long ruleId, @Param("isEnabled")int isEnabled);

    /**
     * 查询列表
     * @return
     */
    List<TagPrintRulePageDto> getListPage(
            @Param("tenantId") Long tenantId,
            @Param("poiId") Long poiId,
            @Param("shopId") Long shopId);

    /**
     * 查询规则信息
     * @param tenantId
     * @param poiId
     * @param shopId
     * @return
     */
    List<TagPrintRuleInfoDto> selectRuleByCondition(
            @Param("tenantId") Long tenantId,
            @Param("poiId") Long poiId,
            @Param("shopId") Long shopId);

    /**
     * 通过规则id查询规则信息
     * @param viewId
     * @return
     */
    TagPrintRuleInfoDto selectRuleByViewId(@Param("viewId") Long viewId);
}
