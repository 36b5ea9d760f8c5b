/*
 * Stores and serves qualification (licence) records for tenants and their stores. It reads and
 * replaces them through MyBatis mappers, adds tenant, store, city and type data from other
 * services, and works out expiry warnings from a per-tenant early-warning rule. Edits use a
 * replace pattern: the tenant's or store's rows are deleted and the submitted list is
 * batch-inserted with new view ids and audit fields. A bulk store import needs a record created by
 * insertImportRecord; importQualifications then validates and inserts the spreadsheet rows one by
 * one and writes counts and per-row messages to that record, and updateImportRecord later attaches
 * an error-file URL. While an import runs, its parameters, image map and result map pass between
 * the helper methods through static ThreadLocals, which are set at the start of
 * importQualifications and cleared in its finally block.
 */
package com.base.server.service;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.Page;
import com.base.server.common.dto.PoiInfo;
import com.base.server.common.dto.PoiQualificationsPageDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;
import com.base.server.common.dto.QualificationsImportDataDto;
import com.base.server.common.dto.QualificationsImportDto;
import com.base.server.common.dto.QualificationsImportExcelListener;
import com.base.server.common.dto.QualificationsImportNumDto;
import com.base.server.common.dto.QualificationsImportRecordDto;
import com.base.server.common.dto.QualificationsInfoDto;
import com.base.server.common.dto.QualificationsPageDto;
import com.base.server.common.dto.QualificationsPoiDto;
import com.base.server.common.dto.QualificationsPromptDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsXcxDto;
import com.base.server.common.dto.TenantInfoDto;
import com.base.server.common.dto.TenantPoiQualificationsDto;
import com.base.server.common.dto.TenantQualificationsDto;
import com.base.server.common.dto.TenantWebsiteInfoDto;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.service.QualificationsEarlyWarningRuleService;
import com.base.server.common.service.QualificationsService;
import com.base.server.common.utils.HttpClientUtil;
import com.base.server.common.utils.RedisClientUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.TenantInfoVo;
import com.base.server.dao.mapper.PoiMapper;
import com.base.server.dao.mapper.QualificationsImportRecordMapper;
import com.base.server.dao.mapper.QualificationsMapper;
import com.base.server.dao.mapper.QualificationsTypeMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.base.server.dao.mapper.TenantWebsiteInfoMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.base.server.common.constants.Result;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.base.server.common.utils.DateTimeUtil;
import com.igoodsale.framework.utils.Exceptions;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Exposed as a Dubbo service. Instance fields hold only injected mappers and services. Per-import
 * state lives in the static ThreadLocals further down, so imports running on different threads
 * keep their maps apart.
 */
@DubboService
public class QualificationsServiceImpl implements QualificationsService {

    private static final Logger log = LoggerFactory.getLogger(QualificationsServiceImpl.class);

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own yyyy-MM-dd instance. It
     * builds the start~end term strings and reduces end times to a calendar day.
     */
    private static final ThreadLocal<SimpleDateFormat> formatTime = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    @Autowired
    private QualificationsMapper qualificationsMapper;
    @Autowired
    private BaseSuperAdminService baseSuperAdminService;
    @Autowired
    private TenantWebsiteInfoMapper tenantWebsiteInfoMapper;
    @Autowired
    private BasePoiService basePoiService;
    @Autowired
    private BaseCityService baseCityService;
    @Autowired
    private PoiMapper poiMapper;

    @Autowired
    private QualificationsTypeMapper qualificationsTypeMapper;

    @Autowired
    private QualificationsEarlyWarningRuleService qualificationsEarlyWarningRuleService;

    @Autowired
    private ShopMapper shopMapper;

    @Autowired
    private QualificationsImportRecordMapper qualificationsImportRecordMapper;

    /**
     * Adds one qualification for the tenant. The same admin id is used as both creator and
     * updater, both timestamps are now, and a new view id is generated before the insert.
     */
    public void addQualifications(Long tenantId, Long adminViewId, QualificationsDto qualificationsDto) {
        qualificationsDto.setCreateUser(adminViewId);
        qualificationsDto.setUpdateUser(adminViewId);
        qualificationsDto.setCreateTime(new Date());
        qualificationsDto.setUpdateTime(new Date());
        qualificationsDto.setViewId(UniqueKeyGenerator.generateViewId());
        qualificationsDto.setTenantId(tenantId);
        qualificationsMapper.insert(qualificationsDto);
    }

    /**
     * Deletes the tenant's qualification rows through the mapper; only tenantId is passed on.
     */
    public void deleteQualificationsByTenantId(Long tenantId, Long adminViewId) {
        qualificationsMapper.deleteQualificationsByTenantId(tenantId);
    }

    /**
     * Deletes qualification rows through the mapper by store id; only poiId is passed on.
     */
    public void deleteQualificationsByPoiId(Long tenantId, Long adminViewId, Long poiId) {
        qualificationsMapper.deleteQualificationsByPoiId(poiId);
    }

    /**
     * Builds the tenant detail view from three sources: tenant profile fields from the super-admin
     * service, the website record from its mapper, and the tenant's qualification rows with their
     * type names filled in.
     */
    public TenantQualificationsDto getTenantQualificationsInfo(Long tenantId, Long adminViewId) {
        TenantQualificationsDto tenantQualificationsDto = new TenantQualificationsDto();
        Result result = baseSuperAdminService.getInfo(tenantId);
        // The result data is cast to TenantInfoVo. If the service returns no data, the getter
        // calls below throw NullPointerException.
        TenantInfoVo tenantInfoVo = (TenantInfoVo) result.getData();
        TenantInfoDto tenantInfoDto = new TenantInfoDto();
        tenantInfoDto.setTenantId(tenantId);
        tenantInfoDto.setBusinessCategory(tenantInfoVo.getCategory());
        tenantInfoDto.setHeadName(tenantInfoVo.getHeadName());
        tenantInfoDto.setHeadPhone(tenantInfoVo.getPhone());
        tenantInfoDto.setIsChain(tenantInfoVo.getIsChain());
        tenantInfoDto.setLogo(tenantInfoVo.getLogo());
        tenantInfoDto.setTenantName(tenantInfoVo.getTenantName());
        tenantQualificationsDto.setTenantInfoDto(tenantInfoDto);

        TenantWebsiteInfoDto tenantWebsiteInfoDto = new TenantWebsiteInfoDto();
        // The website record may be null. It is passed through as is, and the caller sees no
        // website section.
        tenantWebsiteInfoDto = tenantWebsiteInfoMapper.getTenantWebsite(tenantId);
        tenantQualificationsDto.setTenantWebsiteInfoDto(tenantWebsiteInfoDto);

        List<QualificationsDto> qualificationsDtos = new ArrayList<>();
        qualificationsDtos = qualificationsMapper.getQualificationsByTenantId(tenantId);
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            for (QualificationsDto dto : qualificationsDtos) {
                // Each row costs one type lookup. A type id with no matching type leaves the name
                // null instead of failing the whole view.
                QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(dto.getQualificationsTypeId());
                dto.setQualificationsTypeName(Objects.isNull(qualificationsTypeDto) ? null : qualificationsTypeDto.getQualificationsTypeName());
            }
        }
        tenantQualificationsDto.setQualificationsDtos(qualificationsDtos);

