/*
 * Manages a tenant's qualification types: create, edit, delete, enable or disable, paged and full
 * listing, and lookup by viewId. Create and edit reject a name the mapper already counts for the
 * tenant, returning -1 instead of 0. Both list queries first fetch the tenant's info through
 * BaseSuperAdminService and pick the mapper query by its industry value. Deleting a type also
 * deletes the qualifications filed under it.
 */
package com.base.server.service;

import com.base.server.common.dto.PageQualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypePageDto;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.service.QualificationsTypeService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.TenantInfoVo;
import com.base.server.dao.mapper.QualificationsMapper;
import com.base.server.dao.mapper.QualificationsTypeMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.base.server.common.constants.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class QualificationsTypeServiceImpl implements QualificationsTypeService {

    private static final Logger log = LoggerFactory.getLogger(QualificationsTypeServiceImpl.class);

    @Autowired
    QualificationsTypeMapper qualificationsTypeMapper;

    @Autowired
    private QualificationsMapper qualificationsMapper;

    @Autowired
    private BaseSuperAdminService baseSuperAdminService;

    /**
     * Sets audit fields, checks the name, inserts with a fresh viewId, then writes a display code
     * derived from the database id.
     */
    @Override
    public int addQualificationsType(Long tenantId, Long adminViewId, QualificationsTypeDto qualificationsTypeDto) {
        qualificationsTypeDto.setCreateUser(adminViewId);
        qualificationsTypeDto.setUpdateUser(adminViewId);
        qualificationsTypeDto.setCreateTime(new Date());
        qualificationsTypeDto.setUpdateTime(new Date());
        qualificationsTypeDto.setTenantId(tenantId);
        // Passing null as the third argument makes this count every type of the tenant with the
        // same name. Any match aborts with -1 before anything is written.
        int count = qualificationsTypeMapper.isOnlyQualificationsName(tenantId, qualificationsTypeDto.getQualificationsTypeName(), null);
        if(count > 0){
            return -1;
        }
        qualificationsTypeDto.setViewId(UniqueKeyGenerator.generateViewId());
        qualificationsTypeMapper.insert(qualificationsTypeDto);
        // The row is read back by its viewId because the database-assigned id is only known after
        // the insert.
        QualificationsTypeDto qualificationsType = qualificationsTypeMapper.getQualificationsTypeByViewId(qualificationsTypeDto.getViewId());
        log.info("qualificationsType==={}",qualificationsType);
        // The id is zero-padded to at least four digits: id 7 gives "0007" and id 12345 gives
        // "12345", since %04d pads but never truncates.
        qualificationsTypeMapper.updateQualificationsTypeId(qualificationsTypeDto.getViewId(),String.format("%04d",qualificationsType.getId()));
        return 0;
    }

    @Override
    public int updateQualificationsType(Long tenantId, Long adminViewId, QualificationsTypeDto qualificationsTypeDto) {
        qualificationsTypeDto.setUpdateUser(adminViewId);
        qualificationsTypeDto.setTenantId(tenantId);
        // Unlike the add path, the DTO's own viewId is passed as the third argument to the name
        // check. Note that the update sets only the update user, not the update time.
        int count = qualificationsTypeMapper.isOnlyQualificationsName(tenantId, qualificationsTypeDto.getQualificationsTypeName(), qualificationsTypeDto.getViewId());
        if(count > 0){
            return -1;
        }
        qualificationsTypeMapper.update(qualificationsTypeDto);
        return 0;
    }

    /**
     * The type row is removed first, then every qualification whose type id equals this viewId.
     */
    @Override
    public void deleteQualificationsType(Long tenantId, Long adminViewId, String viewId) {
        qualificationsTypeMapper.delete(viewId);
        qualificationsMapper.deleteQualificationsByQualificationTypeId(viewId);
    }

    /**
     * Industry 1 uses queryPageQualificationsType; any other value uses the NoSystem variant. The
     * tenant info is cast from Result.getData() without a check.
     */
    @Override
    public PageInfo<QualificationsTypePageDto> queryPageQualificationsType(int pageNo, int pageSize, Long tenantId, Long adminViewId, PageQualificationsTypeDto pageQualificationsTypeDto) {
        pageQualificationsTypeDto.setTenantId(tenantId);
        Result result = baseSuperAdminService.getInfo(tenantId);
        TenantInfoVo tenantInfoVo = (TenantInfoVo) result.getData();
        List<QualificationsTypePageDto> qualificationsTypePageDtos = new ArrayList<>();
        if (1 == tenantInfoVo.getIndustry()) {
            // PageHelper pages only the next query run on this thread, so startPage has to come
            // immediately before the mapper call in each branch.
            PageHelper.startPage(pageNo, pageSize);
            qualificationsTypePageDtos = qualificationsTypeMapper.queryPageQualificationsType(pageQualificationsTypeDto);
        }else {
            PageHelper.startPage(pageNo, pageSize);
            qualificationsTypePageDtos = qualificationsTypeMapper.queryPageQualificationsTypeNoSystem(pageQualificationsTypeDto);
        }
        // PageInfo wraps the paged list, so totals and page numbers come from the page that
        // PageHelper returned.
        return new PageInfo<>(qualificationsTypePageDtos);
    }

    @Override
    public void setQualificationsTypeStatus(Long tenantId, Long adminViewId, String viewId, Integer status) {
        qualificationsTypeMapper.setQualificationsTypeStatus(viewId, status);
    }

    /**
     * Uses the same industry switch as the paged query, with no paging and no filter DTO.
     */
    @Override
    public List<QualificationsTypeDto> getQualificationsTypeList(Long adminViewId, Long tenantId) {
        List<QualificationsTypeDto> qualificationsTypeDtos = new ArrayList<>();
        Result result = baseSuperAdminService.getInfo(tenantId);
        TenantInfoVo tenantInfoVo = (TenantInfoVo) result.getData();
        if (1 == tenantInfoVo.getIndustry()) {
            qualificationsTypeDtos = qualificationsTypeMapper.getQualificationsTypeList(tenantId);
        } else {
            qualificationsTypeDtos = qualificationsTypeMapper.getQualificationsTypeListNoSystem(tenantId);
        }
        return qualificationsTypeDtos;
    }

    @Override
    public QualificationsTypeDto getQualificationsInfoByQualificationsTypeId(String viewId) {
        return qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(viewId);
    }

}
