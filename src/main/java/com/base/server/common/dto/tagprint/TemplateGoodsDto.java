/*
 * Link row from a template to one SKU id (a String), with a status.
 */
package com.base.server.common.dto.tagprint;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 模版与商品sku关系
 **/
@Data
public class TemplateGoodsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long templateId;
    private String skuId;
    private Integer status;
}