        return tenantQualificationsDto;
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateTenantQualificationsByTenantId(Long tenantId, Long adminViewId, TenantQualificationsDto tenantQualificationsDto) {
        List<QualificationsDto> qualificationsDtos = tenantQualificationsDto.getQualificationsDtos();
        TenantInfoDto tenantInfoDto = tenantQualificationsDto.getTenantInfoDto();
        // A null tenant section leaves the profile untouched. Any non-null section is sent to the
        // super-admin service as a whole.
        if (tenantInfoDto != null) {
            baseSuperAdminService.updateTenantById(tenantInfoDto);
        }
        TenantWebsiteInfoDto tenantWebsiteInfoDto = tenantQualificationsDto.getTenantWebsiteInfoDto();
        if (tenantWebsiteInfoDto != null) {
            TenantWebsiteInfoDto tenantWebsiteInfo = tenantWebsiteInfoMapper.getTenantWebsite(tenantId);
            // An existing website record is updated, or deleted when the submitted DTO has all six
            // fields (site name, program name, IP, domain, ICP filing, images) empty. For example,
            // a DTO with only the domain filled is an update.
            if (tenantWebsiteInfo != null) {
                if (StringUtils.isEmpty(tenantWebsiteInfoDto.getWebsiteName()) &&
                        StringUtils.isEmpty(tenantWebsiteInfoDto.getApplicationProgramName()) &&
                        StringUtils.isEmpty(tenantWebsiteInfoDto.getIpAddr()) &&
                        StringUtils.isEmpty(tenantWebsiteInfoDto.getDomainName()) &&
                        StringUtils.isEmpty(tenantWebsiteInfoDto.getIcpFilings()) &&
                        StringUtils.isEmpty(tenantWebsiteInfoDto.getRelatedImages())) {
                    tenantWebsiteInfoMapper.deleteTenantWebsite(tenantId);
                } else {
                    tenantWebsiteInfoMapper.updateTenantWebsiteInfo(tenantWebsiteInfoDto);
                }
            } else {

                // With no stored record, a new one is inserted with status 1 whatever its fields
                // hold. The audit fields and view id are set here because the caller's DTO does
                // not carry them.
                tenantWebsiteInfoDto.setViewId(UniqueKeyGenerator.generateViewId());
                tenantWebsiteInfoDto.setCreateUser(adminViewId);
                tenantWebsiteInfoDto.setUpdateUser(adminViewId);
                tenantWebsiteInfoDto.setCreateTime(new Date());
                tenantWebsiteInfoDto.setUpdateTime(new Date());
                tenantWebsiteInfoDto.setTenantId(tenantId);
                tenantWebsiteInfoDto.setStatus(1);
                tenantWebsiteInfoMapper.insert(tenantWebsiteInfoDto);
            }

        }

        // Replace pattern: the tenant's rows are deleted and the submitted list is reinserted.
        // Each row gets a new view id, so view ids of the earlier rows do not survive an edit.
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            //先删除 再插入
            qualificationsMapper.deleteQualificationsByTenantId(tenantId);
            for (QualificationsDto dto : qualificationsDtos) {
                dto.setCreateUser(adminViewId);
                dto.setUpdateUser(adminViewId);
                dto.setCreateTime(new Date());
                dto.setUpdateTime(new Date());
                dto.setViewId(UniqueKeyGenerator.generateViewId());
                dto.setTenantId(tenantId);
            }
            qualificationsMapper.insertBatch(qualificationsDtos);
        } else {
            // A null or empty list clears the tenant's qualifications and inserts nothing.
            qualificationsMapper.deleteQualificationsByTenantId(tenantId);
        }
    }

    /**
     * Builds the store detail view. The store section is filled only when the store exists, and
     * the qualification list is always loaded by poiId.
     */
    public TenantPoiQualificationsDto getTenantPoiQualificationsInfo(Long tenantId, Long adminViewId, Long poiId) {
        TenantPoiQualificationsDto tenantPoiQualificationsDto = new TenantPoiQualificationsDto();
        Poi poi = basePoiService.getById(poiId);
        if (poi != null) {
            PoiInfo poiInfo = new PoiInfo();
            // Spring's isEmpty(Object) is true for null or "", so the city is looked up only when
            // the store has a city id. The id is widened to long for the city service.
            if (!StringUtils.isEmpty(poi.getCityId())) {
                City city = baseCityService.getById((long) poi.getCityId());
                poiInfo.setCity(city.getName());
            }
            poiInfo.setPoiId(poiId);
            poiInfo.setPoiName(poi.getName());
            poiInfo.setPoiAddr(poi.getAddress());
            tenantPoiQualificationsDto.setPoiInfo(poiInfo);
        }

        // Type names are resolved one row at a time, as in the tenant view; a missing type leaves
        // the name null.
        List<QualificationsDto> qualificationsDtos = qualificationsMapper.getQualificationsByPoiId(poiId);
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            for (QualificationsDto dto : qualificationsDtos) {
                QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(dto.getQualificationsTypeId());
                dto.setQualificationsTypeName(Objects.isNull(qualificationsTypeDto) ? null : qualificationsTypeDto.getQualificationsTypeName());
            }
        }
        tenantPoiQualificationsDto.setQualificationsDtos(qualificationsDtos);
        return tenantPoiQualificationsDto;
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateTenantPoiQualificationsByTenantId(Long tenantId, Long adminViewId, QualificationsPoiDto qualificationsPoiDto) {
        List<QualificationsDto> qualificationsDtos = qualificationsPoiDto.getQualificationsDtos();

        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            qualificationsMapper.deleteQualificationsByPoiId(qualificationsPoiDto.getPoiId());
            for (QualificationsDto dto : qualificationsDtos) {
                dto.setCreateUser(adminViewId);
                dto.setUpdateUser(adminViewId);
                dto.setCreateTime(new Date());
                dto.setUpdateTime(new Date());
                dto.setViewId(UniqueKeyGenerator.generateViewId());
                dto.setTenantId(tenantId);
            }
            qualificationsMapper.insertBatch(qualificationsDtos);
        } else {
            // A null or empty list clears the store's qualifications.
            qualificationsMapper.deleteQualificationsByPoiId(qualificationsPoiDto.getPoiId());
        }
    }

    /**
     * Pages the tenant's stores and, for each store, reports how many qualifications it has and
     * which fixed-term qualification has an end date closest to now.
     */
    public PageInfo<PoiQualificationsPageDto> queryPagePoiQualifications(int pageNo, int pageSize, Long tenantId, Long adminViewId, PoiInfo poiInfo) {
        // PageHelper pages only the next mapper query. The per-store lookups inside the loop are
        // not paged, and no other query may run between startPage and getPoiIdQualificationsList.
        PageHelper.startPage(pageNo, pageSize);
        List<PoiQualificationsPageDto> poiQualificationsPageDtos = poiMapper.getPoiIdQualificationsList(tenantId, poiInfo.getPoiIds());
        for (PoiQualificationsPageDto dto : poiQualificationsPageDtos) {
            List<QualificationsDto> qualificationsDtos = qualificationsMapper.getQualificationsByPoiId(dto.getPoiId());
            if (!CollectionUtils.isEmpty(qualificationsDtos)) {
                List<String> recentlyExpiredQualificationTypeIds = new ArrayList<>();
                List<String> recentlyExpiredQualificationTypeNames = new ArrayList<>();

                // gap starts at Long.MAX_VALUE so the first fixed-term row always becomes the
                // first candidate. The placeholder DTO stays empty when the store has no
                // fixed-term rows.
                long gap = Long.MAX_VALUE;
                QualificationsDto recentlyExpiredQualification = new QualificationsDto();

                Calendar calendar = Calendar.getInstance();
                Long curTime = calendar.getTimeInMillis();
                for (QualificationsDto qualificationsDto : qualificationsDtos) {
                    // isLongTerm 1 marks a fixed-term qualification; the import maps a 否 (no)
                    // answer to 1. Rows with other values have no usable dates and are skipped.
                    if (1 == qualificationsDto.getIsLongTerm()) {
                        long endTime = 0L;
                        try {
                            // The end time is formatted to yyyy-MM-dd and parsed back with the
                            // same per-thread format, which leaves the start of that day in
                            // milliseconds. On a parse failure endTime stays 0.
                            endTime = formatTime.get().parse(formatTime.get().format(qualificationsDto.getEndTime()) + " 23:59:59").getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The distance is absolute, so past and future end dates compete. With now
                        // at day 10 and end dates on day 8 and day 15, the gaps are 2 and 5 days,
                        // and day 8 is chosen.
                        long tm = Math.abs(curTime - endTime);
                        if (gap > tm) {
                            gap = tm;
                            recentlyExpiredQualification = qualificationsDto;
                        }
                    }

                }
                // The closest row's type id is added here, and the loop below adds it again along
                // with every other fixed-term row that shares its exact end time. The id list can
                // therefore hold repeats, and with no fixed-term rows it holds a single null.
                recentlyExpiredQualificationTypeIds.add(recentlyExpiredQualification.getQualificationsTypeId());

                if (!CollectionUtils.isEmpty(qualificationsDtos)) {
                    for (QualificationsDto qualificationsDto : qualificationsDtos) {
                        if (1 == qualificationsDto.getIsLongTerm()) {
                            // Ties are matched on the exact millisecond of the stored end time,
                            // not on the calendar day.
                            if (recentlyExpiredQualification.getEndTime().getTime() == qualificationsDto.getEndTime().getTime()) {
                                recentlyExpiredQualificationTypeIds.add(qualificationsDto.getQualificationsTypeId());
                            }
                        }

                    }
                    if (!CollectionUtils.isEmpty(recentlyExpiredQualificationTypeIds)) {
                        // One batched lookup turns the collected ids into type names. They are
                        // then joined with commas, for example "A,B" when two types expire at the
                        // same moment.
                        List<QualificationsTypeDto> qualificationsTypeDtos = qualificationsTypeMapper.getQualificationsTypeListByIds(recentlyExpiredQualificationTypeIds);
                        for (QualificationsTypeDto typeDto : qualificationsTypeDtos) {
                            recentlyExpiredQualificationTypeNames.add(typeDto.getQualificationsTypeName());
                        }
                    }
                }
                dto.setQualificationsNum(qualificationsDtos.size());
                // With no fixed-term row, the recent expiry time is null and the names string is
                // empty.
                dto.setRecentlyExpiredTime(recentlyExpiredQualification.getEndTime());
                dto.setRecentlyExpiredQualifications(String.join(",", recentlyExpiredQualificationTypeNames));
            }
        }
        return new PageInfo<>(poiQualificationsPageDtos);
    }

    /**
     * Lists the tenant's qualifications that are inside the early-warning window. For each
     * fixed-term row it adds the term text, the days left and a warning status.
     */
    public PageInfo<QualificationsPageDto> getQualificationsListPage(QualificationsPageDto qualificationsPageDto, int pageNo, int pageSize, Long tenantId) {
        Calendar calendar = Calendar.getInstance();
        int warnDays = 0;
        QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto = qualificationsEarlyWarningRuleService.getEarlyWarningRule(tenantId);

        // A tenant without a warning rule gets an empty page. Returning before startPage means no
        // paging setting is left pending for a later query on this thread.
        if (qualificationsEarlyWarningRuleDto == null) {
            return new PageInfo<>();
        }
        warnDays = qualificationsEarlyWarningRuleDto.getEarlyWarningTime();
        // the database pages only the fixed-term rows that end within warnDays days (or have ended)
        PageHelper.startPage(pageNo, pageSize);
        // The cutoff is today plus warnDays + 1 days as a java.sql.Date. With warnDays 7 it is
        // eight days ahead.
        List<QualificationsPageDto> qualificationsListPage = qualificationsMapper.getQualificationsListPage(qualificationsPageDto, tenantId,
                java.sql.Date.valueOf(LocalDate.now().plusDays(warnDays + 1)));

        for (QualificationsPageDto pageDto : qualificationsListPage) {
            if (1 == pageDto.getIsLongTerm()) {
                // Term text reads start~end in yyyy-MM-dd form for fixed-term rows. Long-term rows
                // keep no term, days or status.
                pageDto.setQualificationsTerm(formatTime.get().format(pageDto.getStartTime()) + "~" + formatTime.get().format(pageDto.getEndTime()));

                // The shared Calendar is reset by setTime on each row. Its 0-based month is
                // shifted by one to build a LocalDate, and subtracting epoch days gives whole
                // days, ignoring the time of day.
                calendar.setTime(pageDto.getEndTime());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                // Example: an end date three days after today gives endDays 3 and warnStatus 1; an
                // end date two days ago gives -2 and warnStatus -1. An end date of today counts as
                // 0 and is still status 1.
                Long endDays = LocalDate.of(year, month + 1, day).toEpochDay() - LocalDate.now().toEpochDay();

                pageDto.setEndDays(endDays);
                if (endDays >= 0) {
                    pageDto.setWarnStatus(1);
                } else {
                    pageDto.setWarnStatus(-1);
                }
            }
        }
        return new PageInfo<>(qualificationsListPage);
    }

    /**
     * Loads one qualification by id and attaches its owner. Class 1 rows get the tenant profile
     * and class 2 rows get the store and city. With any other class, only the qualification is
     * returned.
     */
    public QualificationsInfoDto getTenantOrPoiQualificationInfo(Long tenantId, Long adminViewId, Long qualificationsId) {
        QualificationsInfoDto qualificationsInfoDto = new QualificationsInfoDto();
        QualificationsDto qualificationsDto = qualificationsMapper.getQualificationsById(qualificationsId);
        qualificationsInfoDto.setQualificationsDto(qualificationsDto);
        // The qualification must exist, because its class is read without a null check.
        if (1 == qualificationsDto.getQualificationsClass()) {
            Result result = baseSuperAdminService.getInfo(tenantId);
            TenantInfoVo tenantInfoVo = (TenantInfoVo) result.getData();
            TenantInfoDto tenantInfoDto = new TenantInfoDto();
            tenantInfoDto.setTenantId(tenantId);
            tenantInfoDto.setBusinessCategory(tenantInfoVo.getCategory());
            tenantInfoDto.setHeadName(tenantInfoVo.getHeadName());
            tenantInfoDto.setHeadPhone(tenantInfoVo.getPhone());
            tenantInfoDto.setIsChain(tenantInfoVo.getIsChain());
            tenantInfoDto.setLogo(tenantInfoVo.getLogo());
            tenantInfoDto.setTenantName(tenantInfoVo.getTenantName());
            qualificationsInfoDto.setTenantInfoDto(tenantInfoDto);

        }
        // The store is taken from the qualification's own poiId, not from a parameter. A missing
        // store leaves the store section unset.
        if (2 == qualificationsDto.getQualificationsClass()) {
            Poi poi = basePoiService.getById(qualificationsDto.getPoiId());

            if (poi != null) {
                PoiInfo poiInfo = new PoiInfo();
                if (!StringUtils.isEmpty(poi.getCityId())) {
                    City city = baseCityService.getById((long) poi.getCityId());
                    poiInfo.setCity(city.getName());
                }
                poiInfo.setPoiId(qualificationsDto.getPoiId());
                poiInfo.setPoiName(poi.getName());
                poiInfo.setPoiAddr(poi.getAddress());
                qualificationsInfoDto.setPoiInfo(poiInfo);
            }

        }
        return qualificationsInfoDto;
    }

    /**
     * Returns 0 whatever the mapper reports, so callers cannot tell from the result how many rows
     * changed.
     */
    public int updateQualifications(QualificationsDto qualificationsDto) {
        qualificationsMapper.update(qualificationsDto);
        return 0;
    }

    /**
     * Builds the expiry prompt for a tenant: one message per fixed-term qualification that has
     * ended or ends within the rule's warning days, together with the user ids to push it to.
     */
    public QualificationsPromptDto getQualificationsPromp(Long tenantId, Long adminViewId) {
        Boolean isPrompt = false;
        QualificationsPromptDto qualificationsPromptDto = new QualificationsPromptDto();
        Calendar calendar = Calendar.getInstance();
        List<String> prompts = new ArrayList<>();
        List<Long> pushUsers = new ArrayList<>();

        int warnDays = 0;
        QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto = qualificationsEarlyWarningRuleService.getEarlyWarningRule(tenantId);

        // Without a warning rule the result is an empty DTO, so prompts, push users and isPrompt
        // are all left unset.
        if (qualificationsEarlyWarningRuleDto == null) {
            return new QualificationsPromptDto();
        }
        warnDays = qualificationsEarlyWarningRuleDto.getEarlyWarningTime();
        // The stored push-user value is turned to text and parsed as a JSON array of Long ids, for
        // example "[11,12]" gives two ids.
        pushUsers = JSONArray.parseArray(qualificationsEarlyWarningRuleDto.getPushUser().toString(), Long.class);
        qualificationsPromptDto.setPushUsers(pushUsers);
        List<QualificationsDto> qualificationsDtos = qualificationsMapper.getAllQualificationsByTenantId(tenantId);
        for (QualificationsDto dto : qualificationsDtos) {
            if (1 == dto.getIsLongTerm()) {
                calendar.setTime(dto.getEndTime());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                // endDays counts whole calendar days from today to the end date, the same way as
                // getQualificationsListPage.
                Long endDays = LocalDate.of(year, month + 1, day).toEpochDay() - LocalDate.now().toEpochDay();
                // Example with warnDays 7: endDays 3 gets a "due in 3 days" message, endDays -2
                // gets an "overdue by 2 days" message, and endDays 10 gets none.
                if (endDays <= warnDays) {
                    // Class 1 messages start with 商户资质 (merchant qualification) and the type name
                    // in 【】 brackets. A missing type leaves the brackets empty.
                    if (1 == dto.getQualificationsClass()) {
                        StringBuffer buffer = new StringBuffer();
                        buffer = buffer.append("商户资质");
                        QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(dto.getQualificationsTypeId());
                        buffer = buffer.append("【").append(Objects.isNull(qualificationsTypeDto) ? "" : qualificationsTypeDto.getQualificationsTypeName()).append("】");
                        // The inner lower bound splits due-soon from overdue. The outer check
                        // already ensures endDays is at most warnDays.
                        if (endDays <= warnDays && endDays >= 0) {
                            buffer = buffer.append("将于").append(endDays).append("天后到期;");
                        }
                        if (endDays < 0) {
                            buffer = buffer.append("已逾期").append(Math.abs(endDays)).append("天;");
                        }
                        prompts.add(buffer.toString());
                    }
                    // Class 2 messages name the store first, then 门店资质 (store qualification) and
                    // the type. The store is fetched per row, and its name is read without a null
                    // check.
                    if (2 == dto.getQualificationsClass()) {
                        StringBuffer buffer = new StringBuffer();
                        QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(dto.getQualificationsTypeId());
                        Poi poi = basePoiService.getById(dto.getPoiId());
                        if (Objects.isNull(qualificationsTypeDto)) {
                            buffer = buffer.append("【").append(poi.getName()).append("】").append("门店资质").append("【").append("】");
                        } else {
                            buffer = buffer.append("【").append(poi.getName()).append("】").append("门店资质").append("【").append(qualificationsTypeDto.getQualificationsTypeName()).append("】");
                        }
                        if (endDays <= warnDays && endDays >= 0) {
                            buffer = buffer.append("将于").append(endDays).append("天后到期;");
                        }
                        if (endDays < 0) {
                            buffer = buffer.append("已逾期").append(Math.abs(endDays)).append("天;");
                        }
                        prompts.add(buffer.toString());
                    }
                }
            }

        }
        qualificationsPromptDto.setPrompts(prompts);
        // isPrompt is true exactly when at least one message was built.
        if (!CollectionUtils.isEmpty(prompts)) {
            isPrompt = true;
        }
        qualificationsPromptDto.setIsPrompt(isPrompt);
        return qualificationsPromptDto;
    }

    /**
     * Returns the qualifications shown to the mini-program. Class 1 gives the tenant's rows plus
     * the website record, class 2 gives the rows of the store behind shopId, and any other class
     * gives an empty list.
     */
    public QualificationsXcxDto getXcxQualifications(Long tenantId, Long shopId, int qualificationsClass) {
        QualificationsXcxDto qualificationsXcxDto = new QualificationsXcxDto();
        List<QualificationsDto> qualificationsDtos = new ArrayList<>();
        if (1 == qualificationsClass) {
            qualificationsDtos = qualificationsMapper.getQualificationsByTenantId(tenantId);
            TenantWebsiteInfoDto tenantWebsiteInfoDto = tenantWebsiteInfoMapper.getTenantWebsite(tenantId);
            if (!Objects.isNull(tenantWebsiteInfoDto)) {
                qualificationsXcxDto.setTenantWebsiteInfoDto(tenantWebsiteInfoDto);
            }
        }
        if (2 == qualificationsClass) {
            // The shop is read by primary key only to get its poi id, so the shop must exist.
            Shop shop = shopMapper.selectByPrimaryKey(shopId);
            qualificationsDtos = qualificationsMapper.getQualificationsByPoiId(shop.getPoiId());

        }
        List<QualificationsDto> qualificationsDtoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            for (QualificationsDto qualificationsDto : qualificationsDtos) {
                // Only rows with isShow 1 are returned; the import maps a 是 (yes) answer to 1.
                if (1 == qualificationsDto.getIsShow()) {
                    qualificationsDtoList.add(qualificationsDto);
                }
            }
        }

        qualificationsXcxDto.setQualificationsDtos(qualificationsDtoList);
        return qualificationsXcxDto;
    }

    @Transactional(rollbackFor = Exception.class)
    public int saveOrUpdateTenantQualifications(Long tenantId, Long adminViewId, List<QualificationsDto> qualificationsDtos) {
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            //先删除 再插入
            qualificationsMapper.deleteQualificationsByTenantId(tenantId);
            for (QualificationsDto dto : qualificationsDtos) {
                dto.setCreateUser(adminViewId);
                dto.setUpdateUser(adminViewId);
                dto.setCreateTime(new Date());
                dto.setUpdateTime(new Date());
                dto.setViewId(UniqueKeyGenerator.generateViewId());
                dto.setTenantId(tenantId);
            }
            qualificationsMapper.insertBatch(qualificationsDtos);
        } else {
            qualificationsMapper.deleteQualificationsByTenantId(tenantId);
        }
        return 0;
    }

    @Override
    public List<QualificationsDto> getTenantQualifications(Long tenantId) {
        List<QualificationsDto> qualificationsDtos = new ArrayList<>();
        qualificationsDtos = qualificationsMapper.getQualificationsByTenantId(tenantId);
        if (!CollectionUtils.isEmpty(qualificationsDtos)) {
            for (QualificationsDto dto : qualificationsDtos) {
                QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsInfoByQualificationsTypeId(dto.getQualificationsTypeId());
                dto.setQualificationsTypeName(Objects.isNull(qualificationsTypeDto) ? null : qualificationsTypeDto.getQualificationsTypeName());
            }
        }
        return qualificationsDtos;
    }

    /**
     * Creates the import record from the request and returns its snowflake view id.
     * importQualifications and updateImportRecord use that id to find the record again.
     */
    public String insertImportRecord(QualificationsImportDto qualificationsImportDto) {
        QualificationsImportRecordDto qualificationsImportRecordDto = new QualificationsImportRecordDto();
        String viewId = SnowFlakeUtils.getId();
        qualificationsImportRecordDto.setViewId(viewId);
        qualificationsImportRecordDto.setFileName(qualificationsImportDto.getFileName());
        qualificationsImportRecordDto.setAdminUser(qualificationsImportDto.getAdminUser());
        qualificationsImportRecordDto.setFilePath(qualificationsImportDto.getDataUrl());
        // The tenant id is narrowed to int because the record stores it that way.
        qualificationsImportRecordDto.setTenantId(qualificationsImportDto.getTenantId().intValue());

        qualificationsImportRecordDto.setImgZipUrl(qualificationsImportDto.getImgZipUrl());
        qualificationsImportRecordDto.setImgZipFileName(qualificationsImportDto.getImgZipFileName());

        log.info("门店资质导入记录新增-----qualificationsImportDto:{}", qualificationsImportRecordDto);
        qualificationsImportRecordMapper.insert(qualificationsImportRecordDto);

        return viewId;
    }

    /**
     * Image file name to URL map for the import on this thread. verifyParams, getErrData and
     * resolveSpuBase read it.
     */
    static ThreadLocal<Map<String, String>> imgThreadLocal = new ThreadLocal<>();
    /**
     * Ordered map of per-row messages keyed 第N条数据 (row N). multi also writes counters and a
     * summary to it, and importQualifications stores the map as the record result.
     */
    static ThreadLocal<Map<String, String>> errResultThreadLocal = new ThreadLocal<>();
    /**
     * The import request for this thread. removeImportParam reads its image key to delete the
     * cached image data from Redis.
     */
    static final ThreadLocal<QualificationsImportDto> paramThreadLocal = new ThreadLocal<>();
    /**
     * Admin view id as text. resolveSpuBase parses it to Long for the creator and updater fields.
     */
    static ThreadLocal<String> adminUserViewIdThreadLocal = new ThreadLocal<>();
    /**
     * Tenant id used to scope the type and store lookups during validation and insert.
     */
    static final ThreadLocal<Long> tenantIdThreadLocal = new ThreadLocal<>();

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public List<QualificationsImportDataDto> importQualifications(QualificationsImportDto qualificationsImportDto, Map<String, String> imgMap, String recordViewId, List<QualificationsImportDataDto> qualificationsImportDataDtos) {
        log.info("门店资质导入的入参信息-----qualificationsImportDto:{}", qualificationsImportDto);
        // The image map is set before the try so the finally block clears it even when a later
        // step throws.
        imgThreadLocal.set(imgMap);
        List<QualificationsImportDataDto> errData = new ArrayList<>();
        // The record is loaded before the try because both the success path and the catch block
        // update it.
        QualificationsImportRecordDto qualificationsImportRecordDto = qualificationsImportRecordMapper.getByViewId(recordViewId);
        try {
            errResultThreadLocal.set(new LinkedHashMap<>());
            paramThreadLocal.set(qualificationsImportDto);
            adminUserViewIdThreadLocal.set(qualificationsImportDto.getAdminUserViewId());
            tenantIdThreadLocal.set(qualificationsImportDto.getTenantId());
            if (qualificationsImportDataDtos == null) {
                qualificationsImportDataDtos = analysisExcel(qualificationsImportDto.getDataUrl());
            }
            log.info("门店资质导入的数据-----qualificationsImportDataDtos:{}", qualificationsImportDataDtos);
            // multi does the validation and inserts, fills the result map through the ThreadLocal,
            // and returns the rows that failed.
            errData = multi(qualificationsImportDataDtos);
            Map<String, String> resultMap = errResultThreadLocal.get();
            qualificationsImportRecordDto.setStatus(1);
            // The counters are read as text from the result map, where multi stored them, and then
            // removed. The saved JSON then holds only per-row messages and the summary line.
            qualificationsImportRecordDto.setFailedNum(Integer.valueOf(resultMap.get("errNum")));
            qualificationsImportRecordDto.setSuccessNum(Integer.parseInt(resultMap.get("successNum")));
            qualificationsImportRecordDto.setTotalNum(Integer.parseInt(resultMap.get("totalNum")));
            resultMap.remove("errNum");
            resultMap.remove("successNum");
            resultMap.remove("totalNum");
            qualificationsImportRecordDto.setResult(JSONObject.toJSONString(resultMap));
            // multi stores rowNum, which is one past the row count, so one is taken off. For
            // example, 3 rows give a stored 4 and a recorded total of 3, and no rows give 1 and
            // then 0.
            if (qualificationsImportRecordDto.getTotalNum() > 0) {
                qualificationsImportRecordDto.setTotalNum(qualificationsImportRecordDto.getTotalNum() - 1);
            }
            qualificationsImportRecordMapper.update(qualificationsImportRecordDto);
            log.info("导入完成！");
        } catch (Exception e) {
            log.info("处理错误：" + GetErrorInfoFromException.getErrorInfoFromException(e));
            String result = "处理错误：" + GetErrorInfoFromException.getSimpleErrorInfoException(e);
            log.info(result);
            log.info(GetErrorInfoFromException.getErrorInfoFromException(e));
            qualificationsImportRecordDto.setStatus(-1);
            qualificationsImportRecordDto.setResult(result);
            qualificationsImportRecordMapper.update(qualificationsImportRecordDto);
            log.info("导入异常！！");
        } finally {
            // The ThreadLocals are cleared on every path so a pooled thread does not carry one
            // import's maps into the next request.
            removeImportParam();
        }
        return errData;
    }

    /**
     * Downloads the spreadsheet over HTTP and reads its first sheet into row DTOs through the
     * listener.
     */
    private List<QualificationsImportDataDto> analysisExcel(String dataUrl) {
        InputStream fis = null;
        try {
            // Any download error is rethrown as the framework's ERROR exception carrying a short
            // cause, and importQualifications turns it into a failed record.
            fis = HttpClientUtil.getInvoke(dataUrl, null, null).getEntity().getContent();
        } catch (Exception e) {
            throw new Exceptions(ExceptionsEmum.ERROR, "err:数据文件下载出错!!!" + GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
        if (fis == null) {
            throw new Exceptions(ExceptionsEmum.ERROR, "数据文件为空");
        }
        List<QualificationsImportDataDto> dataList = new ArrayList<>();
        QualificationsImportExcelListener importExcelListener = new QualificationsImportExcelListener();
        // headRowNumber(6) treats the first six rows as headers, so data starts on the seventh row
        // of the sheet.
        EasyExcel.read(fis, QualificationsImportDataDto.class, importExcelListener).sheet().headRowNumber(6).doRead();
        dataList = importExcelListener.getDataList();
        log.info("门店资质导入的数据-----dataList:{}", dataList);
        return dataList;
    }

    /**
     * Deletes the cached image entry in Redis and then clears all five ThreadLocals. It expects
     * paramThreadLocal to be set, because it reads the image key from it.
     */
    private void removeImportParam() {
        RedisClientUtil.del(paramThreadLocal.get().getImgKey());
        imgThreadLocal.remove();
        errResultThreadLocal.remove();
        paramThreadLocal.remove();
        adminUserViewIdThreadLocal.remove();
        tenantIdThreadLocal.remove();
    }

    /**
     * Re-runs the same checks as verifyParams, in the same order, without writing messages, and
     * collects every row that fails one. Keep the two in step, or the error file and the recorded
     * counts will disagree.
     */
    private List<QualificationsImportDataDto> getErrData(List<QualificationsImportDataDto> dataList) {
        List<QualificationsImportDataDto> qualificationsImportDataDtos = new ArrayList<>();
        for (QualificationsImportDataDto data : dataList) {
            String poiId = data.getPoiId();
            if (StringUtils.isEmpty(poiId)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            String poiName = data.getPoiName();
            if (StringUtils.isEmpty(poiName)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            String qualificationsTypeName = data.getQualificationsTypeName();
            if (StringUtils.isEmpty(qualificationsTypeName)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            String qualificationsPictureName = data.getQualificationsPictureName();
            if (StringUtils.isEmpty(qualificationsPictureName)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            Map<String, String> imgMap = imgThreadLocal.get();
            String url = imgMap.get(qualificationsPictureName);
            if (StringUtils.isEmpty(url)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            String isLongTerm = data.getIsLongTerm();
            if (StringUtils.isEmpty(isLongTerm)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            // 否 (no, not long-term) requires both dates and a start no later than the end. 是 (yes)
            // requires both dates to be empty. Any other answer passes both blocks.
            if ("否".equals(isLongTerm)) {
                Date startTime = data.getStartTime();
                if (Objects.isNull(startTime)) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
                Date endTime = data.getEndTime();
                if (Objects.isNull(endTime)) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
                if (!Objects.isNull(startTime) && !Objects.isNull(startTime) && startTime.getTime() > endTime.getTime()) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
            }
            if ("是".equals(isLongTerm)) {
                Date startTime = data.getStartTime();
                if (!Objects.isNull(startTime)) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
                Date endTime = data.getEndTime();
                if (!Objects.isNull(endTime)) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
            }
            String isShow = data.getIsShow();
            if (StringUtils.isEmpty(isShow)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }

            // Type names are looked up within the current tenant. A missing type or status 2,
            // which the messages call disabled, marks the row as an error.
            QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsTypeByName(data.getQualificationsTypeName(), tenantIdThreadLocal.get());
            if (Objects.isNull(qualificationsTypeDto)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            if (2 == qualificationsTypeDto.getQualificationsTypeStatus()) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            // a store id that is not a number failed the import's own check; it is error data here too
            if (!NumberUtils.isDigits(poiId)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            Poi poi = poiMapper.getPoiById(Long.valueOf(poiId), tenantIdThreadLocal.get());
            if (Objects.isNull(poi)) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            // The name in the sheet must equal the stored store name exactly, including case and
            // spacing.
            if (!poiName.equals(poi.getName())) {
                qualificationsImportDataDtos.add(data);
                continue;
            }
            // Optional text fields are limited to 50, 50 and 100 characters as counted by
            // String.length. Empty values pass.
            String qualificationsCode = data.getQualificationsCode();
            if (!StringUtils.isEmpty(qualificationsCode)) {
                if (qualificationsCode.length() > 50) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
            }
            String registrationAuthority = data.getRegistrationAuthority();
            if (!StringUtils.isEmpty(registrationAuthority)) {
                if (registrationAuthority.length() > 50) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
            }
            String businessScope = data.getBusinessScope();
            if (!StringUtils.isEmpty(businessScope)) {
                if (businessScope.length() > 100) {
                    qualificationsImportDataDtos.add(data);
                    continue;
                }
            }
        }
        return qualificationsImportDataDtos;
    }

    /**
     * Checks one row and, at the first failed rule, stores a Chinese error message under recordKey
     * in the result map and returns false. A null row returns false with no message.
     */
    private boolean verifyParams(QualificationsImportDataDto data, String recordKey) {
        if (Objects.isNull(data)) {
            return false;
        }
        String record = "";

        String poiId = data.getPoiId();
        if (StringUtils.isEmpty(poiId)) {
            record = "错误：门店编号不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        String poiName = data.getPoiName();
        if (StringUtils.isEmpty(poiName)) {
            record = "错误：门店名称不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        String qualificationsTypeName = data.getQualificationsTypeName();
        if (StringUtils.isEmpty(qualificationsTypeName)) {
            record = "错误：资质类别名称不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        String qualificationsPictureName = data.getQualificationsPictureName();
        if (StringUtils.isEmpty(qualificationsPictureName)) {
            record = "错误：资质证照图片名称不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }

        // The whole picture-name cell is used as a single key in the image map. For example, a
        // cell "a.jpg" needs an uploaded image named exactly a.jpg.
        Map<String, String> imgMap = imgThreadLocal.get();
        String url = imgMap.get(qualificationsPictureName);
        if (StringUtils.isEmpty(url)) {
            record = "错误：资质证照图片名称与图片名称不匹配；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        String isLongTerm = data.getIsLongTerm();
        if (StringUtils.isEmpty(isLongTerm)) {
            record = "错误：资质是否长期不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        // 否 means the term is fixed, so both dates are needed and the start may not come after the
        // end. For example, a start on day 5 with an end on day 3 is rejected.
        if ("否".equals(isLongTerm)) {
            Date startTime = data.getStartTime();
            if (Objects.isNull(startTime)) {
                record = "错误：开始时间不能为空；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
            Date endTime = data.getEndTime();
            if (Objects.isNull(endTime)) {
                record = "错误：结束时间不能为空；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
            if (!Objects.isNull(startTime) && !Objects.isNull(startTime) && startTime.getTime() > endTime.getTime()) {
                record = "错误：开始时间不能大于结束时间；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
        }
        // 是 means long-term, so any date in either column rejects the row.
        if ("是".equals(isLongTerm)) {
            Date startTime = data.getStartTime();
            if (!Objects.isNull(startTime)) {
                record = "错误：资质有效期为长期时，开始时间应为空；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
            Date endTime = data.getEndTime();
            if (!Objects.isNull(endTime)) {
                record = "错误：资质有效期为长期时，结束时间应为空；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
        }
        String isShow = data.getIsShow();
        if (StringUtils.isEmpty(isShow)) {
            record = "错误：前端是否展示字段不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }

        // The type must exist for this tenant and not have status 2, which the message calls
        // disabled.
        QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsTypeByName(data.getQualificationsTypeName(), tenantIdThreadLocal.get());
        if (Objects.isNull(qualificationsTypeDto)) {
            record = "错误：资质类别信息有误；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        if (2 == qualificationsTypeDto.getQualificationsTypeStatus()) {
            record = "错误：资质类别已经被禁用；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        // A store id that is not a number makes Long.valueOf throw here. multi catches the
        // exception and records 错误：处理异常 (processing error) for the row.
        Poi poi = poiMapper.getPoiById(Long.valueOf(poiId), tenantIdThreadLocal.get());
        if (Objects.isNull(poi)) {
            record = "错误：门店编号不存在；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        if (!poiName.equals(poi.getName())) {
            record = "错误：门店编号与门店名称不匹配；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        if (StringUtils.isEmpty(isShow)) {
            record = "错误：前端是否展示字段不能为空；";
            errResultThreadLocal.get().put(recordKey, record);
            return false;
        }
        // Length limits match getErrData: code and authority up to 50 characters, scope up to 100.
        String qualificationsCode = data.getQualificationsCode();
        if (!StringUtils.isEmpty(qualificationsCode)) {
            if (qualificationsCode.length() > 50) {
                record = "错误：证照编码长度不能超过50位；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
        }
        String registrationAuthority = data.getRegistrationAuthority();
        if (!StringUtils.isEmpty(registrationAuthority)) {
            if (registrationAuthority.length() > 50) {
                record = "错误：登记机关长度不能超过50位；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
        }
        String businessScope = data.getBusinessScope();
        if (!StringUtils.isEmpty(businessScope)) {
            if (businessScope.length() > 100) {
                record = "错误：经营范围长度不能超过100位；";
                errResultThreadLocal.get().put(recordKey, record);
                return false;
            }
        }
        return true;
    }

    /**
     * Processes the rows in order. Each row is validated and then inserted, and the counters and a
     * summary line go into the result map. It returns the rows that failed to insert plus every
     * row getErrData rejects.
     */
    private List<QualificationsImportDataDto> multi(List<QualificationsImportDataDto> dataList) {
        List<QualificationsImportDataDto> errData = new ArrayList<>();
        // rowNum starts at 1 and advances in finally for every row, so it ends one past the row
        // count. For example, 5 rows leave it at 6.
        int rowNum = 1;
        String resultKey = "导入结果：";
        int errNum = 0;
        int successNum = 0;

        for (QualificationsImportDataDto data : dataList) {
            String recordKey = "第" + rowNum + "条数据";
            log.info("门店资质数据-----rowNum:{}-----data:{}", rowNum, data);
            String poiName = data.getPoiName();
            try {
                if (verifyParams(data, recordKey)) {
                    // 导入资质
                    log.info("门店资质导入-----验证通过,正在处理门店资质:{}, rowNum:{}", poiName, rowNum);
                    log.info("门店资质新增操作入参-----data:{}", data);
                    // An empty string means the insert succeeded, and any other text is that row's
                    // error message.
                    String err = resolveSpuBase(data);
                    if (!StringUtils.isEmpty(err)) {
                        //失败时
                        log.info("门店资质导入-----处理异常:{}, rowNum:{}，cause：{}", data.getPoiName(), rowNum, err);
                        errResultThreadLocal.get().put(recordKey, err);
                        errData.add(data);
                        errNum++;
                    } else {
                        successNum++;
                    }

                } else {
                    // verifyParams has already recorded the message. The row reaches the returned
                    // list through getErrData rather than here.
                    errNum++;
                    continue;
                }


            } catch (Exception e) {
                errNum++;
                log.info("日志查看-----errResultThreadLocal:{}", errResultThreadLocal.get());
                errResultThreadLocal.get().put(recordKey, "错误：处理异常");
                log.info("门店资质导入-----处理异常:{}, rowNum:{}，cause：{}", data.getPoiName(), rowNum, GetErrorInfoFromException.getSimpleErrorInfoException(e));
                log.warn(GetErrorInfoFromException.getErrorInfoFromException(e));
            } finally {
                rowNum++;
            }
        }

        // Rows that failed validation are collected here in a second pass. Rows whose insert
        // failed were added inside the loop.
        errData.addAll(getErrData(dataList));

        errResultThreadLocal.get().put("errNum", errNum + "");
        errResultThreadLocal.get().put("successNum", successNum + "");
        // totalNum is stored as rowNum, one more than the rows seen, which importQualifications
        // corrects. The summary text uses rowNum - 1 directly.
        errResultThreadLocal.get().put("totalNum", rowNum + "");
        // Example: 5 rows with one invalid and four inserted give errors 1, new rows 4, total 5.
        String result = "导入成功。错误数据" + errNum + "个;新增数据" + successNum + "个;总量" + (rowNum - 1) + "个";
        errResultThreadLocal.get().put(resultKey, result);
        return errData;
    }

    /**
     * Inserts one validated row as a store-level (class 2) qualification for the current tenant.
     * It returns "" on success or an error message, and it catches its own exceptions.
     */
    public String resolveSpuBase(QualificationsImportDataDto qualificationsImportDataDto) {
        if (Objects.isNull(qualificationsImportDataDto)) {
            return "数据为空";
        }
        QualificationsDto qualificationsDto = new QualificationsDto();
        try {
            //直接新增
            qualificationsDto.setViewId(UniqueKeyGenerator.generateViewId());
            // The type is looked up again by name. If it has gone missing since validation, the
            // type id stays unset instead of failing the row.
            QualificationsTypeDto qualificationsTypeDto = qualificationsTypeMapper.getQualificationsTypeByName(qualificationsImportDataDto.getQualificationsTypeName(), tenantIdThreadLocal.get());
            if (!Objects.isNull(qualificationsTypeDto)) {
                qualificationsDto.setQualificationsTypeId(qualificationsTypeDto.getQualificationsTypeId());
            }
            qualificationsDto.setQualificationsPicture(qualificationsImportDataDto.getQualificationsPicture());
            qualificationsDto.setQualificationsCode(qualificationsImportDataDto.getQualificationsCode());
            // 是/否 for long-term map to 2/1, while 是/否 for display map to 1/2, so the two flags use
            // opposite codes for yes. Other answers leave the flag unset.
            if ("是".equals(qualificationsImportDataDto.getIsLongTerm())) {
                qualificationsDto.setIsLongTerm(2);
            }
            if ("否".equals(qualificationsImportDataDto.getIsLongTerm())) {
                qualificationsDto.setIsLongTerm(1);
            }
            qualificationsDto.setStartTime(qualificationsImportDataDto.getStartTime());
            qualificationsDto.setEndTime(qualificationsImportDataDto.getEndTime());
            qualificationsDto.setBusinessScope(qualificationsImportDataDto.getBusinessScope());
            qualificationsDto.setRegistrationAuthority(qualificationsImportDataDto.getRegistrationAuthority());
            qualificationsDto.setIssuanceTime(qualificationsImportDataDto.getIssuanceTime());

            if ("是".equals(qualificationsImportDataDto.getIsShow())) {
                qualificationsDto.setIsShow(1);
            }
            if ("否".equals(qualificationsImportDataDto.getIsShow())) {
                qualificationsDto.setIsShow(2);
            }
            qualificationsDto.setQualificationsClass(2);
            qualificationsDto.setPoiId(Long.valueOf(qualificationsImportDataDto.getPoiId()));
            qualificationsDto.setTenantId(tenantIdThreadLocal.get());
            qualificationsDto.setStatus(1);
            // The admin view id must parse as a Long. If it does not, the exception is caught
            // below and returned as this row's error.
            qualificationsDto.setCreateUser(Long.valueOf(adminUserViewIdThreadLocal.get()));
            qualificationsDto.setUpdateUser(Long.valueOf(adminUserViewIdThreadLocal.get()));
            qualificationsDto.setCreateTime(new Date());
            qualificationsDto.setUpdateTime(new Date());

            String imgNamesStr = qualificationsImportDataDto.getQualificationsPictureName();
            log.info("图片信息-{},imgNamesStr:{}", imgNamesStr);
            log.info("图片缓存信息-{},imgThreadLocal:{}", imgThreadLocal);
            if (!StringUtils.isEmpty(imgNamesStr)) {
                List<String> imgList = new ArrayList<>();
                // The picture cell is split on commas and each name is mapped to its uploaded URL,
                // dropping names with no match. For example, "a.jpg,b.jpg" with only a.jpg
                // uploaded stores one URL.
                String[] imgNames = imgNamesStr.split(",");
                Map<String, String> imgMap = imgThreadLocal.get();
                for (String imgName : imgNames) {
                    String url = imgMap.get(imgName);
                    if (url != null) {
                        imgList.add(url);
                    }
                }
                // The joined URLs replace the raw picture value copied from the sheet above.
                qualificationsDto.setQualificationsPicture(org.apache.commons.lang3.StringUtils.join(imgList, ","));
            }
            log.info("门店资质新增的数据-----qualificationsDto:{}", qualificationsDto);
            qualificationsMapper.insert(qualificationsDto);
        } catch (Exception e) {
            log.info("导入资质处理失败-{},err:{}", qualificationsImportDataDto.getPoiName(), GetErrorInfoFromException.getErrorInfoFromException(e));
            return "导入资质处理失败!" + GetErrorInfoFromException.getSimpleErrorInfoException(e);
        }
        return "";
    }

    /**
     * Pages the tenant's import records with optional filters and splits each record's stored
     * result into failed and other messages.
     */
    public Page getImportRecord(String adminUser, String startTime, String endTime, Integer status, String selectText, Integer pageSize, Integer pageNum, Integer tenantId) {
        // startPage applies to getList only. The getCount query after it runs unpaged.
        PageHelper.startPage(pageNum, pageSize);
        Date startDate = null;
        Date endDate = null;
        // The date filter applies only when both bounds are given.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(startTime) && !org.apache.commons.lang3.StringUtils.isEmpty(endTime)) {
            startDate = DateTimeUtil.parseTime(startTime, "yyyy-MM-dd");
            // The end day is moved to the start of the following day, so records made at any time
            // on the end date match.
            endDate = DateTimeUtil.addDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd"), 1);
        }

        List<QualificationsImportRecordDto> qualificationsImportRecordDtos = qualificationsImportRecordMapper.getList(adminUser, startDate, endDate, status, selectText, tenantId);
        formatMessage(qualificationsImportRecordDtos);
        // The count comes from tenantId alone, separately from the filtered list.
        QualificationsImportNumDto count = qualificationsImportRecordMapper.getCount(tenantId);
        return new Page(pageNum, pageSize, qualificationsImportRecordDtos, count);
    }

    /**
     * Returns the counts of one import record. An unknown view id gives a DTO with all counts
     * unset.
     */
    public QualificationsImportNumDto getResultCount(String viewId) {
        QualificationsImportRecordDto qualificationsImportRecordDto = qualificationsImportRecordMapper.getByViewId(viewId);
        QualificationsImportNumDto qualificationsImportNumDto = new QualificationsImportNumDto();
        if (!Objects.isNull(qualificationsImportRecordDto)) {
            qualificationsImportNumDto.setTotalNum(qualificationsImportRecordDto.getTotalNum());
            qualificationsImportNumDto.setFailedNum(qualificationsImportRecordDto.getFailedNum());
            qualificationsImportNumDto.setSuccessNum(qualificationsImportRecordDto.getSuccessNum());
        }
        return qualificationsImportNumDto;
    }

    /**
     * Attaches the uploaded error-file URL to the import record. The record must exist, and the
     * return value is always "".
     */
    public String updateImportRecord(String errDataUrl, String recordViewId) {
        QualificationsImportRecordDto qualificationsImportRecordDto = qualificationsImportRecordMapper.getByViewId(recordViewId);
        qualificationsImportRecordDto.setErrDataUrl(errDataUrl);
        qualificationsImportRecordMapper.update(qualificationsImportRecordDto);
        return "";
    }

    /**
     * Formats each record in place; a null or empty list is left as is.
     */
    private void formatMessage(List<QualificationsImportRecordDto> qualificationsImportRecordDtos) {
        if (CollectionUtils.isEmpty(qualificationsImportRecordDtos)) {
            return;
        }
        for (QualificationsImportRecordDto qualificationsImportRecordDto : qualificationsImportRecordDtos) {
            formatMessage(qualificationsImportRecordDto);
        }
    }

    /**
     * Rebuilds message lists from the record's result JSON. Entries whose value starts with 错误
     * (error) become failed messages, other non-empty entries except the summary become success
     * messages, and each message is the key followed by the value.
     */
    private void formatMessage(QualificationsImportRecordDto qualificationsImportRecordDto) {
        if (Objects.isNull(qualificationsImportRecordDto)) {
            return;
        }
        String result = qualificationsImportRecordDto.getResult();
        if (StringUtils.isEmpty(result)) {
            return;
        }
        try {
            // Parsing into LinkedHashMap keeps the keys in the order multi wrote them, so messages
            // stay in row order.
            LinkedHashMap<String, String> resultMap = JSON.parseObject(result, LinkedHashMap.class);
            List<String> failedMessageList = new ArrayList<>();
            List<String> successMessageList = new ArrayList<>();
            for (String key : resultMap.keySet()) {
                String value = resultMap.get(key);
                // Example: the key 第2条数据 with value 错误：门店编号不存在； (store id does not exist) becomes
                // one failed message joining both.
                if (!StringUtils.isEmpty(value) && value.startsWith("错误")) {
                    failedMessageList.add(key + value);
                    continue;
                }
                // The summary line, keyed 导入结果 (import result), is left out of both lists.
                if (!StringUtils.isEmpty(value) && !key.startsWith("导入结果")) {
                    successMessageList.add(key + value);

                }
            }
            qualificationsImportRecordDto.setFailedMessage(failedMessageList);
            qualificationsImportRecordDto.setSuccessMessage(successMessageList);
        } catch (Exception e) {
            log.error("格式化信息错误 spuBaseImportRecordEntity => {}", JSON.toJSONString(qualificationsImportRecordDto));
        }
    }

}
