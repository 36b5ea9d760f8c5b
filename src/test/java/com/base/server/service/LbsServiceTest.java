/*
 * Checks the shop-location service against shop rows inserted directly with JDBC. Each test uses
 * its own tenant and city ids, and every shop sits on longitude 104.0, so latitude alone sets its
 * distance from the user. In getClosestShop the fourth argument chooses between a single LbsEntity
 * (0) and a list (1). The fifth chooses how delivery radius applies: 1 and 3 drop shops outside
 * their radius, and 2 ignores it. The last argument chooses a coupon channel (101 to 103) or none
 * (0). The other tests cover the plain distance calculation, the delivery check for a single shop,
 * and the raw position lookups.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.constants.Result;
import com.base.server.common.model.LbsEntity;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.vo.LbsRespVo;

import java.util.List;
import java.util.stream.Collectors;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The user stands at (30.0, 104.0); shops north of it on the same meridian are 1.11 km per 0.01
 * degree away (Ellipsoid.Sphere, radius 6371 km): 30.01 → 1.11 km, 30.03 → 3.34 km, 30.05 → 5.56 km.
 */
@SpringBootTest
class LbsServiceTest {

    private static final double LAT = 30.0;
    private static final double LON = 104.0;
    /**
     * Values for shop.channel_id: OFFLINE shops answer plain searches, and the others are only
     * returned when a coupon channel code asks for them (101 for DYTG, 102 for MTTG, 103 for KB).
     */
    private static final int OFFLINE = 18;
    private static final int TIANJIE = 20;
    private static final int KB = 21;
    private static final int DYTG = 22;
    private static final int MTTG = 23;

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseLbsService lbsService;

    @BeforeEach
    void setUp() {
        lbsService = DubboCaller.reference(context, BaseLbsService.class);
    }

    /**
     * Inserts one shop at the given latitude, stored as text, and longitude LON, with a name, an
     * address and a phone built from the id; a radius of 0 means no delivery limit, and poiId may
     * be null.
     */
    private long shop(long id, long tenantId, long cityId, int channelId, int status, String lat, double radius, Long poiId) {
        jdbc.update("insert into shop(id,tenant_id,city,channel_id,status,name,address,phone,lat,lon,delivery_radius,poi_id)"
                        + " values(?,?,?,?,?,?,?,?,?,?,?,?)",
                id, tenantId, cityId, channelId, status, "店" + id, "路" + id, "1380000" + id % 10000, lat, String.valueOf(LON), radius, poiId);
        return id;
    }

    private static List<Long> ids(Object data) {
        // Works only when data is a list; a single LbsEntity result would cause a
        // ClassCastException at the cast.
        return ((List<?>) data).stream().map(e -> ((LbsEntity) e).getShopId()).collect(Collectors.toList());
    }

    private static List<Double> distances(Object data) {
        return ((List<?>) data).stream().map(e -> ((LbsEntity) e).getDistance()).collect(Collectors.toList());
    }

    @Test
    void closestShopAndShopsByDistance() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        // The seeds cover statuses 2 and 3, which are returned, a status 1 shop, an MTTG shop and
        // a shop in another city, none of which a plain search may return.
        long far = shop(id, tenantId, cityId, OFFLINE, 2, "30.03", 10, null);
        long near = shop(id + 1, tenantId, cityId, OFFLINE, 3, "30.01", 5, null);
        long farthest = shop(id + 2, tenantId, cityId, OFFLINE, 2, "30.05", 0, null);
        shop(id + 3, tenantId, cityId, OFFLINE, 1, "30.0", 0, null);
        shop(id + 4, tenantId, cityId, MTTG, 2, "30.0", 0, null);
        shop(id + 5, tenantId, cityId + 1, OFFLINE, 2, "30.0", 0, null);

        Result<?> closest = lbsService.getClosestShop(LAT, LON, tenantId, 0, 1, cityId, 0);
        assertEquals(200, closest.getCode());
        LbsEntity nearest = (LbsEntity) closest.getData();
        assertEquals(near, nearest.getShopId());
        // Distances come back in km rounded to two decimals: 0.01 degree gives 1111.95 m, which
        // rounds to 1.11.
        assertEquals(1.11, nearest.getDistance());
        assertEquals(30.01, nearest.getLat());
        assertEquals(LON, nearest.getLon());
        assertEquals("店" + near, nearest.getName());
        assertEquals("路" + near, nearest.getAddress());

