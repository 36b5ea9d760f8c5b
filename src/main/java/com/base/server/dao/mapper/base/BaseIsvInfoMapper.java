/*
 * Declares MyBatis access to BaseIsvInfo records: primary-key CRUD, an unfiltered list of all
 * rows, and an update of the stored ticket keyed by app id.
 */
package com.base.server.dao.mapper.base;

import com.base.server.entity.base.BaseIsvInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseIsvInfoMapper {

    int deleteByPrimaryKey(Long id);
    int insert(BaseIsvInfo baseIsvInfo);
    int insertSelective(BaseIsvInfo baseIsvInfo);
    BaseIsvInfo selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(BaseIsvInfo baseIsvInfo);
    int updateByPrimaryKey(BaseIsvInfo baseIsvInfo);

    List<BaseIsvInfo> selectList();

    /**
     * Returns nothing, so an appId that matches no row passes silently.
     */
    void updateIsvTicket(@Param("appId") String appId, @Param("ticket") String ticket);
}
