/*
 * Manages order-transfer settings, which link a source shop to the target shops it may pass orders
 * to, plus a tenant-wide on/off switch. getList and getTransferShopConfigEditInfo build editing
 * views by combining mapper rows with shop, channel and shop-list data from other services. save
 * reconciles the chosen targets against the stored rows of each source shop, deleting rows no
 * longer chosen and batch-inserting new ones in one transaction. getBySourceShop returns a source
 * shop's targets with the offline-channel shop of the same store moved to the front.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.BaseEntity;
import com.base.server.common.model.Shop;
import com.base.server.common.model.TransferShopConfig;
import com.base.server.common.service.BaseChannelService;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.BaseShopTransferConfigService;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.vo.CityAndPoiVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopsVo;
import com.base.server.common.vo.TransferPoiConfigListVo;
import com.base.server.common.vo.TransferShopConfigEditVo;
import com.base.server.common.vo.TransferShopConfigVo;
import com.base.server.dao.mapper.BaseShopTransferConfigMapper;
import com.github.pagehelper.PageHelper;
import com.google.common.collect.Lists;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class BaseShopTransferConfigServiceImpl implements BaseShopTransferConfigService {

    private static final Logger log = LoggerFactory.getLogger(BaseShopTransferConfigServiceImpl.class);

    @Autowired
    private BaseShopTransferConfigMapper baseShopTransferConfigMapper;
    @Autowired
    private BasePoiService basePoiService;
    @Autowired
    private BaseShopService baseShopService;
    @Autowired
    private BaseTenantService baseTenantService;
    @Autowired
    private BaseChannelService baseChannelService;

    @Override
    public Integer getTransferConfigStatus(Integer tenantId) {
        // The switch is the tenant record's isTransferOrder value, so it is stored per tenant
        // rather than per shop.
        return baseTenantService.getById(tenantId.longValue()).getIsTransferOrder();
    }

    @Override
    public void updateShopTransferConfig(Integer tenantId, Integer status) {
        baseTenantService.updateShopTransferConfig(tenantId, status);
    }

    @Override
    public List<TransferPoiConfigListVo> getList(Integer tenantId, List<Long> poiIds, Integer pageNum, Integer pageSize) {
        // The tenant's shops for these fixed filter arguments are loaded once into a map, so
        // target names resolve without a query per id; a repeated shop id makes toMap throw
        // IllegalStateException.
        List<ShopsVo> shopsVos = baseShopService.getList(tenantId.longValue(), "", 0L, 0, "");
        Map<Long, ShopsVo> shopsVoMap = shopsVos.stream().collect(Collectors.toMap(ShopsVo::getShopId, l -> l));
        // Maps channel id to channel name, used for the bracketed suffix on each target shop name.
        Map<Integer, String> channelMap = baseChannelService.getAll().stream().collect(Collectors.toMap(l -> l.getId(), l -> l.getName()));
        if (pageNum != null && pageSize != null) {
            // PageHelper paging applies to the next query on this thread, so startPage must sit
            // directly before the mapper call and after the shop and channel queries; if either
            // paging value is null the full list comes back.
            PageHelper.startPage(pageNum, pageSize);
        }
        List<TransferPoiConfigListVo> list = baseShopTransferConfigMapper.getList(tenantId,poiIds);
        for (TransferPoiConfigListVo transferPoiConfigListVo : list) {
            String targetShopIds = transferPoiConfigListVo.getTargetShopIds();
            if(StringUtils.isEmpty(targetShopIds)) {
                continue;
            }
            List<String> targetShopNames = new ArrayList<>();
            // targetShopIds is a comma-joined id list. Empty pieces and ids missing from the shop
            // map are skipped, and a non-numeric piece throws NumberFormatException. For "11,,12"
            // with only shop 11 known, named A on channel B, the result is "A(B)".
            for (String s : targetShopIds.split(",")) {
                if(!StringUtils.isEmpty(s)) {
                    ShopsVo shopsVo = shopsVoMap.get(Long.valueOf(s));
                    if(shopsVo != null) {
                        String channel = channelMap.get(shopsVo.getChannelId().intValue());
                        targetShopNames.add(shopsVo.getShopName() + "(" + channel + ")");
                    }
                }
            }
            transferPoiConfigListVo.setTargetShopName(StringUtils.join(targetShopNames,","));
        }

        return list;
    }

    @Override
    public List<TransferShopConfigVo> getChannelTransferConfigList(Long poiId) {
        return baseShopTransferConfigMapper.getChannelTransferConfigList(poiId);
    }

    @Override
    public TransferShopConfigEditVo getTransferShopConfigEditInfo(Integer tenantId, List<Long> sourceIds, Boolean isBatch, Integer sourceType) {
        //查询租户下所有仓库店铺
        List<ShopCityVo> shopInfoList = getAllRepositoriesSimpleInfo(tenantId);
        log.info("获取租户下所有仓库店铺：{}", JSON.toJSONString(shopInfoList));
        TransferShopConfigEditVo transferShopConfigEditVo;
        // isBatch is unboxed here, so a null value throws NullPointerException.
        if (isBatch) {
            // Batch mode loads no stored targets: every shop is offered as unselected and the
            // selected list is not set.
            transferShopConfigEditVo = getBatchTransferConfigEditInfo(sourceIds, shopInfoList);
        } else {
            if (sourceIds.size() != 1) {
                throw new RuntimeException("error：进行单个店铺配置转单，但参数中存在多个店铺!");
            }
            transferShopConfigEditVo = getSingleShopTransferConfigEditInfo(sourceIds.get(0), shopInfoList);
        }
        transferShopConfigEditVo.setSourceType(sourceType);
        return transferShopConfigEditVo;
    }

    private TransferShopConfigEditVo getBatchTransferConfigEditInfo(List<Long> sourceIds, List<ShopCityVo> shopInfoList) {
        TransferShopConfigEditVo transferShopConfigEditVo = new TransferShopConfigEditVo();
        transferShopConfigEditVo.setNoSelectShopList(shopInfoList);
        transferShopConfigEditVo.setSourceIds(sourceIds);
        return transferShopConfigEditVo;
    }

    private TransferShopConfigEditVo getSingleShopTransferConfigEditInfo(Long shopId, List<ShopCityVo> shopInfoList) {
        TransferShopConfigEditVo transferShopConfigEditVo = new TransferShopConfigEditVo();
        //查询已配置的目标店铺
        List<ShopCityVo> selectPoiList = baseShopTransferConfigMapper.getShopInfoBySourceShopId(shopId);
        List<Long> selectShopIds = selectPoiList.stream().map(ShopCityVo::getShopId).collect(Collectors.toList());
        // Splits the tenant's shops by shop id into those already stored as targets of this source
        // and all the others.
        List<ShopCityVo> noSelectPoiList = shopInfoList.stream().filter(l -> !selectShopIds.contains(l.getShopId())).collect(Collectors.toList());
        transferShopConfigEditVo.setSourceIds(Lists.newArrayList(shopId));
        transferShopConfigEditVo.setSelectShopList(selectPoiList);
        transferShopConfigEditVo.setNoSelectShopList(noSelectPoiList);
        return transferShopConfigEditVo;
    }

    /**
     * 取租户下所有仓库店铺的简要信息
     *
     * @param tenantId
     * @return
     */
    private List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId) {
        return baseShopService.getAllRepositoriesSimpleInfo(tenantId);
    }

    @Override
    public List<CityAndPoiVo> getAllCityPoi(Integer tenantId) {
        List<PoiInfo> poiInfoList = basePoiService.getAllCityPoi(tenantId);
        List<CityAndPoiVo> cityAndPoiVos = new ArrayList<>();
        // Stores are grouped by city name, so stores under one name but with different city ids
        // are reported under the first store's id. groupingBy defines no key order, so the order
        // of cities in the result is not fixed.
        Map<String, List<PoiInfo>> map = poiInfoList.stream().collect(Collectors.groupingBy(PoiInfo::getCityName));
        for (String cityName : map.keySet()) {
            CityAndPoiVo cityAndPoiVo = new CityAndPoiVo();
            List<PoiInfo> infoList = map.get(cityName);
            if (!infoList.isEmpty()) {
                cityAndPoiVo.setPoiList(infoList);
                cityAndPoiVo.setCityName(cityName);
                cityAndPoiVo.setCityId((long) infoList.get(0).getCityId().intValue());
                cityAndPoiVos.add(cityAndPoiVo);
            }
        }
        log.info("租户下所有的城市门店为:{}", JSON.toJSONString(cityAndPoiVos));
        return cityAndPoiVos;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void save(Integer tenantId, TransferShopConfigEditVo transferShopConfigEditVo) {
        log.info("----------开始保存店铺转单配置------{}", JSON.toJSONString(transferShopConfigEditVo));
        List<Long> sourceIds = transferShopConfigEditVo.getSourceIds();
        List<Shop> shopList;
        List<Long> sourceShopIds;
        // Source type 1 treats sourceIds as store ids and uses every shop of those stores as a
        // source; any other value treats them as shop ids. The Integer is unboxed, so a null type
        // throws NullPointerException.
        if (transferShopConfigEditVo.getSourceType() == 1) {
            shopList = baseShopService.getByPoiIds(StringUtils.join(sourceIds, ","));
            sourceShopIds = shopList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        } else {
            sourceShopIds = transferShopConfigEditVo.getSourceIds();
            shopList = baseShopService.getByShopIds(sourceShopIds);
        }
        // Shop id to shop, used to copy each source shop's store id onto the new rows.
        Map<Long, Shop> shopMap = shopList.stream().collect(Collectors.toMap(BaseEntity::getId, l -> l));
        log.info("源店铺id：------------{}", JSON.toJSONString(sourceShopIds));
        List<Long> selectShopList = transferShopConfigEditVo.getSelectShopList().stream().map(ShopCityVo::getShopId).collect(Collectors.toList());
        // All stored rows for the source shops, grouped by source, so each source is reconciled
        // only against its own stored targets.
        List<TransferShopConfig> list = baseShopTransferConfigMapper.getEntities(tenantId, sourceShopIds);
        Map<Long, List<TransferShopConfig>> sourcePoiMap = list.stream().collect(Collectors.groupingBy(TransferShopConfig::getSourceShop));
        List<TransferShopConfig> insertList = new ArrayList<>();
        for (Long sourceShopId : sourceShopIds) {
            //数据库里存的门店的目标门店
            List<TransferShopConfig> transferShopConfigsInDB = sourcePoiMap.get(sourceShopId);
            List<Long> shopInBD = new ArrayList<>();
            if (transferShopConfigsInDB != null && transferShopConfigsInDB.size() > 0) {
                shopInBD = transferShopConfigsInDB.stream().map(TransferShopConfig::getTargetShop).collect(Collectors.toList());
            }
            // Each chosen target not yet stored becomes a new row, and each stored one is struck
            // from shopInBD, so whatever remains is stored but no longer chosen. Example: stored
            // [5,6] and chosen [6,7] inserts 7 and deletes 5. Because selectShop is a Long, remove
            // matches by value, not by index.
            for (Long selectShop : selectShopList) {
                if(!shopInBD.contains(selectShop)) {
                    // The new row's id comes from SnowFlakeUtils and its store id from the source
                    // shop, so every source shop id must be present in shopMap.
                    TransferShopConfig transferPoiConfig = new TransferShopConfig(SnowFlakeUtils.getId(),
                            shopMap.get(sourceShopId).getPoiId(), sourceShopId, selectShop, tenantId);
                    insertList.add(transferPoiConfig);
                } else {
                    shopInBD.remove(selectShop);
                }
            }
            //如果剩余的有值，则表示数据库存了多的配置
            if(!shopInBD.isEmpty()) {
                log.info("-------删除转单配置------,源店铺：{}，目标店铺：{}",sourceShopId, JSON.toJSONString(shopInBD));
                // Deletes run per source inside the loop, while inserts wait until every source
                // has been compared.
                baseShopTransferConfigMapper.delBySourceAndTarget(sourceShopId, shopInBD);
            }
        }
        // All new rows from every source are written in one batch, inside the transaction that
        // rolls back on any exception.
        if (!insertList.isEmpty()) {
            log.info("--------新增转单配置--------： {}", JSON.toJSONString(insertList));
            baseShopTransferConfigMapper.batchInsert(insertList);
        }
        log.info(">>>>>>>>>>>>>>>>>保存店铺转单配置完成>>>>>>>>>>>>");
    }

    @Override
    public List<TransferShopConfig> getBySourceShop(Long sourceShopId){
        Shop sourceShop = baseShopService.getById(sourceShopId);
        // The mapper's order is kept unless both the source shop record and its store's offline
        // shop exist.
        List<TransferShopConfig> targetShop = baseShopTransferConfigMapper.getBySourceShop(sourceShopId);
        if(null == sourceShop){
            return targetShop;
        } else {
            Shop offlineShop = baseShopService.getByPoiIdAndChannelId(sourceShop.getPoiId(), ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue());
            int i = 0;
            if(null == offlineShop){
                return targetShop;
            } else {
                //有线下门店时将其排到第一位
                for (TransferShopConfig transferShopConfig : targetShop) {
                    if(transferShopConfig.getTargetShop().equals(offlineShop.getId())){
                        // swap exchanges only two entries, so the old first target takes the
                        // offline shop's former slot instead of everything shifting down:
                        // [A,B,OFF] becomes [OFF,B,A]. An empty list or one without the offline
                        // shop is returned unchanged.
                        Collections.swap(targetShop,0,i);
                        break;
                    }
                    i++;
                }
                return targetShop;
            }
        }
    }

    @Override
    public List<ShopCityVo> getShopInfoByTargetShop(Long targetShop) {
        return baseShopTransferConfigMapper.getShopInfoByTargetShop(targetShop);
    }
}
