/*
 * Serves a store's logistics settings to remote callers. getPoiInfo returns the saved per-store
 * config for a logistics type. When no config is saved, it builds one from the store record plus
 * fixed defaults. getDefaultLogistics chooses the logistics type a store should use from three
 * inputs: the tenant's default, the store's channel rows and whether a SELF config row exists.
 * Region codes are turned into display names through dictionary lookups of type "Region".
 */
package com.base.server.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsConfigInfoDto;
import com.base.server.common.model.Poi;
import com.base.server.common.service.logistics.LogisticsConfigPoiService;
import com.base.server.common.utils.StringUtil;
import com.base.server.dao.PoiDao;
import com.base.server.dao.mapper.SysDictMapper;
import com.base.server.dao.mapper.logistics.BaseLogisticsConfigPoiDao;
import com.base.server.dao.mapper.logistics.BaseLogisticsPoiChannelDao;
import com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import com.base.server.entity.logistics.BaseLogisticsPoiChannel;
import com.base.server.entity.logistics.BaseLogisticsTenant;
import com.base.server.enums.LogisticsTypeEnum;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class LogisticsConfigPoiServiceImpl implements LogisticsConfigPoiService {
    private static final Logger log = LoggerFactory.getLogger(LogisticsConfigPoiServiceImpl.class);

    @Autowired
    private BaseLogisticsConfigPoiDao baseLogisticsConfigPoiDao;

    @Autowired
    private PoiDao poiDao;

    @Autowired
    private SysDictMapper sysDictMapper;

    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Autowired
    private BaseLogisticsPoiChannelDao baseLogisticsPoiChannelDao;

    @Override
    public PoiLogisticsConfigInfoDto getPoiInfo(Long poiId, String logisticsType) {
        // A null here means the store has no saved config for this type, so the DTO is filled from
        // the store record instead.
        PoiLogisticsConfigInfoDto poiLogisticsConfigInfoDto = baseLogisticsConfigPoiDao.selectPoiLogisticsInfoByPoiId(poiId, logisticsType);
        if (poiLogisticsConfigInfoDto == null) {
            poiLogisticsConfigInfoDto = new PoiLogisticsConfigInfoDto();
            Poi poi = poiDao.getById(poiId);
            // getDataValue is called directly on each lookup result, so every region code must
            // have a "Region" dictionary entry or this throws NullPointerException.
            String province = sysDictMapper.findByTypeAndCode("Region", poi.getProvinceCode()).getDataValue();
            String city = sysDictMapper.findByTypeAndCode("Region", poi.getCityCode()).getDataValue();
            String district = sysDictMapper.findByTypeAndCode("Region", poi.getDistrictCode()).getDataValue();
            // The joined region names are removed wherever they occur in the store's address. For
            // example, names "A", "B", "C" and address "ABCRoad 5" give the address "Road 5".
            String addressTmp = province.concat(city).concat(district);
            String address = poi.getAddress();
            poiLogisticsConfigInfoDto.setProvince(province);
            poiLogisticsConfigInfoDto.setCity(city);
            poiLogisticsConfigInfoDto.setDistrict(district);
            poiLogisticsConfigInfoDto.setAddress(address.replace(addressTmp, ""));
            // A config built this way uses fixed string defaults: goods weight "1", tips "5" and
            // method "lowest".
            poiLogisticsConfigInfoDto.setGoodsWeight("1");
            poiLogisticsConfigInfoDto.setTips("5");
            poiLogisticsConfigInfoDto.setMethod("lowest");
        } else {
            // Saved rows hold region codes, which are swapped for display names here. SELF rows
            // are returned with their stored values.
            if (!"SELF".equals(logisticsType)) {
                String province = sysDictMapper.findByTypeAndCode("Region", poiLogisticsConfigInfoDto.getProvince()).getDataValue();
                String city = sysDictMapper.findByTypeAndCode("Region", poiLogisticsConfigInfoDto.getCity()).getDataValue();
                String district = sysDictMapper.findByTypeAndCode("Region", poiLogisticsConfigInfoDto.getDistrict()).getDataValue();
                poiLogisticsConfigInfoDto.setProvince(province);
                poiLogisticsConfigInfoDto.setCity(city);
                poiLogisticsConfigInfoDto.setDistrict(district);
            }

        }
        return poiLogisticsConfigInfoDto;
    }

    @Override
    public String getDefaultLogistics(Long tenantId, Long poiId) {
        String self = "SELF";
        // The tenant row must exist, because getDefaultLogistics is called on it without a null
        // check.
        BaseLogisticsTenant baseLogisticsTenant = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels = baseLogisticsPoiChannelDao.selectListByPoiId(poiId);
        PoiLogisticsConfigInfoDto poiLogisticsConfigInfoDto = baseLogisticsConfigPoiDao.selectPoiLogisticsInfoByPoiId(poiId, self);

        boolean empty = CollectionUtils.isEmpty(baseLogisticsPoiChannels);
        String defaultLogistics = baseLogisticsTenant.getDefaultLogistics();

        // The tenant default SELF is returned only when the store also has a SELF config row.
        // Otherwise the store's channels decide.
        if (self.equals(defaultLogistics) && poiLogisticsConfigInfoDto != null) {
            return self;
        }

        //配置中没有门店的所有物流配置列表
        String result = self;
        // If the store has no channels, the result stays SELF whatever the tenant default is.
        if (!empty) {
            //商家没有设置默认配送方式或者设置默认的配送方式却又不存在，封装返回字段
            if (StringUtil.isBlank(defaultLogistics)) {
                result = getSysDefaultString(baseLogisticsPoiChannels);
            } else {
                //查询出所有配置的配送方式
                boolean contains = baseLogisticsPoiChannels.stream().map(BaseLogisticsPoiChannel::getLogisticsType).distinct().collect(Collectors.toList()).contains(defaultLogistics);
                // The tenant default is used only when one of the store's channels has exactly
                // that type. Otherwise the lowest-valued channel type is returned.
                if (contains) {
                    return defaultLogistics;
                } else {
                    result = getSysDefaultString(baseLogisticsPoiChannels);
                }

            }
        }
        return result;
    }

    /**
     * 按物流类型枚举值取最小的配送方式作为系统默认配送方式
     *
     * @param baseLogisticsPoiChannels 该门店的所有物流配置信息
     * @return 经过排序之后的默认物流配置
     */
    @NotNull
    private String getSysDefaultString(List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels) {
        // Returns the distinct channel type whose LogisticsTypeEnum value is smallest; for
        // example, types valued 3 and 1 give the one valued 1. Every type must map to an enum
        // entry. get() throws on an empty list, and both callers pass only non-empty lists.
        return baseLogisticsPoiChannels.stream().map(BaseLogisticsPoiChannel::getLogisticsType)
                .distinct().min(Comparator.comparingInt(e -> LogisticsTypeEnum.getByDisplay(e).getValue())).get();
    }

    @Override
    public PoiLogisticsConfigInfoDto getPoiInfoForDelivery(Long poiId, String logisticsType) {
        // Unlike getPoiInfo, this returns null when no row exists and leaves region codes
        // unconverted.
        return baseLogisticsConfigPoiDao.selectPoiLogisticsInfoByPoiId(poiId, logisticsType);
    }

}
