package com.base.server.dao.mapper;

import com.base.server.common.model.TransferShopConfig;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.TransferPoiConfigListVo;
import com.base.server.common.vo.TransferShopConfigVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Reads and writes transfer settings that link a source shop to the shops that take its orders.
 */
@Mapper
public interface BaseShopTransferConfigMapper {

    /**
     * 转单设置列表
     * @param tenantId
     * @param poiIds
     * @return
     */
    List<TransferPoiConfigListVo> getList(@Param("tenantId") Integer tenantId, @Param("poiIds") List<Long> poiIds);

    /**
     * 获取被转的门店有哪些接单门店
     * @param sourceShopId
     * @return
     */
    List<ShopCityVo> getShopInfoBySourceShopId(@Param("sourceShopId") Long sourceShopId);

    /**
     * 获取被不规则门店对象
     * @param tenantId
     * @return
     */
    List<TransferShopConfig> getEntities(@Param("tenantId") Integer tenantId, @Param("sourceShopIds") List<Long> sourceShopIds);

    /**
     * 根据被转门店和转单门店删除对象
     * @param sourceShopId
     * @param targetShopIds
     */
    void delBySourceAndTarget(@Param("sourceShopId") Long sourceShopId,
                              @Param("targetShopIds") List<Long> targetShopIds);

    /**
     * 批量插入
     * @param entities
     */
    void batchInsert(@Param("entities") List<TransferShopConfig> entities);

    /**
     * 根据被转门店获取实体列表
     * @param sourceShopId
     * @return
     */
    List<TransferShopConfig> getBySourceShop(@Param("sourceShopId") Long sourceShopId);

    /**
     * 根据门店id查询渠道转单设置
     * @param poiId
     * @return
     */
    List<TransferShopConfigVo> getChannelTransferConfigList(@Param("poiId") Long poiId);

    /**
     * 获取转单设置接单门店有哪些被转门店
     * @param targetShop
     * @return
     */
    List<ShopCityVo> getShopInfoByTargetShop(@Param("targetShop") Long targetShop);
}
