/*
 * Primary-key insert, update, select and delete for MUserDataInfo records, plus lookups driven by
 * an MUserDataInfoDto that return view objects.
 */
package com.base.server.dao.mapper.user;

import com.base.server.common.dto.MUserDataInfoDto;
import com.base.server.common.model.user.MUserDataInfo;
import com.base.server.common.vo.user.MUserDataInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MUserDataInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MUserDataInfo record);

    int insertSelective(MUserDataInfo record);

    MUserDataInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MUserDataInfo record);

    int updateByPrimaryKey(MUserDataInfo record);

    /**
     * Returns one view object and throws if several rows match; the list variant below returns all
     * of them.
     */
    MUserDataInfoVo selectByTenantIdAndPoiId(MUserDataInfoDto mUserDataInfoDto);

    List<MUserDataInfoVo> selectListByTenantIdAndPoiId(MUserDataInfoDto mUserDataInfoDto);
}
