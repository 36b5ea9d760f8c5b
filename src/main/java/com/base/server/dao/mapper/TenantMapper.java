/*
 * MyBatis mapper for tenant rows: primary-key operations, narrower updates of city and channel,
 * share template, feature switches and part of the profile, and lookups by name or phone.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.Tenant;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantMapper {
    int deleteByPrimaryKey(Long id);

    int insert(Tenant record);

    int insertSelective(Tenant record);

    Tenant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(Tenant record);

    /**
     * 更新tenant的city和channel
     * @param city
     * @param channel
     * @param id
     * @return
     */
    int updateCityAndChannel(@Param("city")String city,@Param("channel")String channel,@Param("id") Long id);

    int updateByPrimaryKey(Tenant record);

    /**
     * 更新一级商品分享文案和链接
     * @param tenantId 租户Id
     * @param goodsShareTemplateUrl 一级商品分享文案和链接
     * @return
     */
    int updateGoodsShareTemplateUrl(@Param("tenantId")Long tenantId,@Param("goodsShareTemplateUrl")String goodsShareTemplateUrl);

    /**
     * 更新是否开启微信小程序，是否开启自建h5电商
     *
     * @param tenantId          租户Id
     * @param isOpenWechatXcx   是否开启微信小程序
     * @param isOpenH5Ec          是否开启自建h5电商
     * @return
     */
    int updateWechatOrH5(@Param("tenantId")Long tenantId,@Param("isOpenWechatXcx")String isOpenWechatXcx,@Param("isOpenH5Ec") String isOpenH5Ec);

    /**
     * Single result: null when no tenant has this name, and MyBatis throws if several do.
     */
    Tenant selectByName(String tenantName);

    /**
     * Same single-row rule as selectByName, keyed by phone.
     */
    Tenant selectByPhone(String phone);

    int updateTenantPartInfo(Tenant tenant);
}
