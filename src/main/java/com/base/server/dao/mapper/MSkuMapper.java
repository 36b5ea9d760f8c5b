/*
 * MyBatis access to MSkuEntityBase rows; delete takes an int id, whereas getById takes a Long.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.MSkuEntityBase;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MSkuMapper {

    int insert(MSkuEntityBase mPoiSkuEntityBase);

    int delete(int id);

    int update(MSkuEntityBase mPoiSkuEntityBase);

    MSkuEntityBase getById(Long id);
}
