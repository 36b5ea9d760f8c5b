/*
 * Lists a tenant's label template sizes and the templates under one size, named by its view id.
 */
package com.base.server.common.service.template;

import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.dto.template.TemplateSizeDto;

import java.util.List;

/**
 * @description: 标签模版规格及规格下的模版
 */
public interface BaseTemplateSizeService {

    List<TemplateSizeDto> getTemplateSizes(Long tenantId);

    List<TemplateDto> getTemplateBySize(Long tenantId, Long viewId);
}
