/*
 * Declares MyBatis access to BaseMiniapp records: primary-key CRUD, a list filtered by apply
 * status and a condition string, two apply-status updates taken from an entity, and single-row
 * lookups by id or view id, by company details, or by isv name.
 */
package com.base.server.dao.mapper.base;

import com.base.server.entity.base.BaseMiniapp;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BaseMiniappMapper {

    int deleteByPrimaryKey(Long id);
    int insert(BaseMiniapp baseMiniapp);
    int insertSelective(BaseMiniapp baseMiniapp);
    BaseMiniapp selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(BaseMiniapp baseMiniapp);
    int updateByPrimaryKey(BaseMiniapp baseMiniapp);

    List<BaseMiniapp> selectList(@Param("applyStatus") Integer applyStatus, @Param("condition")String condition);

    void updateApplyStatusByNotify(BaseMiniapp baseMiniapp);

    /**
     * Returns a single row: null if nothing matches, and MyBatis throws if more than one row comes
     * back.
     */
    BaseMiniapp selectOneByIdOrViewId(Long idOrViewId);

    void updateApplyStatusByCreate(BaseMiniapp miniapp);

    BaseMiniapp selectApplyState(@Param("companyName") String companyName,
                                 @Param("companyCode") String companyCode,
                                 @Param("legalPersonaName") String legalPersonaName,
                                 @Param("legalPersonaWechat") String legalPersonaWechat,
                                 @Param("isApply") Integer isApply);

    BaseMiniapp selectOneByIsvName(@Param("isvName") String isvName,
                                   @Param("isApply") Integer isApply);
}
