/*
 * Finds shops for a tenant and city near a user's position, and checks whether a shop can deliver
 * to a point. getClosestShop loads candidate shops through the mapper, choosing the query by
 * coupon channel. It then gets each shop's distance in kilometres from calculateDistance, rounds
 * it to two decimals, sorts the list ascending, may drop shops out of delivery range, and maps the
 * rest to LbsEntity with getLbsList. canBeDelivered uses the same distance and rounding rule for
 * one shop, so both paths compare the radius against identical kilometre values. Distances are
 * written into the LbsRespVo objects the mapper returned, so that list is changed in place.
 */
package com.base.server.service;

import com.alibaba.nacos.common.utils.CollectionUtils;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.LbsEntity;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.vo.LbsRespVo;
import com.base.server.dao.mapper.ShopMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@DubboService
public class BaseLbsServiceImpl implements BaseLbsService {

    private static final Logger log = LoggerFactory.getLogger(BaseLbsServiceImpl.class);

    /**
     * Every shop and LbsRespVo lookup in this class goes through this mapper.
     */
    @Autowired
    private ShopMapper lbsMapper;

    // 设置经纬度默认无效值
    private static final int DEFAULT_LOCATION_VALUE = 0;
    // 门店配送方式 0 置顶 1 是同城配送 2 到店自提 3 到店自提+同城配送
    private static final int DEFAULT_DELIVERY_TYPE = 2;

    /* 优惠券 渠道id */
    //抖音独立测试券
    private static final int DY_INDEPENDENT_TEST_COUPONS = 101;
    //美团独立测试券
    private static final int MT_INDEPENDENT_TEST_COUPONS = 102;
    //口碑独立测试券
    private static final int KB_INDEPENDENT_TEST_COUPONS =103;

