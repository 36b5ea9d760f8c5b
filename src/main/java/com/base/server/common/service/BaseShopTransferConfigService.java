/*
 * Declares shop order-transfer settings: a tenant-wide status read and update, per-POI config
 * lists, per-channel configs for one POI, edit data for single or batch sources, saving an edit,
 * and lookups by source or target shop.
 */
package com.base.server.common.service;

import com.base.server.common.model.TransferShopConfig;
import com.base.server.common.vo.CityAndPoiVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.TransferPoiConfigListVo;
import com.base.server.common.vo.TransferShopConfigEditVo;
import com.base.server.common.vo.TransferShopConfigVo;

import java.util.List;

/**
 * @description: 店铺转单设置
 */
public interface BaseShopTransferConfigService {

    Integer getTransferConfigStatus(Integer tenantId);

    void updateShopTransferConfig(Integer tenantId, Integer status);

    List<TransferPoiConfigListVo> getList(Integer tenantId, List<Long> poiIds, Integer pageNum, Integer pageSize);

    List<TransferShopConfigVo> getChannelTransferConfigList(Long poiId);

    /**
     * Builds edit data for a list of source ids; save takes the same TransferShopConfigEditVo type
     * back.
     */
    TransferShopConfigEditVo getTransferShopConfigEditInfo(Integer tenantId, List<Long> sourceIds, Boolean isBatch, Integer sourceType);

    List<CityAndPoiVo> getAllCityPoi(Integer tenantId);

    void save(Integer tenantId, TransferShopConfigEditVo transferShopConfigEditVo);

    List<TransferShopConfig> getBySourceShop(Long sourceShopId);

    List<ShopCityVo> getShopInfoByTargetShop(Long targetShop);
}
