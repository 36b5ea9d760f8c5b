/*
 * Declares MyBatis access to WxConfig rows: primary-key CRUD plus two tenant-id lookups, one
 * returning only an app id string and one the whole record.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.WxConfig;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WxConfigMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WxConfig record);

    int insertSelective(WxConfig record);

    WxConfig selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WxConfig record);

    int updateByPrimaryKey(WxConfig record);

    /**
     * Takes a single unannotated parameter, so the statement may refer to it by any name.
     */
    String getAppId(Long tenantId);

    WxConfig getPublicAppId(@Param("tenantId") Long tenantId);
}
