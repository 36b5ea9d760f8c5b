/*
 * Serves Poi records over Dubbo, mostly by passing calls straight to PoiDao and PoiMapper, and
 * adds a few steps of its own. Saving inserts or updates a Poi and, for new shop, warehouse or
 * factory types, creates a linked Shop. It then rewrites the tenant's city list in Redis. The
 * paged list methods call PageHelper.startPage just before the one mapper query that should be
 * paged, then fill in group names or totals. Report methods copy Poi names onto rows the caller
 * supplies and compute gross profit and gross profit rate from each row's amounts.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.enums.PoiTypeEnum;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.CityEntity;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.utils.RedisClientUtil;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.CityPoiVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.OfflineModelData;
import com.base.server.common.vo.OperationalDataVo;
import com.base.server.common.vo.PoiApproveVo;
import com.base.server.common.vo.PoiChannelVo;
import com.base.server.common.vo.PoiCityVo;
import com.base.server.common.vo.PoiDataVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.PoiListVo;
import com.base.server.common.vo.PoiOfUser;
import com.base.server.dao.PoiDao;
import com.base.server.dao.ShopDao;
import com.base.server.dao.mapper.AssociationsStrategyMapper;
import com.base.server.dao.mapper.PoiGroupMapper;
import com.base.server.dao.mapper.PoiGroupPoiMapper;
import com.base.server.dao.mapper.PoiMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.base.server.common.constants.PageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class BasePoiServiceImpl implements BasePoiService {
    private static final Logger log = LoggerFactory.getLogger(BasePoiServiceImpl.class);

    @Autowired
    private PoiDao poiDao;
    @Autowired
    private PoiMapper poiMapper;
    @Autowired
    private AssociationsStrategyMapper associationsStrategyMapper;

    @Autowired
    private ShopDao shopDao;
    @Autowired
    private ShopMapper shopMapper;
    @Autowired
    private BaseCityService baseCityService;

    @Autowired
    private PoiGroupPoiMapper poiGroupPoiMapper;

    @Autowired
    private PoiGroupMapper poiGroupMapper;

    @Override
    public Poi getById(Long id) {
        return poiDao.getById(id);
    }

    @Transactional
    public Map<String, Object> save(Poi poi) {
        Map<String, Object> params = new HashMap<>();

        Poi poiDB = poiDao.getById(poi.getId());

        Shop shop = new Shop();
        if (poiDB == null) {
            poiDao.insert(poi);

            shop.setViewId(UniqueKeyGenerator.generateViewId());
            shop.setTenantId(poi.getTenantId());
            shop.setPoiId(poi.getId());
            shop.setCity(poi.getCityId());
            shop.setName(poi.getName());
            shop.setAddress(poi.getAddress());
            shop.setPhone(poi.getPhone());
            shop.setStatus(2);
            shop.setLon(poi.getLon());
            shop.setLat(poi.getLat());
            //门店类型
            int type = poi.getType();
            if (type == PoiTypeEnum.SHOP.getValue() || type == PoiTypeEnum.WAREHOUSE.getValue()) {
                shop.setChannelId(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue());
                shopDao.insert(shop);
                params.put("shopId", shop.getId());
            }
            if (type == PoiTypeEnum.FACTORY.getValue()) {
                shop.setChannelId(ChannelEnum.CHANNEL_GYL.getValue());
                shopDao.insert(shop);
                params.put("shopId", shop.getId());
            }
        } else {
            poiDao.update(poi);
            shopDao.updateLatAndLonByPoiIdAndStatus(poi.getId(), poi.getLat(), poi.getLon(), poi.getAddress(), poi.getCityId(), poi.getName(), "1,2");
        }
        params.put("poi", poi);
        List<CityEntity> list = baseCityService.getCityShop(poi.getTenantId());
        RedisClientUtil.hset("tenantcity_", poi.getTenantId() + "", JSON.toJSONString(list));
        return params;
    }

    public List<Poi> getByTenantId(Long tenantId, int status) {
        return poiDao.getList(tenantId, status, "", "");

    }

    public List<Poi> getByTenantIdAndType(Long tenantId, int status, String types) {
        return poiDao.getList(tenantId, status, types, "");
    }

    public List<Poi> getList(Long tenantId, int status, String types, String selectText, String city) {
        return poiDao.getList(tenantId, status, types, selectText);
    }

    /**
     * A blank shopIds returns an empty page with total 0 before any query runs. Only role 30
     * narrows the query to the Poi ids found for shopIds; for every other role poiList stays null
     * when passed to the mapper.
     */
    public PoiListVo getList1(Long tenantId, int status, String types, String selectText, String city, Long adminUserId, Integer adminUserRole, int pageIndex, int pageSize, String shopIds, String shopProperties, String poiGroupId) {
        PoiListVo pageInfo = new PoiListVo();
        if (StringUtil.isBlank(shopIds)) {
            pageInfo.setPage(new ArrayList<>());
            pageInfo.setTotal((long) 0);
            return pageInfo;
        }
        List<Long> poiList = null;
        if (null != adminUserRole && adminUserRole == 30) {
            poiList = poiMapper.getPoiListByAdminUserId(shopIds);
        }

        // startPage applies to the next query only, so it must sit directly before getListPage.
        // The group lookups below are then not paged, and page.getTotal() reports the count for
        // the paged query.
        Page page = PageHelper.startPage(pageIndex, pageSize);
        List<Poi> list = poiMapper.getListPage(tenantId, status, types, selectText, city, poiList, adminUserRole, adminUserId, shopProperties, poiGroupId);
        log.info("base端---list {}", list);
        // 处理门店组名字段
        if (CollectionUtils.isNotEmpty(list)) {
            for (Poi poi : list) {
                List<String> poiGroupNames = new ArrayList<>();
                String poiGroupNameStr = "";
                // Each Poi on the page costs one or two extra queries. Group names are
                // comma-joined, for example groups "North" and "East" give "North,East". A Poi
                // with no group ids keeps its existing poiGroupNames. A Poi whose group ids match
                // no group rows gets "".
                List<Long> poiGIds = poiGroupPoiMapper.getPoiGroupIdsByPoiId(poi.getId());
                if (CollectionUtils.isNotEmpty(poiGIds)) {
                    List<PoiGroupDto> poiGroupDtos = poiGroupMapper.getPoiGroupInfoByPoiGroupIds(poiGIds);
                    if (CollectionUtils.isNotEmpty(poiGroupDtos)) {
                        for (PoiGroupDto poiGroupDto : poiGroupDtos) {
                            poiGroupNames.add(poiGroupDto.getPoiGroupName());
                        }
                        poiGroupNameStr = StringUtils.join(poiGroupNames, ",");
                    }
                    poi.setPoiGroupNames(poiGroupNameStr);
                }
            }
        }
        log.info("base端8888898---list {}", list);
        pageInfo.setPage(list);
        pageInfo.setTotal(page.getTotal());
        log.info("base端6666666---list {}", pageInfo);
        return pageInfo;
    }

    public Poi getByPoiId(Long poiId) {
        return poiDao.getById(poiId);
    }

    public List<CityPoiVo> getCityPoiVoListByAdminUserId(String shopIds, String poiType) {
        return poiDao.getCityPoiVoListByAdminUserId(shopIds, poiType);
    }

    /**
     * Turns poiType into an int, maps it to PoiTypeEnum and passes that enum's display text to the
     * mapper, not the number.
     */
    @Override
    public List<CityPoiNewVo> getCityPoiListByAdminUserId(String shopIds, String poiType) {
        return poiMapper.getCityPoiListByAdminUserId(shopIds, PoiTypeEnum.getByValue(StringUtil.toIntValue(poiType)).getDisplay());
    }

    public List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String shopIds, String poiType, Integer channelId) {
        return poiMapper.getCityPoiShopListByAdminUserId(shopIds, PoiTypeEnum.getByValue(StringUtil.toIntValue(poiType)).getDisplay(), channelId);
    }

    public Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId) {
        return poiDao.getOnlineTradePoiByCityIdTenantId(cityId, tenantId);
    }

    public List<PoiOfUser> getPoiByShops(String shopIds) {
        return poiMapper.getPoiByShops(shopIds);
    }

    /**
     * Parses each row's poiId string as a Long, which throws NumberFormatException for non-numeric
     * text. It deduplicates the ids so all Pois load in one batch query. Rows whose Poi is not
     * found are skipped and keep their name and profit fields as given. A null Poi name becomes
     * "".
     */
    public List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataVoList) {
        if (CollectionUtils.isNotEmpty(poiDataVoList)) {
            List<Long> poiIds = poiDataVoList.stream().map(l -> Long.valueOf(l.getPoiId())).distinct().collect(Collectors.toList());
            Map<Long, Poi> poiMap = poiMapper.getPoiByIds(poiIds);
            for (PoiDataVo poiDataVo : poiDataVoList) {
                Poi poi = poiMap.get(Long.valueOf(poiDataVo.getPoiId()));
                if (poi == null) {
                    continue;
                }
                poiDataVo.setPoiName(Optional.ofNullable(poi.getName()).orElse(""));
                poiDataVo.setPoiCity(poiDataVo.getPoiCity());
                poiDataVo.setGrossProfit(getGrossProfit(poiDataVo));
                poiDataVo.setGrossProfitRate(getGrossProfitRate(poiDataVo));

            }

        }

        return poiDataVoList;
    }

    @Override
    public List<Long> getAllListByTenantId(Long tenantId) {
        return poiMapper.getAllListByTenantId(tenantId);
    }

    public List<Long> getPoiListByAdminUserId(String shopIds) {
        return poiMapper.getPoiListByAdminUserId(shopIds);
    }

    public Long getPoiIdByShop(Long shopId) {
        return poiMapper.getPoiIdByShop(shopId);
    }

    public Map<Long, Poi> getPoiByIds(List ids) {
        return poiMapper.getPoiByIds(ids);

    }

    public List<DashboardPoiVo> getDashboardPoiVo(Long tenantId) {
        return poiMapper.getDashboardPoiVo(tenantId);
    }

    public List<Poi> getPoiByIdList(List<Long> idList) {
        return poiMapper.getPoiByIdList(idList);
    }

    public List<PoiCityVo> cityPoiList(Long id, Long tenantId) {
        return poiMapper.cityPoiList(id, tenantId);
    }

    public PoiChannelVo getPoiChannelVoMap(Long poiId) {
        return poiMapper.getPoiChannelVoMap(poiId);
    }

    public List<Long> getPoiList(OperationalDataVo operationalDataVo) {
        return poiMapper.getPoiList(operationalDataVo);
    }

    @Override
    public List<Poi> getByCityIdList(Long cityId, Long tenantId, String poiIds) {
        return poiMapper.getByCityIdList(tenantId, cityId, poiIds);
    }

    public int updatePolStatus(Long poiId, Long status) {
        return poiMapper.updatePolStatus(poiId, status);
    }

    public void updateStationByPoiId(String poiId, String stationCommonId, String stationChannelId, String merchantId) {
        poiDao.updateStationByPoiId(poiId, stationCommonId, stationChannelId, merchantId);
    }

    @Override
    public List<PoiInfo> getAllCityPoi(Integer tenantId) {
        return getCityPoi(tenantId, null);
    }

    public int getCityCount(Long tenantId) {
        return poiMapper.getCityCount(tenantId);
    }

    public int getPoiCount(Long tenantId) {
        return poiMapper.getPoiCount(tenantId);
    }

    public Long getCityIdByPoiId(Long poiId) {
        return poiMapper.getCityIdPoiId(poiId);
    }

    public Poi getPoiBySinceCode(Long tenantId, String sinceCode) {
        return poiMapper.getPoiBySinceCode(tenantId, sinceCode);
    }

    public List<Poi> getPoiBySinceCodes(Long tenantId, List<String> sinceCodes) {
        return poiMapper.getPoiBySinceCodes(tenantId, sinceCodes);
    }

    public List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIds) {
        return poiMapper.getByTenantIdCityIdsAndStatusList(tenantId, cityIds);
    }

    public List<PoiInfo> getCityPoi(Integer tenantId, Integer cityId) {
        return poiMapper.getCityPoi(tenantId, cityId);
    }

    /**
     * Null statuses are dropped before joining, so [1, null, 3] becomes "1,3".
     */
    public List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> poiStatusList) {
        String status = Joiner.on(",").skipNulls().join(poiStatusList);

        return poiMapper.getByTenantIdCityIdAndStatusList(tenantId, cityId, status);
    }

    /**
     * Runs one getById per row. Rows whose Poi is not found keep their existing poiName.
     */
    public List<OfflineModelData> offlineModelData(List<OfflineModelData> offlineModelDataList, long adminUserId) {
        if (CollectionUtils.isNotEmpty(offlineModelDataList)) {
            for (OfflineModelData offlineModelData : offlineModelDataList) {
                Poi poiInfo = poiDao.getById(offlineModelData.getPoiId());
                if (null != poiInfo) {
                    offlineModelData.setPoiName(poiInfo.getName());
                }
            }
        }
        return offlineModelDataList;
    }

    public List<Poi> getPoiList() {
        return poiDao.getPoiList();
    }

    public List<Map<String, Object>> getFactoryList(Long tenantId) {
        return poiDao.getFactoryList(tenantId);
    }

    public Poi getNameById(Long id) {
        return poiDao.getNameById(id);
    }

    /**
     * Deletes each id on its own, so one failure does not stop the rest. A thrown exception counts
     * the same as a false result. Only successful deletes get a delRecord entry stamped with
     * userId and the current time. The result is success only when every id succeeds. For example,
     * 5 ids with 2 failures give an error reporting "2条数据删除失败". An empty array counts as success
     * because 0 equals length 0.
     */
    public Result delPoi(Long[] poiId, Long userId) {
        boolean delResult;
        int successCount = 0;
        int failCount = 0;
        for (int i = 0; i < poiId.length; i++) {
            delResult = false;
            try {
                delResult = poiMapper.delPoi(poiId[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delResult) {
                successCount++;
                poiMapper.delRecord(poiId[i], userId, new Date());
            } else {
                failCount++;
            }

        }
        if (successCount == poiId.length) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR, failCount + "条数据删除失败，请刷新后重新操作");
    }

    public Map<String, Object> approvalList(PoiApproveDto poiApproveDto) {
        // Only when both bounds are non-empty are they widened to whole days by appending "
        // 00:00:00" and " 23:59:59". If either is empty, both are passed on unchanged.
        if (!poiApproveDto.getStartTime().equals("") && !poiApproveDto.getEndTime().equals("")) {
            poiApproveDto.setStartTime(poiApproveDto.getStartTime() + " 00:00:00");
            poiApproveDto.setEndTime(poiApproveDto.getEndTime() + " 23:59:59");
        }
        // The page limit binds to approvalList, the next query. Wrapping the returned list in
        // PageInfo is how the total row count is read.
        PageHelper.startPage(poiApproveDto.getPageIndex(), poiApproveDto.getPageSize());
        List<PoiApproveVo> poiList = poiMapper.approvalList(poiApproveDto);
        PageInfo<PoiApproveVo> pageInfo = new PageInfo<>(poiList);
        long total = pageInfo.getTotal();
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("poiList", poiList);
        tempMap.put("total", total);
        return tempMap;
    }

    public Integer poiUnauditedNum(Long tenantId) {
        return poiMapper.poiUnauditedNum(tenantId);
    }

    /**
     * A null actualIncome gives 0. Type 1 subtracts spreadFee and every other type subtracts
     * factorySupplierPrice. For example, income 100 with spreadFee 30 gives 70.
     */
    public BigDecimal getGrossProfit(PoiDataVo poiDataVo) {
        log.info("==========" + poiDataVo);
        if (poiDataVo.getActualIncome() == null) {
            return BigDecimal.ZERO;
        }
        if (poiDataVo.getPoiType() == 1) {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getSpreadFee());
        } else {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getFactorySupplierPrice());
        }
    }

    /**
     * A null or zero actualIncome returns 0 before the division, which would otherwise throw. Type
     * 1 subtracts supplierPrice here, not the spreadFee used in getGrossProfit. The quotient keeps
     * 4 decimals with rounding mode 4 (HALF_UP) and is then scaled to a percentage. For example,
     * income 200 and supplierPrice 150 give 50/200 = 0.2500, times 100 = 25.0000.
     */
    public BigDecimal getGrossProfitRate(PoiDataVo poiDataVo) {
        log.info("==========" + poiDataVo);
        if (poiDataVo.getActualIncome() == null || poiDataVo.getActualIncome().compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        if (poiDataVo.getPoiType() == 1) {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getSupplierPrice()).divide(poiDataVo.getActualIncome(), 4, 4).multiply(BigDecimal.valueOf(100));
        } else {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getFactorySupplierPrice()).divide(poiDataVo.getActualIncome(), 4, 4).multiply(BigDecimal.valueOf(100));

        }
    }

    public PageResult selectPoiListByPoiList(Integer pageIndex, Integer pageSize, Long tenantId, int status, String types, String selectText, String cityId, List<Long> poiList, Integer adminUserRole, Long adminUserId) {
        // Paging is applied only when pageIndex is non-null and non-zero; otherwise the whole list
        // is returned in one page.
        if (!Objects.nonNull(pageIndex) || pageIndex == 0) {
        } else {
            PageHelper.startPage(pageIndex, pageSize);
        }

        // Passes role 30 and an empty string as the last argument, whatever adminUserRole was
        // passed in.
        List<Poi> list = poiMapper.getList(tenantId, status, types, selectText, cityId, poiList, 30, adminUserId, "");
        PageInfo<Poi> pageInfo = new PageInfo<>(list);
        // An empty result returns a PageResult of zeros instead of echoing the requested pageIndex
        // and pageSize.
        if (CollectionUtils.isEmpty(list)) {
            return new PageResult(list, 0, 0, 0L, 0);
        }
        return new PageResult(list, pageIndex, pageSize, pageInfo.getTotal(), pageInfo.getPages());
    }

    /**
     * Resolves in two queries: the tenant's shop ids give Poi ids through shopMapper, and those
     * Poi ids give the Poi rows.
     */
    public List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds) {
        List<Long> poiIds = shopMapper.getShopsByTenantIdAndIds(tenantId, shopIds);

        return poiMapper.getByTenantIdPoiIds(tenantId, poiIds);
    }

}
