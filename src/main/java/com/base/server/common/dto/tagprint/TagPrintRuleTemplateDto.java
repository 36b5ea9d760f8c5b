/*
 * Link row between one rule and one template, with a goodsType scope and an Integer status.
 */
package com.base.server.common.dto.tagprint;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 规则与模版关系：goodsType 1不限商品 2指定商品
 **/
@Data
public class TagPrintRuleTemplateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long ruleId;
    private Long templateId;
    private Integer goodsType;
    private Integer status;
}
