/*
 * Detail view of a tag print rule; instead of a size id it embeds a TemplateSizeDto, whose own
 * templateDtos list holds the rule's templates.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateSizeDto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 标签打印规则详情：规格下挂模版
 **/
@Data
public class TagPrintRuleInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
    private String ruleName;
    private Integer isEnabled;
    private TemplateSizeDto templateSizeDto;
}
