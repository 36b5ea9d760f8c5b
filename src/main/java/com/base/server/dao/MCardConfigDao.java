/*
 * Declares MCardConfig access: queryAll takes a sample record as its argument, and the others
 * insert, read, update or delete one row by integer primary key.
 */
package com.base.server.dao;

import com.base.server.common.model.MCardConfig;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface MCardConfigDao {

    List<MCardConfig> queryAll(MCardConfig record);

    int deleteByPrimaryKey(Integer id);

    int insert(MCardConfig record);

    int insertSelective(MCardConfig record);

    MCardConfig selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(MCardConfig record);

    int updateByPrimaryKey(MCardConfig record);
}
