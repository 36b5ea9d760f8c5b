/*
 * Manages tenant logistics configs, each grouping a set of stores under one logistics type and
 * default. matchConfig reports which submitted stores already belong to a ready config. saveConfig
 * creates or updates a config row and inserts store rows. Its poiConfiguredList and processType
 * decide how stores that are already configured are handled. getConfigDetail and getConfigList
 * read configs back, removeConfig sets statuses, and defaultLogistics stores the tenant-wide
 * default. Store rows refer to their config through the config's viewId, which serves as configId.
 */
package com.base.server.service.logistics;

import com.base.server.common.dto.logistics.LogisticsConfigDto;
import com.base.server.common.dto.logistics.LogisticsConfigInfoDto;
import com.base.server.common.dto.logistics.LogisticsConfigListDto;
import com.base.server.common.dto.logistics.LogisticsConfiguredPoiDto;
import com.base.server.common.dto.logistics.PoiLogisticsConfigDto;
import com.base.server.common.service.logistics.LogisticsConfigService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.logistics.BaseLogisticsConfigDao;
import com.base.server.dao.mapper.logistics.BaseLogisticsConfigPoiDao;
import com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import com.base.server.entity.logistics.BaseLogisticsConfig;
import com.base.server.entity.logistics.BaseLogisticsConfigPoi;
import com.base.server.entity.logistics.BaseLogisticsTenant;
import com.base.server.pojo.bo.logistics.LogisticsConfiguredPoi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class LogisticsConfigServiceImpl implements LogisticsConfigService {

    private static final Logger log = LoggerFactory.getLogger(LogisticsConfigServiceImpl.class);

    @Autowired
    private BaseLogisticsConfigDao baseLogisticsConfigDao;

    @Autowired
    private BaseLogisticsConfigPoiDao baseLogisticsConfigPoiDao;

    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Override
    public List<LogisticsConfiguredPoiDto> matchConfig(LogisticsConfigDto logisticsConfigDto) {
        // An empty result is returned when no stores were submitted or none are configured.
        List<LogisticsConfiguredPoiDto> result = new ArrayList<>();

        List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList = logisticsConfigDto.getPoiLogisticsConfigDtoList();

        if(CollectionUtils.isEmpty(poiLogisticsConfigDtoList)){
            return result;
        }

        //查询配置好的门店列表
        List<LogisticsConfiguredPoi> logisticsConfiguredPoiList = baseLogisticsConfigDao.selectReadyListByType(logisticsConfigDto.getTenantId(),logisticsConfigDto.getLogisticsType(),logisticsConfigDto.getConfigId());
        if(!CollectionUtils.isEmpty(logisticsConfiguredPoiList)) {
            // Stores are matched by poiId. Every match adds a copy of the configured entry, so a
            // store that repeats in either list gives repeated results.
            for (PoiLogisticsConfigDto poiLogisticsConfigDto : poiLogisticsConfigDtoList) {
                for (LogisticsConfiguredPoi configuredPoi : logisticsConfiguredPoiList) {
                    if (poiLogisticsConfigDto.getPoiId().equals(configuredPoi.getPoiId())) {
                        LogisticsConfiguredPoiDto logisticsConfiguredPoiDto = new LogisticsConfiguredPoiDto();
                        BeanUtils.copyProperties(configuredPoi, logisticsConfiguredPoiDto);
                        result.add(logisticsConfiguredPoiDto);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void saveConfig(LogisticsConfigDto logisticsConfigDto) {
        // One timestamp is shared by the config row and every store row inserted in this call.
        Date date = new Date();
        String defaultLogistics = logisticsConfigDto.getDefaultLogistics();
        BaseLogisticsConfig baseLogisticsConfig = new BaseLogisticsConfig();
        BeanUtils.copyProperties(logisticsConfigDto, baseLogisticsConfig);
        List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList = logisticsConfigDto.getPoiLogisticsConfigDtoList();
        List<PoiLogisticsConfigDto> poiConfiguredList = logisticsConfigDto.getPoiConfiguredList();
        Long configId = logisticsConfigDto.getConfigId();
        Long tenantId = logisticsConfigDto.getTenantId();
        String processType = logisticsConfigDto.getProcessType();
        // Only the exact value "ignored" selects ignore mode. Any other value, null included,
        // makes already configured stores follow this config.
        boolean ignored = "ignored".equals(processType);
        // Filled by saveLogisticsConfigPoi. Each path below calls it at most once, so it always
        // starts empty.
        List<BaseLogisticsConfigPoi> list = new ArrayList<>();
        //保存新增配置
        if (configId == null) {
            // A new config gets a generated viewId, which then serves as configId for its store
            // rows.
            configId = saveLogisticsConfig(date, baseLogisticsConfig);
        } else {
            baseLogisticsConfig.setViewId(configId);
            // When editing, the config row is updated by viewId. Its store rows then get the same
            // status update that removeConfig applies.
            baseLogisticsConfigDao.updateOneByViewId(baseLogisticsConfig);
            baseLogisticsConfigPoiDao.updateListStatusByConfigId(configId);
        }

        //配置中没有门店
        if (CollectionUtils.isEmpty(poiLogisticsConfigDtoList)) {
            log.info("this config  don't have any poi!");
            return;
        }

        //不存在已经配置的门店(或者处于编辑模式)
        if (CollectionUtils.isEmpty(poiConfiguredList)) {
            log.info("this config don't have any configured poi!");
            saveLogisticsConfigPoi(date, configId, tenantId, list, poiLogisticsConfigDtoList, defaultLogistics);
            return;
        }

        //存在已经配置的门店，判断用户选择的是否忽略已经配置的门店需要重新配置的门店
        List<Long> poiConfiguredIdList = poiConfiguredList.stream().map(PoiLogisticsConfigDto::getViewId).collect(Collectors.toList());

        //计算当前配置中不在已配置门店集合内的门店
        List<PoiLogisticsConfigDto> ignoredList = getIgnoredList(poiLogisticsConfigDtoList, poiConfiguredList);

        //用户选择不忽略已经配置的门店，则按当前配置更新已配置的门店
        if (!ignored) {
            log.info("user choose don't ignored!");
            baseLogisticsConfigPoiDao.updateListByConfigId(poiConfiguredIdList, configId);
        }

        //配置中要求新增门店，则直接新增
        if (!CollectionUtils.isEmpty(ignoredList)) {
            // In both modes only stores without a conflict get new rows; conflicting stores are
            // never inserted here.
            saveLogisticsConfigPoi(date, configId, tenantId, list, ignoredList, defaultLogistics);
        }
    }

    private void saveLogisticsConfigPoi(Date date, Long configId, Long tenantId, List<BaseLogisticsConfigPoi> list, List<PoiLogisticsConfigDto> ignoredList, String defaultLogistics) {
        // Properties are copied first, so the setters below override any same-named values from
        // the DTO. Each row gets its own generated viewId, status 1 and the config's default
        // logistics.
        for (PoiLogisticsConfigDto poiLogisticsConfigDto : ignoredList) {

            BaseLogisticsConfigPoi baseLogisticsConfigPoi = new BaseLogisticsConfigPoi();

            BeanUtils.copyProperties(poiLogisticsConfigDto, baseLogisticsConfigPoi);

            baseLogisticsConfigPoi.setCreateTime(date);
            baseLogisticsConfigPoi.setUpdateTime(date);
            baseLogisticsConfigPoi.setStatus((byte) 1);
            baseLogisticsConfigPoi.setConfigId(configId);
            baseLogisticsConfigPoi.setTenantId(tenantId);
            baseLogisticsConfigPoi.setViewId(UniqueKeyGenerator.generateViewId());

            //门店沿用配置中的默认配送方式
            baseLogisticsConfigPoi.setDefaultLogistics(defaultLogistics);
            list.add(baseLogisticsConfigPoi);
        }
        // One batch insert. Both callers pass a non-empty store list, so the list is never empty
        // here.
        baseLogisticsConfigPoiDao.insertList(list);
    }

    @NotNull
    private Long saveLogisticsConfig(Date date, BaseLogisticsConfig baseLogisticsConfig) {
        baseLogisticsConfig.setCreateTime(date);
        baseLogisticsConfig.setUpdateTime(date);
        baseLogisticsConfig.setStatus((byte) 1);
        // The generated viewId is returned to become the configId of the store rows.
        Long viewId = UniqueKeyGenerator.generateViewId();
        baseLogisticsConfig.setViewId(viewId);
        baseLogisticsConfigDao.insert(baseLogisticsConfig);
        return viewId;
    }

    /**
     * 获取配置中不在已配置门店集合内的门店结果集
     *
     * @param poiLogisticsConfigDtoList 配置中门店集合
     * @param poiConfiguredList         已经配置好的门店集合
     * @return 配置中不在已配置门店集合内的门店集合
     */
    private List<PoiLogisticsConfigDto> getIgnoredList(List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList, List<PoiLogisticsConfigDto> poiConfiguredList) {
        // Matches by poiId and keeps the submitted order. For example, submitted poiIds [1, 2, 3]
        // with configured [2] give the entries for 1 and 3.
        List<PoiLogisticsConfigDto> ignoredResult = new ArrayList<>();
        for (PoiLogisticsConfigDto poiLogisticsConfigDto : poiLogisticsConfigDtoList) {
            boolean flag = true;
            for (PoiLogisticsConfigDto configDto : poiConfiguredList) {
                if (poiLogisticsConfigDto.getPoiId().equals(configDto.getPoiId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                ignoredResult.add(poiLogisticsConfigDto);
            }
        }
        return ignoredResult;
    }

    @Override
    public LogisticsConfigDto getConfigDetail(Long configId) {
        LogisticsConfigDto logisticsConfigDto = new LogisticsConfigDto();
        // A missing config row gives the empty DTO.
        BaseLogisticsConfig baseLogisticsConfig = baseLogisticsConfigDao.selectOneByViewId(configId);
        if (baseLogisticsConfig == null) {
            return logisticsConfigDto;
        }
        // Read before the config is copied, and only after the config row is known to exist.
        List<BaseLogisticsConfigPoi> list = baseLogisticsConfigPoiDao.selectListByConfigId(configId);
        BeanUtils.copyProperties(baseLogisticsConfig, logisticsConfigDto);
        logisticsConfigDto.setConfigId(baseLogisticsConfig.getViewId());
        // The store list is never null, even when the config has no stores.
        logisticsConfigDto.setPoiLogisticsConfigDtoList(new ArrayList<>());
        if (!CollectionUtils.isEmpty(list)) {
            List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList = new ArrayList<>();
            list.forEach(e -> {
                PoiLogisticsConfigDto poiLogisticsConfigDto = new PoiLogisticsConfigDto();
                BeanUtils.copyProperties(e, poiLogisticsConfigDto);
                poiLogisticsConfigDtoList.add(poiLogisticsConfigDto);
                // Overwritten for each store row in turn, so the last row's value wins. Rows
                // written by one saveConfig call share a single value.
                logisticsConfigDto.setDefaultLogistics(e.getDefaultLogistics());
            });
            logisticsConfigDto.setPoiLogisticsConfigDtoList(poiLogisticsConfigDtoList);
        }
        // Always empty on read, since conflicts are only known at save time.
        logisticsConfigDto.setPoiConfiguredList(new ArrayList<>());
        return logisticsConfigDto;
    }

    @Override
    public LogisticsConfigInfoDto getConfigList(Long tenantId, String logisticsType) {
        LogisticsConfigInfoDto logisticsConfigInfoDto = new LogisticsConfigInfoDto();
        List<LogisticsConfigListDto> result = new ArrayList<>();
        // The poiCount of each returned row is replaced by a separate count query per config, so
        // one extra query runs for each config.
        List<LogisticsConfigListDto> logisticsConfigListDtos = baseLogisticsConfigDao.selectPoiCount(tenantId, logisticsType);
        if (!CollectionUtils.isEmpty(logisticsConfigListDtos)) {
            for (LogisticsConfigListDto logisticsConfigListDto : logisticsConfigListDtos) {
                int poiCount = baseLogisticsConfigPoiDao.selectPoiCountByConfigId(logisticsConfigListDto.getConfigId());
                logisticsConfigListDto.setPoiCount(poiCount);
            }
            result.addAll(logisticsConfigListDtos);
        }
        logisticsConfigInfoDto.setList(result);

        BaseLogisticsTenant baseLogisticsTenant = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        // With no tenant row, the default logistics field is left unset.
        if (baseLogisticsTenant != null) {
            logisticsConfigInfoDto.setDefaultLogistics(baseLogisticsTenant.getDefaultLogistics());
        }
        return logisticsConfigInfoDto;
    }

    @Override
    public void removeConfig(Long configId) {
        // Sets the config status to 0, then runs on its store rows the same status update that
        // saveConfig uses when editing.
        baseLogisticsConfigDao.updateStatusByViewId(configId, 0);
        baseLogisticsConfigPoiDao.updateListStatusByConfigId(configId);
    }

    @Override
    public String defaultLogistics(String logisticsType, Long tenantId) {
        BaseLogisticsTenant baseLogisticsTenant = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);

        // No tenant row means null is returned and nothing is updated.
        if (baseLogisticsTenant == null) {
            return null;
        }
        baseLogisticsTenantMapper.updateDefaultLogisticsByTenantId(tenantId, logisticsType);

        // "closed" is stored as given but reported back as an empty string.
        if ("closed".equals(logisticsType)) {
            return "";
        }
        return logisticsType;
    }
}
