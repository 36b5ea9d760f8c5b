/*
 * Keeps the rows attached to one template: delete all of them by template id, insert many at once,
 * and list them back as String values.
 */
package com.base.server.dao.mapper.tagprint;

import com.base.server.common.dto.tagprint.TemplateGoodsDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TemplateGoodsMapper {

    void delete(@Param("templateId") Long templateId);

    void batchSave(@Param("tagPrintRuleGoodsDtos") List<TemplateGoodsDto> tagPrintRuleGoodsDtos);

    List<String> selectGoodsByTemplateId(@Param("templateId") Long templateId);
}
