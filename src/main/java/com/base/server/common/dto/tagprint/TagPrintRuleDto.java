/*
 * Save input for a tag print rule: its scope by tenant, poi and shop, one template size id, an
 * enabled flag, and the templates to attach as full TemplateDto objects.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 标签打印规则保存参数
 **/
@Data
public class TagPrintRuleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
    private String ruleName;
    private Long templateSizeId;
    private Integer isEnabled;
    private List<TemplateDto> templateDtos;
}
