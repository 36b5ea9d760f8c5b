/*
 * MyBatis mapper for MajorUser rows keyed by Long id, with lookups by tenant, by a view id string,
 * and by name within a tenant.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.MajorUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MajorUserMapper {

    int deleteByPrimaryKey(Long id);

    int insert(MajorUser record);

    int insertSelective(MajorUser record);

    MajorUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MajorUser record);

    int updateByPrimaryKey(MajorUser record);

    List<MajorUser> getByTenantId(Long tenantId);

    MajorUser selectByViewId(String juid);

    /**
     * Returns one MajorUser: null if none matches, an exception if several do.
     */
    MajorUser getByNameAndTenantId(@Param("name") String name,@Param("tenantId") Long tenantId);

}
