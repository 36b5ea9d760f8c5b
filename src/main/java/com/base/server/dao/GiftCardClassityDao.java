/*
 * Declares GiftCardClassity access: queryAll takes a GiftCardClassity as its query argument, and
 * the rest insert, read, update or delete one row by Long primary key.
 */
package com.base.server.dao;

import com.base.server.common.model.GiftCardClassity;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface GiftCardClassityDao {

    List<GiftCardClassity> queryAll(GiftCardClassity classity);

    int deleteByPrimaryKey(Long id);

    int insert(GiftCardClassity record);

    int insertSelective(GiftCardClassity record);

    GiftCardClassity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardClassity record);

    int updateByPrimaryKey(GiftCardClassity record);
}