    /**
     * getAll 0 returns one LbsEntity (the nearest shop); any other value returns a list sorted by
     * distance. type 2 keeps every shop whatever its delivery radius; any other type drops shops
     * whose non-zero radius is below their distance. An empty channel query returns the success
     * code with a message and a null payload. The mapper's list is modified with removeIf and
     * sort, so it must be mutable.
     */
    @Override
    public Result getClosestShop(double latitude, double longitude, Long tenantId, int getAll, int type, Long cityId,int channel) {
        // 初始化坐标
        GlobalCoordinates gpsFrom = new GlobalCoordinates(latitude, longitude);

        /* 当商家id为6915,用户所在城市id为23,且只取最近门店时，固定返回指定门店及其与用户的距离 */
        if (tenantId == 6915 && getAll == 0 && cityId == 23) {
            // For one hardcoded tenant and city, when only the nearest shop is wanted, a fixed
            // shop looked up by primary key is returned instead of running any query; its distance
            // still uses the user's position.
            LbsEntity lbsEntity = new LbsEntity();
            Shop shop = lbsMapper.selectByPrimaryKey(156205006L);
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
            // calculateDistance gives metres; dividing by 1000 and rounding half-up to two places
            // gives kilometres, e.g. 1234.5 m becomes 1.2345 and then 1.23.
            double distance = calculateDistance(gpsFrom, gpsTo) / 1000;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            lbsEntity.setDistance(distance);
            lbsEntity.setShopId(shop.getId());
            lbsEntity.setAddress(shop.getAddress());
            lbsEntity.setName(shop.getName());
            lbsEntity.setPhone(shop.getPhone());
            lbsEntity.setLat(Double.parseDouble(shop.getLat()));
            lbsEntity.setLon(Double.parseDouble(shop.getLon()));
            return new Result(ReturnCodeEnum.SUCCEED, lbsEntity);

        }

        /* 当商家的门店有抖音独立测试券 渠道，先添加校验机制*/
        List<LbsRespVo> shopsLbsList;
        // Each of the three coupon channel codes selects shops by its own ChannelEnum value; any
        // other channel falls to the plain tenant-and-city query.
        if (DY_INDEPENDENT_TEST_COUPONS == channel) {
            shopsLbsList = lbsMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_DYTG.getValue(),getAll);
            /* 此独立测试券渠道没有门店未取到数据 */
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                // Callers see success with no shop data here, so an empty channel is not reported
                // as an error code.
                return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(),"该城市没有开通抖音验券服务，敬请期待。",null);
            }
            // 过滤掉天街渠道下不存在或状态为1的门店
            List<Long> shopIds = shopsLbsList.stream().map(LbsRespVo::getShopId).collect(Collectors.toList());
            // Full Shop rows are loaded so each one's poiId can be checked against
            // CHANNEL_TIANJIE.
            List<Shop> shopList = lbsMapper.getByShopIds(shopIds);
            shopList.forEach(listShop -> {
                Long poiId = listShop.getPoiId();
                // One mapper call per shop. A shop is removed when no CHANNEL_TIANJIE row exists
                // for its poiId or that row has status 1. removeIf on shopsLbsList is fine here
                // because the loop walks shopList, a separate list.
                Shop tianjieShop = lbsMapper.getByPoiIdAndChannelId(poiId,ChannelEnum.CHANNEL_TIANJIE.getValue());
                if (tianjieShop == null || tianjieShop.getStatus() == 1){
                    shopsLbsList.removeIf(lbsItem -> lbsItem.getShopId().equals(listShop.getId()));
                }
            });
        }else if( MT_INDEPENDENT_TEST_COUPONS == channel){
            shopsLbsList = lbsMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_MTTG.getValue(),getAll);
            /* 此独立测试券渠道没有门店未取到数据 */
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(),"该城市没有开通美团验券服务，敬请期待。",null);
            }
        }else if(KB_INDEPENDENT_TEST_COUPONS == channel){
            shopsLbsList = lbsMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_KB.getValue(),getAll);
            /* 此独立测试券渠道没有门店未取到数据 */
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(),"该城市没有开通口碑验券服务，敬请期待。",null);
            }
        }else{
            /* 当前商家在当前城市所有门店信息 */
            shopsLbsList = lbsMapper.getShopsLbsList(tenantId, cityId,getAll);

        }

        /* 当前没有用户位置信息时，先做拦截，后出相关数据  getAll 0:当前地点最近门店的数据  1:按照当前城市,获取当前地点，按距离升序 */
        if (latitude == DEFAULT_LOCATION_VALUE && longitude == DEFAULT_LOCATION_VALUE) {
            // With both coordinates 0 no distances are computed, so shops keep the mapper's order;
            // any getAll other than 0 returns them all.
            if (getAll != 0) {
                List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                return new Result(ReturnCodeEnum.SUCCEED,lbsList);
            }
            // For getAll 0 the first shop in mapper order is returned; if there is none, control
            // falls through to the distance steps, which then see an empty list.
            List<LbsEntity> lbsList = getLbsList(shopsLbsList);
            if (CollectionUtils.isNotEmpty(lbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED, lbsList.get(0));
            }
        }

        /* 计算每个门店与用户位置的距离（公里） */
        for (LbsRespVo lbsRespVo : shopsLbsList) {
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(lbsRespVo.getLat()), Double.parseDouble(lbsRespVo.getLon()));
            double distance = calculateDistance(gpsFrom, gpsTo) / 1000; // 当前经纬度 与门店经纬度的 距离
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The list is then sorted ascending by distance, so the first element is the nearest shop.
            lbsRespVo.setDistance(distance);
        }

        //按照距离升序,门店lbs信息
        shopsLbsList.sort((o1,o2) -> Double.compare(o1.getDistance(), o2.getDistance()));

        /* getAll 0:当前城市最近的门店(用户所在地址定位的门店或定位门店所在城市)
                  1:按照当前城市,离用户位置距离，按距离升序，得到相关数据 */
        if (getAll == 0) {
            //当前城市最近的可配送门店  type 门店配送方式 0 置顶 1 是同城配送 2 到店自提 3 到店自提+同城配送
            if (type == DEFAULT_DELIVERY_TYPE) {
                // No radius check for type 2: the nearest shop is returned, or an empty LbsEntity
                // when there are none.
                List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                if (lbsList.size() > 0) {
                    return new Result(ReturnCodeEnum.SUCCEED, lbsList.get(0));
                } else {
                    return new Result(ReturnCodeEnum.SUCCEED, new LbsEntity());
                }

            } else {
                // Other types first drop shops that are out of range. An empty remainder returns
                // an empty list rather than an empty LbsEntity, so the payload type differs by
                // branch.
                getDeliveryShopList(shopsLbsList);
                if (shopsLbsList.size() != 0) {
                    List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                    return new Result(ReturnCodeEnum.SUCCEED, lbsList.get(0));
                } else {
                    return new Result(ReturnCodeEnum.SUCCEED, new ArrayList<>());
                }
            }
        } else {
            // In the full list, radius filtering applies to every type except 2, and the sorted
            // order is kept.
            if (type != 2) {
                getDeliveryShopList(shopsLbsList);
            }
            List<LbsEntity> lbsList = getLbsList(shopsLbsList);
            return new Result(ReturnCodeEnum.SUCCEED, lbsList);
        }
    }


    // 移除超出配送半径的门店（配送半径为0表示不限）
    private void getDeliveryShopList(List<LbsRespVo> shopsLbsList) {
        // The radius is compared directly with the rounded km distance: radius 3 against 3.2
        // removes the shop; against 3.0 it stays.
        shopsLbsList.removeIf(lbsRespVo -> lbsRespVo.getDeliveryRadius() != 0 && lbsRespVo.getDeliveryRadius() < lbsRespVo.getDistance());
    }


    /**
     * Builds one LbsEntity per item, in list order. Lat and lon are parsed from strings first.
     * copyProperties then copies only properties whose types are assignable, so the string lat and
     * lon do not overwrite the parsed doubles.
     */
    private List<LbsEntity> getLbsList(List<LbsRespVo> shopsLbsList) {
        List<LbsEntity> lbsEntities = new ArrayList<>();
        for (LbsRespVo lbsRespVo : shopsLbsList) {
            LbsEntity lbsEntity = new LbsEntity();
            lbsEntity.setLat(Double.parseDouble(lbsRespVo.getLat()));
            lbsEntity.setLon(Double.parseDouble(lbsRespVo.getLon()));
            BeanUtils.copyProperties(lbsRespVo, lbsEntity);
            lbsEntities.add(lbsEntity);
        }
        return lbsEntities;
    }

    /**
     * 计算两个经纬度之间的地面距离
     *
     * @param gpsFrom 到来地
     * @param gpsTo   去往地
     * @return 距离（米）
     */
    public double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo) {
        // 创建GeodeticCalculator，调用计算方法，传入坐标系、经纬度，用于计算距离
        GeodeticCurve geoCurve = new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.Sphere, gpsFrom, gpsTo);
        // Ellipsoid.Sphere models the earth as a sphere; the value is in metres, and every caller
        // here divides it by 1000.
        return geoCurve.getEllipsoidalDistance();
    }

    /**
     * Returns 1 if the shop can deliver to the point, and 0 if it cannot or if no shop matches the
     * tenant, city and id. A radius of 0 means no limit and skips the distance step. Otherwise the
     * rounded distance must not exceed the radius: radius 5 with 5.004 km rounds to 5.00 and
     * returns 1.
     */
    @Override
    public Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double latitude, double longitude) {
        LbsRespVo shop = lbsMapper.getShopByShopId(tenantId, cityId, shopId);
        if (null != shop) {
            if (shop.getDeliveryRadius() == 0) {
                return 1;
            }
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
            GlobalCoordinates gpsFrom = new GlobalCoordinates(latitude, longitude);
            double distance = calculateDistance(gpsFrom, gpsTo) / 1000;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            log.info("distance" + distance);
            if (distance > shop.getDeliveryRadius()) {//超出配送范围
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same lookup canBeDelivered uses; no distance is filled in.
     */
    @Override
    public LbsRespVo getShop(Long shopId, Long tenantId, Long cityId) {
        return lbsMapper.getShopByShopId(tenantId, cityId,shopId);
    }

    /**
     * Passes 1 as the mapper's getAll argument, the value getClosestShop forwards when all shops
     * are wanted. No distances are computed.
     */
    @Override
    public List<LbsRespVo> getShopsLbsList(Long tenantId, Long cityId) {
        return lbsMapper.getShopsLbsList(tenantId, cityId, 1);
    }

}
