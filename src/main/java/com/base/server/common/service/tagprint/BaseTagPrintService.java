/*
 * Manages label print rules: save, update, delete, enable, page and detail, and finds the rules
 * that apply to a set of goods SKUs.
 */
package com.base.server.common.service.tagprint;

import com.base.server.common.dto.tagprint.TagPrintRuleDto;
import com.base.server.common.dto.tagprint.TagPrintRuleInfoDto;
import com.base.server.common.dto.tagprint.TagPrintRulePageDto;

import java.util.List;

/**
 * @description: 标签打印规则
 */
public interface BaseTagPrintService {

    void save(TagPrintRuleDto tagPrintRuleDto);

    void update(TagPrintRuleDto tagPrintRuleDto);

    void delete(Long ruleId, Long tenantId);

    /**
     * isEnabled is a primitive int.
     */
    void updateStatus(Long ruleId, int isEnabled);

    List<TagPrintRulePageDto> getListPage(Long tenantId, Long poiId, Long shopId, Integer pageNo, Integer pageSize);

    TagPrintRuleInfoDto getRuleDetail(Long viewId);

    /**
     * Matches rules for a tenant, store and shop against a list of goods SKUs.
     */
    List<TagPrintRuleInfoDto> getPrintRuleInfo(Long tenantId, Long poiId, Long shopId, List<String> goodsSku);

    void relationTagPprintTemplate(List<String> goodsSku);

    List<String> intersectionForList(List<String> ruleGoods, List<String> orderGoods);
}
