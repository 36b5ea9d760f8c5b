/*
 * A label size of len by wid, held as BigDecimal so fractional millimetres keep exact values,
 * together with the templates made for that size.
 */
package com.base.server.common.dto.template;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * @description: 标签模版规格(mm)
 **/
@Data
public class TemplateSizeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private BigDecimal len;
    private BigDecimal wid;
    private String sizeName;
    private List<TemplateDto> templateDtos;
}