        Result<?> all = lbsService.getClosestShop(LAT, LON, tenantId, 1, 1, cityId, 0);
        // The list is sorted by ascending distance; the radius 0 of the farthest shop means it is
        // never dropped.
        assertEquals(List.of(near, far, farthest), ids(all.getData()));
        assertEquals(List.of(1.11, 3.34, 5.56), distances(all.getData()));
    }

    @Test
    void distanceBetweenTwoPointsInMetres() {
        double metres = lbsService.calculateDistance(new GlobalCoordinates(LAT, LON), new GlobalCoordinates(30.01, LON));
        // calculateDistance returns unrounded metres, unlike the km figures that getClosestShop
        // returns.
        assertEquals(1111.95, metres, 0.01);
        assertEquals(0.0, lbsService.calculateDistance(new GlobalCoordinates(LAT, LON), new GlobalCoordinates(LAT, LON)), 1e-6);
    }

    @Test
    void deliveryRadiusDropsShopsOutOfRangeExceptForPickUp() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        // At 30.03 the distance is 3.34 km: a radius of 3 is too small, while a radius of 3.34
        // still counts, so the comparison includes the edge value after rounding.
        long tooFar = shop(id, tenantId, cityId, OFFLINE, 2, "30.03", 3, null);
        long onTheEdge = shop(id + 1, tenantId, cityId, OFFLINE, 2, "30.03", 3.34, null);
        long unlimited = shop(id + 2, tenantId, cityId, OFFLINE, 2, "30.05", 0, null);

        assertEquals(List.of(onTheEdge, unlimited), ids(lbsService.getClosestShop(LAT, LON, tenantId, 1, 3, cityId, 0).getData()));
        // Mode 2 ignores the radius entirely, so the out-of-range shop is listed again.
        assertEquals(List.of(tooFar, onTheEdge, unlimited), ids(lbsService.getClosestShop(LAT, LON, tenantId, 1, 2, cityId, 0).getData()));
        // A single result with mode 1 also applies the radius: both shops are 3.34 km away, and
        // only the one whose radius covers that distance is returned.
        assertEquals(onTheEdge, ((LbsEntity) lbsService.getClosestShop(LAT, LON, tenantId, 0, 1, cityId, 0).getData()).getShopId());

        long lonelyTenant = DubboCaller.newId();
        shop(DubboCaller.newId(), lonelyTenant, cityId, OFFLINE, 2, "30.03", 1, null);
        Result<?> noneInRange = lbsService.getClosestShop(LAT, LON, lonelyTenant, 0, 1, cityId, 0);
        // When no shop is in range, even a single-result request returns code 200 with an empty
        // list rather than null.
        assertEquals(200, noneInRange.getCode());
        assertEquals(List.of(), noneInRange.getData());
        LbsEntity pickUp = (LbsEntity) lbsService.getClosestShop(LAT, LON, lonelyTenant, 0, 2, cityId, 0).getData();
        assertEquals(3.34, pickUp.getDistance());
        // A city with no shop at all gives an LbsEntity whose shopId is null, not null data.
        assertNull(((LbsEntity) lbsService.getClosestShop(LAT, LON, lonelyTenant, 0, 2, cityId + 1, 0).getData()).getShopId());
    }

    @Test
    void couponChannelsPickTheirShopsOrSayTheCityHasNone() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        long poi = DubboCaller.newId();
        // DYTG shops at three POIs: poi has an active TIANJIE shop at the same POI, poi+1 has one
        // with status 1, and poi+2 has none.
        long douyin = shop(id, tenantId, cityId, DYTG, 2, "30.03", 0, poi);
        shop(id + 1, tenantId, cityId, TIANJIE, 2, "30.03", 0, poi);
        shop(id + 2, tenantId, cityId, DYTG, 2, "30.01", 0, poi + 1);
        shop(id + 3, tenantId, cityId, TIANJIE, 1, "30.01", 0, poi + 1);
        shop(id + 4, tenantId, cityId, DYTG, 2, "30.01", 0, poi + 2);
        long meituan = shop(id + 5, tenantId, cityId, MTTG, 2, "30.05", 0, poi);
        long koubei = shop(id + 6, tenantId, cityId, KB, 3, "30.01", 0, poi);

        // Code 101 returns only the DYTG shop whose POI also has a TIANJIE shop of status 2; the
        // nearer DYTG shops at poi+1 and poi+2 are left out.
        assertEquals(List.of(douyin), ids(lbsService.getClosestShop(LAT, LON, tenantId, 1, 2, cityId, 101).getData()));
        // Code 102 returns the MTTG shop although it is the farthest (30.05), because no other
        // shop of that channel exists.
        assertEquals(meituan, ((LbsEntity) lbsService.getClosestShop(LAT, LON, tenantId, 0, 2, cityId, 102).getData()).getShopId());
        // Code 103 accepts the KB shop with status 3.
        assertEquals(List.of(koubei), ids(lbsService.getClosestShop(LAT, LON, tenantId, 1, 1, cityId, 103).getData()));

        long otherCity = cityId + 1;
        // For a city without shops of the requested channel, the result is code 200 with null data
        // and a message that names the channel.
        Result<?> dy = lbsService.getClosestShop(LAT, LON, tenantId, 0, 2, otherCity, 101);
        assertEquals(200, dy.getCode());
        assertEquals("该城市没有开通抖音验券服务，敬请期待。", dy.getMsg());
        assertNull(dy.getData());
        Result<?> mt = lbsService.getClosestShop(LAT, LON, tenantId, 1, 1, otherCity, 102);
        assertEquals("该城市没有开通美团验券服务，敬请期待。", mt.getMsg());
        assertNull(mt.getData());
        Result<?> kb = lbsService.getClosestShop(LAT, LON, tenantId, 0, 1, otherCity, 103);
        assertEquals(200, kb.getCode());
        assertEquals("该城市没有开通口碑验券服务，敬请期待。", kb.getMsg());
        assertNull(kb.getData());
    }

    @Test
    void withoutUserPositionShopsKeepTheirStoredOrder() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        long first = shop(id, tenantId, cityId, OFFLINE, 2, "30.05", 1, null);
        long second = shop(id + 1, tenantId, cityId, OFFLINE, 2, "30.01", 1, null);

        // A position of (0, 0) means no user position: no distance is computed, shops come back in
        // stored id order with distance 0.0, and their radius of 1 km is not applied.
        Result<?> all = lbsService.getClosestShop(0, 0, tenantId, 1, 1, cityId, 0);
        assertEquals(List.of(first, second), ids(all.getData()));
        assertEquals(List.of(0.0, 0.0), distances(all.getData()));
        LbsEntity one = (LbsEntity) lbsService.getClosestShop(0, 0, tenantId, 0, 1, cityId, 0).getData();
        assertEquals(first, one.getShopId());
        assertEquals(30.05, one.getLat());
    }

    @Test
    void canBeDeliveredWithinRadius() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        long radius2 = shop(id, tenantId, cityId, OFFLINE, 2, "30.01", 2, null);
        long unlimited = shop(id + 1, tenantId, cityId, OFFLINE, 2, "30.05", 0, null);

        // canBeDelivered returns 1 or 0. From (30.0, 104.0) the shop at 30.01 is 1.11 km away,
        // within its 2 km radius; from 29.98 it is 3.34 km away, beyond it. A radius of 0 delivers
        // even without a position, while a wrong tenant or a missing shop id gives 0.
        assertEquals(1, lbsService.canBeDelivered(radius2, tenantId, cityId, LAT, LON));
        assertEquals(0, lbsService.canBeDelivered(radius2, tenantId, cityId, 29.98, LON));
        assertEquals(1, lbsService.canBeDelivered(unlimited, tenantId, cityId, 0, 0));
        assertEquals(0, lbsService.canBeDelivered(radius2, tenantId + 1, cityId, LAT, LON));
        assertEquals(0, lbsService.canBeDelivered(-id, tenantId, cityId, LAT, LON));
    }

    @Test
    void shopPosition() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = shop(DubboCaller.newId(), tenantId, cityId, MTTG, 1, "30.01", 2.5, null);

        // getShop returns the position as stored text and the radius as a double; this shop has
        // status 1 and the MTTG channel, so neither filters the lookup here.
        LbsRespVo shop = lbsService.getShop(id, tenantId, cityId);
        assertEquals(id, shop.getShopId());
        assertEquals("30.01", shop.getLat());
        assertEquals("104.0", shop.getLon());
        assertEquals(2.5, shop.getDeliveryRadius());
        assertEquals("店" + id, shop.getName());
        assertNull(lbsService.getShop(id, tenantId, cityId + 1));
    }

    @Test
    void shopsPositionsOfTenantCity() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long id = DubboCaller.newId();
        shop(id, tenantId, cityId, OFFLINE, 2, "30.05", 0, null);
        shop(id + 1, tenantId, cityId, OFFLINE, 3, "30.01", 4, null);
        shop(id + 2, tenantId, cityId, OFFLINE, 1, "30.01", 4, null);
        shop(id + 3, tenantId, cityId, DYTG, 2, "30.01", 4, null);

        List<LbsRespVo> shops = lbsService.getShopsLbsList(tenantId, cityId);
        // Only the OFFLINE shops with status 2 or 3 are listed, in id order; the status 1 shop and
        // the DYTG shop are left out, and another city gives an empty list.
        assertEquals(List.of(id, id + 1), shops.stream().map(LbsRespVo::getShopId).collect(Collectors.toList()));
        assertEquals("30.05", shops.get(0).getLat());
        assertEquals(0.0, shops.get(0).getDeliveryRadius());
        assertEquals(4.0, shops.get(1).getDeliveryRadius());
        assertTrue(lbsService.getShopsLbsList(tenantId, cityId + 1).isEmpty());
    }
}
