/*
 * Serves MUserDataInfo records as a Dubbo service, passing each call straight to
 * MUserDataInfoMapper and returning its result unchanged. Only selectByTenantIdAndPoiId does more:
 * it wraps tenantId and poiId in a new MUserDataInfoDto before querying. The list variant instead
 * takes a dto the caller has built.
 */
package com.base.server.service.user;

import com.base.server.common.dto.MUserDataInfoDto;
import com.base.server.common.model.user.MUserDataInfo;
import com.base.server.common.service.user.MUserDataInfoService;
import com.base.server.common.vo.user.MUserDataInfoVo;
import com.base.server.dao.mapper.user.MUserDataInfoMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class MUserDataInfoServiceImpl implements MUserDataInfoService {
    private static final Logger log = LoggerFactory.getLogger(MUserDataInfoServiceImpl.class);

    /**
     * The only data source; every method delegates to it.
     */
    @Autowired
    private MUserDataInfoMapper mUserDataInfoMapper;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return mUserDataInfoMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(MUserDataInfo record) {
        return mUserDataInfoMapper.insert(record);
    }

    @Override
    public int insertSelective(MUserDataInfo record) {
        return mUserDataInfoMapper.insertSelective(record);
    }

    @Override
    public MUserDataInfo selectByPrimaryKey(Long id) {
        return mUserDataInfoMapper.selectByPrimaryKey(id);
    }

    @Override
    public MUserDataInfoVo selectByTenantIdAndPoiId(Long tenantId, Long poiId) {
        // Only tenantId and poiId are set; other dto fields stay at their defaults, and a single
        // MUserDataInfoVo is returned rather than a list.
        MUserDataInfoDto mUserDataInfoDto = new MUserDataInfoDto();
        mUserDataInfoDto.setTenantId(tenantId);
        mUserDataInfoDto.setPoiId(poiId);
        return mUserDataInfoMapper.selectByTenantIdAndPoiId(mUserDataInfoDto);
    }

    @Override
    public List<MUserDataInfoVo> selectListByTenantIdAndPoiId(MUserDataInfoDto mUserDataInfoDto) {
        // Whatever filters the caller set on the dto go to the mapper as they are, with no checks
        // or defaults added here.
        return mUserDataInfoMapper.selectListByTenantIdAndPoiId(mUserDataInfoDto);
    }

    @Override
    public int updateByPrimaryKeySelective(MUserDataInfo record) {
        return mUserDataInfoMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(MUserDataInfo record) {
        return mUserDataInfoMapper.updateByPrimaryKey(record);
    }

}
