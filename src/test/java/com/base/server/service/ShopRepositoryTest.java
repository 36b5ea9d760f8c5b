/*
 * Integration tests that reach BaseShopService through a Dubbo reference taken from the Spring
 * context, after seeding shop, city and poi rows directly with JdbcTemplate. Each test makes a
 * fresh tenant id with DubboCaller.newId, so its rows stay apart from other data in the shared
 * database. The test then compares the shop ids the service returns with expected lists. Every
 * seeding helper returns the generated id, which also serves as view_id, so assertions can name
 * rows by the variables holding those ids. Expected lists are built with sorted, so each query is
 * expected to return rows in ascending id order.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.vo.ShopCityVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class ShopRepositoryTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseShopService shopService;

    @BeforeEach
    void setUp() {
        // Rebuilt before each test from the autowired context, so it relies on the Spring test
        // context being started first.
        shopService = DubboCaller.reference(context, BaseShopService.class);
    }

    /**
     * Fixes inventory_model at 1 and names the shop "店" followed by its id; the name and inventory
     * model assertions in the first test depend on both.
     */
    private long shop(long tenantId, long poiId, long city, int channelId, int status, String properties) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,view_id,name,city,tenant_id,poi_id,channel_id,status,properties,inventory_model) values(?,?,?,?,?,?,?,?,?,1)",
                id, id, "店" + id, city, tenantId, poiId, channelId, status, properties);
        return id;
    }

    private long city(String name) {
        long id = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status) values(?,?,?,1)", id, id, name);
        return id;
    }

    private long poi(long tenantId, long cityId, String name) {
        long id = DubboCaller.newId();
        jdbc.update("insert into poi(id,tenant_id,name,city_id,type,status) values(?,?,?,?,1,1)", id, tenantId, name, cityId);
        return id;
    }

    /**
     * Keeps the service's order, so comparing against sorted also checks that results come back in
     * ascending id order.
     */
    private static List<Long> ids(List<ShopRepositoryDto> list) {
        return list.stream().map(ShopRepositoryDto::getShopId).collect(Collectors.toList());
    }

    /**
     * The list is copied into an ArrayList and then sorted; sort(null) uses the natural Long
     * ordering.
     */
    private static List<Long> sorted(Long... ids) {
        List<Long> list = new ArrayList<>(Arrays.asList(ids));
        list.sort(null);
        return list;
    }

    @Test
    void repositoriesOfTenantShopsAndPoi() {
        long tenantId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        // Three shops share the tenant and poi and differ in status (2, 1, -1), so each service
        // call below shows which statuses it keeps. The fourth shop belongs to the negated tenant
        // id.
        long live = shop(tenantId, poiId, 1, 18, 2, "b,a");
        long paused = shop(tenantId, poiId, 2, 22, 1, null);
        long deleted = shop(tenantId, poiId, 1, 18, -1, "b,a");
        long otherTenant = shop(-tenantId, 0, 1, 18, 2, null);

        // The tenant query drops both the status -1 row and the shop under the other tenant id.
        List<ShopRepositoryDto> ofTenant = shopService.getRepositories(tenantId);
        assertEquals(sorted(live, paused), ids(ofTenant));
        // Results are in id order, so index 0 holds live only when live has the smaller id;
        // otherwise it sits at index 1.
        ShopRepositoryDto first = ofTenant.get(live < paused ? 0 : 1);
        assertEquals("店" + live, first.getShopName());
        assertEquals(tenantId, first.getTenantId());
        assertEquals(poiId, first.getPoiId());
        assertEquals(18, first.getChannelId());
        assertEquals("b,a", first.getProperties());
        // This value comes from the constant in the insert helper, not from any test argument.
        assertEquals(1, first.getInventoryModel());

        // The lookup by ids ignores the tenant but still drops status -1. Of live, deleted and
        // otherTenant, only live and otherTenant come back.
        assertEquals(sorted(live, otherTenant), ids(shopService.getRepositories(Arrays.asList(live, deleted, otherTenant))));
        // The All variant keeps the status -1 row that the plain lookup drops.
        assertEquals(sorted(live, deleted), ids(shopService.getRepositoriesAll(Arrays.asList(live, deleted))));
        // getRepositoriesByPoiId already returns ids, so its result is compared without mapping.
        assertEquals(sorted(live, paused), shopService.getRepositoriesByPoiId(poiId));
        assertEquals(sorted(live, paused), ids(shopService.conformShopList(Arrays.asList(live, paused, deleted))));
        // findRepositoriesAll is narrower than conformShopList. Of the same three ids only live
        // survives, although paused passes conformShopList; paused differs from live in status,
        // channel, city and properties.
        assertEquals(List.of(live), ids(shopService.findRepositoriesAll(Arrays.asList(live, paused, deleted))));

        // Empty or null input gives an empty list rather than null or an exception.
        assertTrue(shopService.getRepositories(new ArrayList<>()).isEmpty());
        assertTrue(shopService.getRepositories((Long) null).isEmpty());
        assertTrue(shopService.getRepositoriesAll(new ArrayList<>()).isEmpty());
        assertTrue(shopService.conformShopList(new ArrayList<>()).isEmpty());
    }

    @Test
    void repositoriesByDtoAndSimpleInfo() {
        long tenantId = DubboCaller.newId();
        long cityA = city("甲城");
        long cityB = city("乙城");
        long poiA = DubboCaller.newId();
        long poiB = DubboCaller.newId();
        // Shops on channels 18 and 22 in two cities. The unnamed status -1 row is never expected
        // in any result below.
        long offlineA = shop(tenantId, poiA, cityA, 18, 2, "b,a");
        long douyinA = shop(tenantId, poiA, cityA, 22, 3, null);
        long offlineB = shop(tenantId, poiB, cityB, 18, 1, "b,a");
        shop(tenantId, poiB, cityB, 22, -1, "b,a");

        ShopRepositoryDto query = new ShopRepositoryDto();
        query.setTenantId(tenantId);
        query.setProperties("b,a");
        // Filtering by tenant and properties "b,a" drops douyinA, whose properties are null. It
        // also drops the status -1 row, even though that row's properties match.
        assertEquals(sorted(offlineA, offlineB), ids(shopService.getRepositoriesByDto(query)));
        // City ids are generated as long but the dto takes an int, hence the cast.
        query.setCity((int) cityA);
        assertEquals(List.of(offlineA), ids(shopService.getRepositoriesByDto(query)));
        assertTrue(shopService.getRepositoriesByDto(null).isEmpty());

        // The tenant-wide simple info returns the three shops not at status -1. Their city names
        // are joined from the city table seeded above.
        List<ShopCityVo> all = shopService.getAllRepositoriesSimpleInfo((int) tenantId);
        assertEquals(sorted(offlineA, douyinA, offlineB), all.stream().map(ShopCityVo::getShopId).collect(Collectors.toList()));
        ShopCityVo inB = all.stream().filter(v -> v.getShopId() == offlineB).findFirst().get();
        assertEquals("乙城", inB.getCityName());
        assertEquals(18, inB.getChannelId());

        // Each non-null list narrows the result: cityA, poiA and channel 22 together leave only
        // douyinA.
        List<ShopCityVo> narrowed = shopService.getRepositoriesSimpleInfo((int) tenantId,
                Collections.singletonList((int) cityA), Collections.singletonList(poiA), Collections.singletonList(22));
        assertEquals(1, narrowed.size());
        assertEquals(douyinA, narrowed.get(0).getShopId());
        // Null city and poi lists apply no filter, so channel 18 alone matches offlineA and
        // offlineB.
        assertEquals(2, shopService.getRepositoriesSimpleInfo((int) tenantId, null, null, Collections.singletonList(18)).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void shopsForGoodsCopy() {
        long tenantId = DubboCaller.newId();
        long cityA = city("复制甲城");
        long cityB = city("复制乙城");
        long cityC = city("复制丙城");
        // The tenant is granted all three cities and channels 1, 5, 18 and 22. The cityC poi gets
        // no shop.
        jdbc.update("insert into access_city(tenant_id,city_id,status) values(?,?,1),(?,?,1),(?,?,1)",
                tenantId, cityA, tenantId, cityB, tenantId, cityC);
        jdbc.update("insert into tenant_channel(tenant_id,channel_id,status) values(?,1,1),(?,5,1),(?,18,1),(?,22,1)",
                tenantId, tenantId, tenantId, tenantId);
        long poi1 = poi(tenantId, cityA, "基准门店一");
        long poi2 = poi(tenantId, cityB, "基准门店二");
        long poi3 = poi(tenantId, cityA, "目标门店");
        poi(tenantId, cityC, "丙城门店");
        // Poi1 holds base1 plus a channel 5 shop. Poi3 holds target (status 3), a status 1 channel
        // 18 shop and a status 2 channel 1 shop.
        long base1 = shop(tenantId, poi1, cityA, 18, 2, null);
        shop(tenantId, poi1, cityA, 5, 2, null);
        long base2 = shop(tenantId, poi2, cityB, 22, 2, null);
        long target = shop(tenantId, poi3, cityA, 18, 3, null);
        shop(tenantId, poi3, cityA, 18, 1, null);
        shop(tenantId, poi3, cityA, 1, 2, null);

        // Only base1 and base2 are passed as sources.
        Map<String, Object> result = shopService.shopsForGoodsCopy(Arrays.asList(base1, base2), tenantId);

        // "base" nests the source shops as city, then poi, then shop. The channel 5 shop at poi1
        // does not appear under poi1.
        List<Map<String, Object>> base = (List<Map<String, Object>>) result.get("base");
        assertEquals(2, base.size());
        assertEquals("复制甲城", base.get(0).get("cityName"));
        List<Map<String, Object>> poisA = (List<Map<String, Object>>) base.get(0).get("poiList");
        assertEquals(1, poisA.size());
        assertEquals("基准门店一", poisA.get(0).get("poiName"));
        List<Map<String, Object>> shopsA = (List<Map<String, Object>>) poisA.get(0).get("shopList");
        assertEquals(1, shopsA.size());
        assertEquals(base1, ((Number) shopsA.get(0).get("shopId")).longValue());
        assertEquals("线下门店", shopsA.get(0).get("channelName"));
        assertEquals("复制乙城", base.get(1).get("cityName"));

        List<Map<String, Object>> targets = (List<Map<String, Object>>) result.get("target");
        // "target" holds one entry per channel name, in exactly this order: three entries,
        // although the tenant has four channel rows.
        assertEquals(List.of("美零电商", "线下门店", "抖音团购"),
                targets.stream().map(t -> t.get("channelName")).collect(Collectors.toList()));
        assertTrue(((List<?>) targets.get(0).get("cityList")).isEmpty());
        assertTrue(((List<?>) targets.get(2).get("cityList")).isEmpty());
        // Under "线下门店" only cityA is listed, and it holds just target. Neither the base1 source
        // nor the status 1 channel 18 shop at poi3 appears there.
        List<Map<String, Object>> offlineCities = (List<Map<String, Object>>) targets.get(1).get("cityList");
        assertEquals(1, offlineCities.size());
        assertEquals("复制甲城", offlineCities.get(0).get("cityName"));
        List<Map<String, Object>> offlineShops = (List<Map<String, Object>>) offlineCities.get(0).get("shopList");
        assertEquals(1, offlineShops.size());
        assertEquals(target, ((Number) offlineShops.get(0).get("shopId")).longValue());
        assertEquals(18, ((Number) offlineShops.get(0).get("channelId")).intValue());
    }
}
