/*
 * MyBatis mapper for AliAuth rows keyed by Integer id; the tenant lookup returns one record, null
 * if none matches, and throws if several rows match.
 */
package com.base.server.dao.mapper;

import com.base.server.entity.AliAuth;

import org.apache.ibatis.annotations.Mapper;

/**
* @Entity com.base.server.entity.AliAuth
*/
@Mapper
public interface AliAuthMapper {

    int deleteByPrimaryKey(Integer id);

    int insert(AliAuth record);

    int insertSelective(AliAuth record);

    AliAuth selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(AliAuth record);

    int updateByPrimaryKey(AliAuth record);

    AliAuth selectOneByTenantId(Long tenantId);

}
