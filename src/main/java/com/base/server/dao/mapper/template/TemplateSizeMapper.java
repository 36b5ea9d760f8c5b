/*
 * Lists TemplateSizeDto rows for one tenant id, as an empty list when the tenant has none.
 */
package com.base.server.dao.mapper.template;

import com.base.server.common.dto.template.TemplateSizeDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TemplateSizeMapper {
    List<TemplateSizeDto> selectTemplateSizeListByTenantId(@Param("tenantId") Long tenantId);
}
