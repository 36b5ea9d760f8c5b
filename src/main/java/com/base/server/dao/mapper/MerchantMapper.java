/*
 * MyBatis mapper for Merchant rows: insert, lookups by id or tenant, updates and delete by Long
 * id.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.Merchant;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MerchantMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(Merchant record);

    Merchant selectByPrimaryKey(Long id);

    int updateByPrimaryKey(Merchant record);

    /**
     * Returns void, as does updateByPrimaryKeySelective, so neither reports how many rows changed.
     */
    void insert(Merchant merchant);

    Merchant getById(@Param("id") Long merchantId);

    List<Merchant> getByTenantId(@Param("tenantId") Long tenantId);


    void updateByPrimaryKeySelective(Merchant merchant);
}
