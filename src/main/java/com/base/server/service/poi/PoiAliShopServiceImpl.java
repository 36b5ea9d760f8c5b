/*
 * Keeps one record per shop that links a shop id to a POI, and reads it back by POI or by shop.
 * save acts as an upsert. An existing record for the shop only gets the mapper's status update,
 * keyed by POI id and shop id, and no other DTO field is written. A new record otherwise gets a
 * fresh view id, matching create and update times and status 1, and is then filled from the DTO.
 * detail and isEmpty always return a non-null DTO, which stays empty when no record matches.
 */
package com.base.server.service.poi;

import com.base.server.common.dto.poi.PoiAliShopDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.service.poi.PoiAliShopService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.PoiAliShopMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.base.server.entity.poi.PoiAliShop;

import java.util.Date;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class PoiAliShopServiceImpl implements PoiAliShopService {

    private static final Logger log = LoggerFactory.getLogger(PoiAliShopServiceImpl.class);

    @Autowired
    private PoiAliShopMapper poiAliShopMapper;
    @Autowired
    private ShopMapper shopMapper;

    @Override
    public void save(PoiAliShopDto poiAliShopDto) {
        String shopId = poiAliShopDto.getShopId();
        PoiAliShop poiAliShopTmp = poiAliShopMapper.selectOneByShopId(shopId);
        // The existence check is by shop id, so at most one insert path runs per call, and the
        // update ignores every other DTO field.
        if(poiAliShopTmp != null){
                //存在  修改状态
            poiAliShopMapper.updateStatusByPoiId(poiAliShopDto.getPoiId(),shopId);
        }else{
            PoiAliShop poiAliShop = new PoiAliShop();
            Date date = new Date();
            poiAliShop.setViewId(UniqueKeyGenerator.generateViewId());
            poiAliShop.setCreateTime(date);
            poiAliShop.setUpdateTime(date);
            poiAliShop.setStatus((byte) 1);
            // Copying runs after the defaults are set. Any DTO property with the same name and a
            // compatible type, such as viewId, createTime or status, overwrites the default, even
            // with null.
            BeanUtils.copyProperties(poiAliShopDto,poiAliShop);
            poiAliShopMapper.insert(poiAliShop);
        }


    }

    @Override
    public PoiAliShopDto detail(Long poiId) {
        PoiAliShopDto result = new PoiAliShopDto();

        PoiAliShop poiAliShop = poiAliShopMapper.selectOneByPoiId(poiId);
        if(poiAliShop != null){
            BeanUtils.copyProperties(poiAliShop,result);
        }

        return result;
    }

    @Override
    public PoiAliShopDto isEmpty(String shopId) {
        PoiAliShopDto result = new PoiAliShopDto();
        PoiAliShop poiAliShop = poiAliShopMapper.selectOneByShopId(shopId);
        if(poiAliShop != null){
            // The POI id comes from the stored record, not from the caller, and the channel is
            // always the offline shop channel.
            Shop shop = shopMapper.getShopByPoiId(poiAliShop.getPoiId(), ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().longValue());
            // The record is copied first and the shop name set afterwards, so poiShopName always
            // reflects the shop found by POI, and stays null when no shop has that POI.
            BeanUtils.copyProperties(poiAliShop,result);
            result.setPoiShopName(shop == null ? null : shop.getName());
        }
        return result;
    }

}
