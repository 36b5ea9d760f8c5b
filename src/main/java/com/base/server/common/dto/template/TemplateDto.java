/*
 * A label template under one size id; goodsType together with goodsSkuList sets which goods it
 * applies to, and elementDtos lays out what it prints.
 */
package com.base.server.common.dto.template;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 标签模版
 **/
@Data
public class TemplateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long templateSizeId;
    private String templateName;
    private Integer goodsType;
    private List<String> goodsSkuList;
    private List<ElementDto> elementDtos;
}
