/*
 * Declares qualification work for tenants and stores: tenant-level and store-level reads, updates
 * and deletes, paged lists through PageHelper's PageInfo, expiry prompts, a mini-program view, and
 * a store-qualification import. insertImportRecord returns a String, and importQualifications and
 * updateImportRecord each take a record view id of that type, while getImportRecord and
 * getResultCount read the records back.
 */
package com.base.server.common.service;

import com.base.server.common.dto.Page;
import com.base.server.common.dto.PoiInfo;
import com.base.server.common.dto.PoiQualificationsPageDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.QualificationsImportDataDto;
import com.base.server.common.dto.QualificationsImportDto;
import com.base.server.common.dto.QualificationsImportNumDto;
import com.base.server.common.dto.QualificationsInfoDto;
import com.base.server.common.dto.QualificationsPageDto;
import com.base.server.common.dto.QualificationsPoiDto;
import com.base.server.common.dto.QualificationsPromptDto;
import com.base.server.common.dto.QualificationsXcxDto;
import com.base.server.common.dto.TenantPoiQualificationsDto;
import com.base.server.common.dto.TenantQualificationsDto;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * @description: 商户和门店资质：增删改查、到期预警、小程序展示、门店资质导入及导入记录
 */
public interface QualificationsService {

    void addQualifications(Long tenantId, Long adminViewId, QualificationsDto qualificationsDto);

    void deleteQualificationsByTenantId(Long tenantId, Long adminViewId);

    /**
     * Deletes the qualifications of one store, scoped to the tenant passed with it.
     */
    void deleteQualificationsByPoiId(Long tenantId, Long adminViewId, Long poiId);

    TenantQualificationsDto getTenantQualificationsInfo(Long tenantId, Long adminViewId);

    void updateTenantQualificationsByTenantId(Long tenantId, Long adminViewId, TenantQualificationsDto tenantQualificationsDto);

    TenantPoiQualificationsDto getTenantPoiQualificationsInfo(Long tenantId, Long adminViewId, Long poiId);

    /**
     * Takes the store's data as a QualificationsPoiDto.
     */
    void updateTenantPoiQualificationsByTenantId(Long tenantId, Long adminViewId, QualificationsPoiDto qualificationsPoiDto);

    /**
     * Pages store qualifications by pageNo and pageSize, filtered by a PoiInfo.
     */
    PageInfo<PoiQualificationsPageDto> queryPagePoiQualifications(int pageNo, int pageSize, Long tenantId, Long adminViewId, PoiInfo poiInfo);

    /**
     * The same DTO type serves as the filter and as the row type.
     */
    PageInfo<QualificationsPageDto> getQualificationsListPage(QualificationsPageDto qualificationsPageDto, int pageNo, int pageSize, Long tenantId);

    /**
     * Returns one record by qualificationsId, whether it belongs to the tenant or a store.
     */
    QualificationsInfoDto getTenantOrPoiQualificationInfo(Long tenantId, Long adminViewId, Long qualificationsId);

    /**
     * Takes only the DTO, with no tenant or admin scope, and returns an int.
     */
    int updateQualifications(QualificationsDto qualificationsDto);

    /**
     * Returns the expiry prompt data as QualificationsPromptDto.
     */
    QualificationsPromptDto getQualificationsPromp(Long tenantId, Long adminViewId);

    /**
     * qualificationsClass is a primitive int, and the shop is picked by shopId rather than poiId.
     */
    QualificationsXcxDto getXcxQualifications(Long tenantId, Long shopId, int qualificationsClass);

    /**
     * Saves a whole list of tenant qualifications at once and returns an int.
     */
    int saveOrUpdateTenantQualifications(Long tenantId, Long adminViewId, List<QualificationsDto> qualificationsDtos);

    /**
     * Reads the tenant's list with no admin view id.
     */
    List<QualificationsDto> getTenantQualifications(Long tenantId);

    String insertImportRecord(QualificationsImportDto qualificationsImportDto);

    /**
     * 导入门店资质并写回导入记录，返回出错的行
     */
    List<QualificationsImportDataDto> importQualifications(QualificationsImportDto qualificationsImportDto, Map<String, String> imgMap, String recordViewId, List<QualificationsImportDataDto> qualificationsImportDataDtos);

    /**
     * Takes one import row and returns a String.
     */
    String resolveSpuBase(QualificationsImportDataDto qualificationsImportDataDto);

    /**
     * Filters records by admin user, start and end time strings, status and free text, with
     * pageSize before pageNum and the tenant id as Integer.
     */
    Page getImportRecord(String adminUser, String startTime, String endTime, Integer status, String selectText, Integer pageSize, Integer pageNum, Integer tenantId);

    /**
     * Counts results for one import record, named by its view id.
     */
    QualificationsImportNumDto getResultCount(String viewId);

    /**
     * Stores an error-data URL on the record named by recordViewId and returns a String.
     */
    String updateImportRecord(String errDataUrl, String recordViewId);
}
