/*
 * Manages qualification categories per tenant: add and update with name checks, delete and status
 * changes by view id, paged and full lists, and a single lookup.
 */
package com.base.server.common.service;

import com.base.server.common.dto.PageQualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypePageDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * @description: 资质类别
 */
public interface QualificationsTypeService {

    /**
     * 新增资质类别；同一商户下名称重复时返回 -1
     */
    int addQualificationsType(Long tenantId, Long adminViewId, QualificationsTypeDto qualificationsTypeDto);

    /**
     * 修改资质类别；与本商户其它类别重名时返回 -1
     */
    int updateQualificationsType(Long tenantId, Long adminViewId, QualificationsTypeDto qualificationsTypeDto);

    /**
     * Names the category by a String viewId.
     */
    void deleteQualificationsType(Long tenantId, Long adminViewId, String viewId);

    /**
     * Pages categories by pageNo and pageSize, filtered by a PageQualificationsTypeDto.
     */
    PageInfo<QualificationsTypePageDto> queryPageQualificationsType(int pageNo, int pageSize, Long tenantId, Long adminViewId, PageQualificationsTypeDto pageQualificationsTypeDto);

    /**
     * Sets an Integer status on the category named by viewId.
     */
    void setQualificationsTypeStatus(Long tenantId, Long adminViewId, String viewId, Integer status);

    /**
     * Takes the admin view id before the tenant id, the reverse of the other methods here.
     */
    List<QualificationsTypeDto> getQualificationsTypeList(Long adminViewId, Long tenantId);

    /**
     * Looks up by viewId alone, with no tenant scope.
     */
    QualificationsTypeDto getQualificationsInfoByQualificationsTypeId(String viewId);
}
