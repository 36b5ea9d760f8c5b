/*
 * Tests for the store service, run in a Spring Boot context against a remote reference, with rows
 * written through JdbcTemplate and a Redis pool. Saving a store creates a matching shop for some
 * types and stores the tenant's cities in a Redis hash. Saving it again updates the store, its
 * open shops and the cached cities. The other tests cover lists by tenant, type, city, status and
 * shop ids, a paged list, dashboard and count figures, the approval list with its day filter,
 * deletion that writes delete records and reports failures, and lookup by since code within a
 * tenant.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.base.server.DubboCaller;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.model.CityEntity;
import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.PoiApproveVo;
import com.base.server.common.vo.PoiListVo;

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
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@SpringBootTest
class PoiServiceTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private JedisPool jedisPool;

    private BasePoiService poiService;

    @BeforeEach
    void setUp() {
        poiService = DubboCaller.reference(context, BasePoiService.class);
    }

    private long city(String name) {
        long id = DubboCaller.newId();
        // The id doubles as view_id, and status 1 marks the city as active for the lookups below.
        jdbc.update("insert into city(id,view_id,name,status) values(?,?,?,1)", id, id, name);
        return id;
    }

    /**
     * Uses the id the database generates, so a test's stores get ids in insert order; several list
     * checks expect exactly that order. Lat and lon are fixed.
     */
    private long poi(long tenantId, String name, long cityId, int type, int status, String sinceCode) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            var ps = con.prepareStatement("insert into poi(tenant_id,name,city_id,type,status,since_code,lat,lon) values(?,?,?,?,?,?,'30.1','120.1')",
                    new String[] {"id"});
            ps.setLong(1, tenantId);
            ps.setString(2, name);
            ps.setLong(3, cityId);
            ps.setInt(4, type);
            ps.setInt(5, status);
            ps.setString(6, sinceCode);
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /**
     * Every shop is named 's', so a shop the service left untouched can be told apart from one it
     * renamed.
     */
    private long shop(long tenantId, long poiId, long cityId, int channelId, int status) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            var ps = con.prepareStatement("insert into shop(tenant_id,poi_id,city,channel_id,status,name) values(?,?,?,?,?,'s')",
                    new String[] {"id"});
            ps.setLong(1, tenantId);
            ps.setLong(2, poiId);
            ps.setLong(3, cityId);
            ps.setInt(4, channelId);
            ps.setInt(5, status);
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    private static Poi newPoi(long tenantId, long cityId, String name, int type) {
        Poi poi = new Poi();
        poi.setTenantId(tenantId);
        // Poi holds the city id as an int, so the long id is narrowed.
        poi.setCityId((int) cityId);
        poi.setName(name);
        poi.setAddress(name + "路1号");
        poi.setPhone("13800000000");
        poi.setLat("30.1");
        poi.setLon("120.1");
        poi.setType(type);
        poi.setStatus(1);
        return poi;
    }

    private static List<Long> ids(List<Poi> pois) {
        return pois.stream().map(Poi::getId).collect(Collectors.toList());
    }

    @Test
    void saveCreatesShopsCachesTenantCitiesAndLooksUp() {
        long tenantId = DubboCaller.newId();
        long cityId = city("杭州");

        // save returns a map with the store under "poi" and, where a shop was made, its id under
        // "shopId". Type 1 gets a channel 18 shop with status 2, the store's name and city, and a
        // view_id.
        Map<String, Object> store = poiService.save(newPoi(tenantId, cityId, "门店", 1));
        Poi saved = (Poi) store.get("poi");
        Map<String, Object> shop = jdbc.queryForMap("select * from shop where id = ?", store.get("shopId"));
        assertEquals(saved.getId(), ((Number) shop.get("poi_id")).longValue());
        assertEquals(18, ((Number) shop.get("channel_id")).intValue());
        assertEquals(2, ((Number) shop.get("status")).intValue());
        assertEquals("门店", shop.get("name"));
        assertEquals(cityId, ((Number) shop.get("city")).longValue());
        assertNotNull(shop.get("view_id"));

        Map<String, Object> factory = poiService.save(newPoi(tenantId, cityId, "工厂", 3));
        // Type 3 gets a channel 19 shop. Type 4 gets no shop and no "shopId" key.
        assertEquals(19, jdbc.queryForObject("select channel_id from shop where id = ?", Integer.class, factory.get("shopId")));
        Map<String, Object> other = poiService.save(newPoi(tenantId, cityId, "其他", 4));
        assertFalse(other.containsKey("shopId"));
        assertEquals(0, jdbc.queryForObject("select count(*) from shop where poi_id = ?", Integer.class, ((Poi) other.get("poi")).getId()));

        try (Jedis jedis = jedisPool.getResource()) {
            // The hash "tenantcity_" keeps, under the tenant id as the field, a JSON array of the
            // tenant's cities. Three stores in one city give one entry.
            List<CityEntity> cached = JSON.parseArray(jedis.hget("tenantcity_", String.valueOf(tenantId)), CityEntity.class);
            assertEquals(1, cached.size());
            assertEquals(cityId, cached.get(0).getId());
            assertEquals("杭州", cached.get(0).getName());
        }

        assertEquals("门店", poiService.getById(saved.getId()).getName());
        assertEquals(cityId, poiService.getByPoiId(saved.getId()).getCityId().longValue());
        assertEquals("工厂", poiService.getNameById(((Poi) factory.get("poi")).getId()).getName());
        // An unknown id gives null.
        assertNull(poiService.getById(-1L));
    }

    @Test
    void updateCopiesPlaceToOpenShopsOnly() {
        long tenantId = DubboCaller.newId();
        long cityId = city("宁波");
        long newCity = city("温州");
        Map<String, Object> store = poiService.save(newPoi(tenantId, cityId, "旧名", 1));
        Poi poi = (Poi) store.get("poi");
        // A closed shop (channel 5, status 4) is set up next to the open channel 18 shop that save
        // created.
        long closedShop = shop(tenantId, poi.getId(), cityId, 5, 4);

        poi.setName("新名");
        poi.setCityId((int) newCity);
        poi.setLat("31.5");
        poi.setAddress("新路");
        poi.setSinceCode("N1");
        // Saving a store that has an id updates it: the id stays the same, and the tenant still
        // has one store row.
        assertEquals(poi.getId(), ((Poi) poiService.save(poi).get("poi")).getId());

        Poi stored = poiService.getById(poi.getId());
        assertEquals("新名", stored.getName());
        assertEquals("N1", stored.getSinceCode());
        assertEquals(1, jdbc.queryForObject("select count(*) from poi where tenant_id = ?", Integer.class, tenantId));
        // The open shop takes the new name, lat, address and city, while the closed shop keeps its
        // name 's'. The cached city list now holds the new city.
        Map<String, Object> open = jdbc.queryForMap("select * from shop where id = ?", store.get("shopId"));
        assertEquals("新名", open.get("name"));
        assertEquals("31.5", open.get("lat"));
        assertEquals("新路", open.get("address"));
        assertEquals(newCity, ((Number) open.get("city")).longValue());
        assertEquals("s", jdbc.queryForObject("select name from shop where id = ?", String.class, closedShop));
        try (Jedis jedis = jedisPool.getResource()) {
            assertEquals(newCity, JSON.parseArray(jedis.hget("tenantcity_", String.valueOf(tenantId)), CityEntity.class).get(0).getId());
        }
    }

    @Test
    void listsByTenantTypeCityAdminUserAndShops() {
        long tenantId = DubboCaller.newId();
        long city1 = city("苏州");
        long city2 = city("无锡");
        long shopPoi = poi(tenantId, "一号店", city1, 1, 1, null);
        long factory = poi(tenantId, "二号工厂", city2, 3, 1, null);
        long pending = poi(tenantId, "三号店", city1, 1, 0, null);
        long shopA = shop(tenantId, shopPoi, city1, 18, 2);
        long shopB = shop(tenantId, factory, city2, 19, 2);
        String shopIds = shopA + "," + shopB;

        // The second argument is the status: 1 leaves out the pending status 0 store.
        assertEquals(Arrays.asList(shopPoi, factory), ids(poiService.getByTenantId(tenantId, 1)));
        // Types "2,3" match only the type 3 factory.
        assertEquals(Collections.singletonList(factory), ids(poiService.getByTenantIdAndType(tenantId, 1, "2,3")));
        // The name filter 工厂 matches 二号工厂 on part of the name.
        assertEquals(Collections.singletonList(factory), ids(poiService.getList(tenantId, 1, "", "工厂", "")));
        // Listing by city applies no status filter, so the pending store appears next to the open
        // one.
        assertEquals(Arrays.asList(shopPoi, pending), ids(poiService.getByCityIdList(city1, tenantId, "")));

        // The shop ids pick the stores, and type "3" keeps only the factory, whose poi id comes
        // back as a string along with its city name. Type "0" keeps both.
        List<CityPoiNewVo> factories = poiService.getCityPoiListByAdminUserId(shopIds, "3");
        assertEquals(1, factories.size());
        assertEquals("无锡", factories.get(0).getCityName());
        assertEquals(String.valueOf(factory), factories.get(0).getPoiId());
        assertEquals(2, poiService.getCityPoiListByAdminUserId(shopIds, "0").size());
        assertEquals(Arrays.asList(shopPoi, factory), poiService.getPoiListByAdminUserId(shopIds));
        assertEquals(shopPoi, poiService.getPoiByShops(String.valueOf(shopA)).get(0).getPoiId());
        assertEquals(Arrays.asList(shopPoi, factory), ids(poiService.getPoiByTenantIdShopIds(tenantId, Arrays.asList(shopA, shopB))));
        // The shop ids belong to another tenant, so nothing matches.
        assertEquals(0, poiService.getPoiByTenantIdShopIds(tenantId + 1, Arrays.asList(shopA, shopB)).size());
    }

    @Test
    void pagedListNarrowsAdminRoleToItsShops() {
        long tenantId = DubboCaller.newId();
        long cityId = city("常州");
        long first = poi(tenantId, "甲", cityId, 1, 1, null);
        long second = poi(tenantId, "乙", cityId, 1, 1, null);
        long third = poi(tenantId, "丙", cityId, 2, 1, null);
        long shopA = shop(tenantId, first, cityId, 18, 2);
        long shopC = shop(tenantId, third, cityId, 18, 2);
        shop(tenantId, second, cityId, 18, 2);

        // With "1" in the shop-id position, the total counts all three open stores, and page 1 of
        // size 2 holds the first two.
        PoiListVo page = poiService.getList1(tenantId, 1, "", "", "", 1L, 10, 1, 2, "1", "", "");
        assertEquals(3L, page.getTotal());
        assertEquals(Arrays.asList(first, second), ids(page.getPage()));

        // With a shop-id list, only the stores of shopA and shopC are counted and listed.
        PoiListVo own = poiService.getList1(tenantId, 1, "", "", "", 1L, 30, 1, 10, shopA + "," + shopC, "", "");
        assertEquals(Arrays.asList(first, third), ids(own.getPage()));
        assertEquals(2L, own.getTotal());

        // An empty shop-id string yields a zero total and an empty page.
        PoiListVo blank = poiService.getList1(tenantId, 1, "", "", "", 1L, 10, 1, 10, "", "", "");
        assertEquals(0L, blank.getTotal());
        assertTrue(blank.getPage().isEmpty());
    }

    @Test
    void dashboardAndCityCounts() {
        long tenantId = DubboCaller.newId();
        long city1 = city("南京");
        long city2 = city("扬州");
        long first = poi(tenantId, "南一", city1, 1, 1, null);
        poi(tenantId, "南二", city1, 1, 1, null);
        poi(tenantId, "扬一", city2, 2, 0, null);

        // One entry per store, in id order, each with its city name. The status 0 store in 扬州 is
        // included.
        List<DashboardPoiVo> dashboard = poiService.getDashboardPoiVo(tenantId);
        assertEquals(3, dashboard.size());
        assertEquals(first, dashboard.get(0).getPoiId());
        assertEquals("南京", dashboard.get(0).getCityName());
        assertEquals("扬州", dashboard.get(2).getCityName());
        // The city count is distinct cities, here 2, and the store count includes the status 0
        // store. An unknown tenant gives 0 for both.
        assertEquals(2, poiService.getCityCount(tenantId));
        assertEquals(3, poiService.getPoiCount(tenantId));
        assertEquals(0, poiService.getCityCount(-tenantId));
        assertEquals(0, poiService.getPoiCount(-tenantId));
    }

    @Test
    @SuppressWarnings("unchecked")
    void approvalListUnauditedCountAndDelete() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        long cityId = city("合肥");
        long late = poi(tenantId, "待审一", cityId, 1, 0, null);
        long next = poi(tenantId, "待审二", cityId, 1, 0, null);
        long approved = poi(tenantId, "已审", cityId, 1, 1, null);
        // Creation times sit on either side of midnight, so the one-day filter below can be
        // checked at the edge.
        jdbc.update("update poi set create_time = '2021-03-05 23:30:00' where id = ?", late);
        jdbc.update("update poi set create_time = '2021-03-06 00:00:00' where id = ?", next);

        PoiApproveDto all = new PoiApproveDto();
        all.setTenantId(tenantId);
        all.setStartTime("");
        all.setEndTime("");
        all.setPageIndex(1);
        all.setPageSize(1);
        // Only status 0 stores are listed, so the total is 2. With page size 1, the first page
        // holds next, whose creation time is later.
        Map<String, Object> firstPage = poiService.approvalList(all);
        assertEquals(2L, firstPage.get("total"));
        List<PoiApproveVo> listed = (List<PoiApproveVo>) firstPage.get("poiList");
        assertEquals(1, listed.size());
        assertEquals(next, listed.get(0).getPoiId());
        assertEquals("合肥", listed.get(0).getCityName());

        PoiApproveDto oneDay = new PoiApproveDto();
        oneDay.setTenantId(tenantId);
        // The same start and end date covers the whole of 2021-03-05. That matches late at 23:30
        // and leaves out next at 00:00 on the 6th.
        oneDay.setStartTime("2021-03-05");
        oneDay.setEndTime("2021-03-05");
        oneDay.setPageIndex(1);
        oneDay.setPageSize(10);
        Map<String, Object> day = poiService.approvalList(oneDay);
        assertEquals(1L, day.get("total"));
        assertEquals(late, ((List<PoiApproveVo>) day.get("poiList")).get(0).getPoiId());

        assertEquals(2, poiService.poiUnauditedNum(tenantId));

        // When every id is deleted the code is 200. Each deleted id gets a poi_del_record under
        // the user, only next remains, and the unaudited count drops to 1.
        Result result = poiService.delPoi(new Long[] {late, approved}, userId);
        assertEquals(200, result.getCode());
        assertEquals(Collections.singletonList(next), poiService.getAllListByTenantId(tenantId));
        assertEquals(Arrays.asList(late, approved),
                jdbc.queryForList("select poi_id from poi_del_record where user_id = ? order by poi_id", Long.class, userId));
        assertEquals(1, poiService.poiUnauditedNum(tenantId));
    }

    @Test
    void deleteReportsTheIdsThatFailed() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        long gone = poi(tenantId, "删", city("芜湖"), 1, 1, null);

        // Two ids match no store, so the code is 500 and the message carries the failure count of
        // 2. The existing store is still deleted, and only it is recorded.
        Result result = poiService.delPoi(new Long[] {gone, -1L, -2L}, userId);
        assertEquals(500, result.getCode());
        assertEquals("2条数据删除失败，请刷新后重新操作", result.getMsg());
        assertNull(poiService.getById(gone));
        assertEquals(Collections.singletonList(gone),
                jdbc.queryForList("select poi_id from poi_del_record where user_id = ?", Long.class, userId));
    }

    @Test
    void sinceCodesWithinTheTenant() {
        long tenantId = DubboCaller.newId();
        long cityId = city("厦门");
        long first = poi(tenantId, "自提一", cityId, 1, 1, "ZT1");
        long second = poi(tenantId, "自提二", cityId, 1, 1, "ZT2");
        // A store of another tenant with the same code ZT1 must not match.
        poi(tenantId + 1, "别家", cityId, 1, 1, "ZT1");

        assertEquals(first, poiService.getPoiBySinceCode(tenantId, "ZT1").getId());
        assertNull(poiService.getPoiBySinceCode(tenantId, "ZT9"));
        // The results come back in id order, not in the order of the codes given, and the unknown
        // ZT9 is skipped. An empty code list gives an empty result.
        assertEquals(Arrays.asList(first, second), ids(poiService.getPoiBySinceCodes(tenantId, Arrays.asList("ZT2", "ZT1", "ZT9"))));
        assertEquals(0, poiService.getPoiBySinceCodes(tenantId, Collections.emptyList()).size());
    }

    @Test
    void statusFilters() {
        long tenantId = DubboCaller.newId();
        long city1 = city("福州");
        long city2 = city("泉州");
        long open = poi(tenantId, "营业", city1, 1, 1, null);
        long pending = poi(tenantId, "待审", city1, 1, 0, null);
        long closed = poi(tenantId, "关闭", city1, 1, 2, null);
        long elsewhere = poi(tenantId, "外城", city2, 1, 0, null);

        // A null inside the status list is tolerated: statuses 0 and 2 in city1 give pending and
        // closed, and the open store is left out.
        assertEquals(Arrays.asList(pending, closed),
                ids(poiService.getByTenantIdCityIdAndStatusList((int) tenantId, (int) city1, Arrays.asList(0, null, 2))));
        // A null city with an empty status list applies neither filter and returns all four stores
        // of the tenant in id order.
        assertEquals(Arrays.asList(open, pending, closed, elsewhere),
                ids(poiService.getByTenantIdCityIdAndStatusList((int) tenantId, null, Collections.emptyList())));
        // Status 0 across all cities gives pending and elsewhere.
        assertEquals(Arrays.asList(pending, elsewhere), ids(poiService.getByTenantId(tenantId, 0)));
    }
}
