/*
 * Declares shop location services: the closest shop or a distance-sorted list for a point,
 * distances between GlobalCoordinates from the geodesy library, a delivery check, and shop
 * location data.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.vo.LbsRespVo;

import java.util.List;

import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * @description: 门店定位服务
 **/
public interface BaseLbsService {

    /**
     * getAll 0 取最近门店，其他取按距离升序的门店列表；type 2 不按配送半径过滤
     */
    Result getClosestShop(double latitude, double longitude, Long tenantId, int getAll, int type, Long cityId, int channel);

    /**
     * 两点间距离（米）
     */
    double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo);

    /**
     * 可配送返回1，否则0
     */
    Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double latitude, double longitude);

    /**
     * Single-shop counterpart of getShopsLbsList, scoped by tenant and city.
     */
    LbsRespVo getShop(Long shopId, Long tenantId, Long cityId);

    List<LbsRespVo> getShopsLbsList(Long tenantId, Long cityId);
}
