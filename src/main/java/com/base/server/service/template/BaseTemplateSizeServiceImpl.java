/*
 * Serves template sizes and templates over Dubbo for a tenant by delegating to two MyBatis
 * mappers. Size rows come back with a display name built from their dimensions, while template
 * lookups pass straight through.
 */
package com.base.server.service.template;

import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.dto.template.TemplateSizeDto;
import com.base.server.common.service.template.BaseTemplateSizeService;
import com.base.server.dao.mapper.template.TemplateMapper;
import com.base.server.dao.mapper.template.TemplateSizeMapper;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *  对外服务实现
 */
@DubboService
public class BaseTemplateSizeServiceImpl implements BaseTemplateSizeService {
    private static final Logger log = LoggerFactory.getLogger(BaseTemplateSizeServiceImpl.class);
    @Autowired
    private TemplateMapper templateMapper;
    @Autowired
    private TemplateSizeMapper templateSizeMapper;

    @Override
    public List<TemplateSizeDto> getTemplateSizes(Long tenantId) {
        List<TemplateSizeDto> templateSizeDtos = templateSizeMapper.selectTemplateSizeListByTenantId(tenantId);
        if (!CollectionUtils.isEmpty(templateSizeDtos)) {
            for (TemplateSizeDto templateSizeDto : templateSizeDtos) {
                // The length and width are each truncated toward zero and joined by an asterisk,
                // so length 30.75 and width 20.2 give "30*20". An empty or null list skips the
                // loop and is returned as it came.
                templateSizeDto.setSizeName(String.valueOf(templateSizeDto.getLen().setScale(0, BigDecimal.ROUND_DOWN))
                        + "*" + String.valueOf(templateSizeDto.getWid().setScale(0, BigDecimal.ROUND_DOWN)));
            }
        }
        return templateSizeDtos;
    }

    @Override
    public List<TemplateDto> getTemplateBySize(Long tenantId, Long viewId) {
        // The mapper takes the size view id first and the tenant second, the reverse of this
        // method's parameter order.
        return templateMapper.selectTemplateListByTemplateSizeId(viewId, tenantId);
    }
}
