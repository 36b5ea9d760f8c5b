/*
 * Declares primary-key CRUD for MUserDataInfo records plus two lookups by tenant and poi that
 * return MUserDataInfoVo views: one for a single record and one for a list.
 */
package com.base.server.common.service.user;

import com.base.server.common.dto.MUserDataInfoDto;
import com.base.server.common.model.user.MUserDataInfo;
import com.base.server.common.vo.user.MUserDataInfoVo;

import java.util.List;

/**
 * @description: 会员看板数据
 */
public interface MUserDataInfoService {

    int deleteByPrimaryKey(Long id);

    int insert(MUserDataInfo record);

    int insertSelective(MUserDataInfo record);

    MUserDataInfo selectByPrimaryKey(Long id);

    MUserDataInfoVo selectByTenantIdAndPoiId(Long tenantId, Long poiId);

    /**
     * Unlike selectByTenantIdAndPoiId, this lookup takes its criteria wrapped in a
     * MUserDataInfoDto.
     */
    List<MUserDataInfoVo> selectListByTenantIdAndPoiId(MUserDataInfoDto mUserDataInfoDto);

    int updateByPrimaryKeySelective(MUserDataInfo record);

    int updateByPrimaryKey(MUserDataInfo record);
}
