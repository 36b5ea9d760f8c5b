/*
 * Reads and writes the links between tag print rules and templates, keyed by rule id, with a batch
 * insert for writing many links in one call.
 */
package com.base.server.dao.mapper.tagprint;

import com.base.server.common.dto.tagprint.TagPrintRuleTemplateDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TagPrintRuleTemplateMapper {

    void delete(@Param("ruleId") Long ruleId);

    /**
     * The list is bound as tagPrintRuleTemplateDtos; calling delete for a rule and then this with
     * a new list swaps that rule's links in two separate statements.
     */
    void batchSave(@Param("tagPrintRuleTemplateDtos") List<TagPrintRuleTemplateDto> tagPrintRuleTemplateDtos);

    /**
     * 通过规则id查询关联的模板信息
     * @param ruleId
     * @return
     */
    List<TagPrintRuleTemplateDto> selectTemplatesByRuleId(@Param("ruleId") Long ruleId);

    /**
     * 通过规则id查询关联的模板id集合
     * @param ruleId
     * @return
     */
    List<Long> selectTemplateIdsByRuleId(@Param("ruleId") Long ruleId);

    /**
     * 查询所有模板和规则关联关系
     * @return
     */
    List<Long> selectTemplateRelationAllGoods();

}
