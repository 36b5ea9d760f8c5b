/*
 * List row for a tag print rule. It has the same fields as TagPrintRuleInfoDto plus the
 * templateName and templateSize strings, so a row can be shown without reading into
 * templateSizeDto.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateSizeDto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 标签打印规则列表项
 **/
@Data
public class TagPrintRulePageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
    private String ruleName;
    private Integer isEnabled;
    private TemplateSizeDto templateSizeDto;
    private String templateName;
    private String templateSize;
}
