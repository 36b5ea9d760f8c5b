/*
 * Declares dictionary entry access: listing entries of one type, inserting one, and updating one
 * by primary key, all as DictionaryVo.
 */
package com.base.server.dao;

import com.base.server.common.vo.DictionaryVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DictionaryDao {


    List<DictionaryVo> queryByType(@Param("type") String type);

    int insertSelective(DictionaryVo dictionaryVo);

    int updateByPrimaryKeySelective(DictionaryVo dictionaryVo);

}
