/*
 * Integration tests for the listing and lookup methods of BaseShopService, run inside a Spring
 * Boot context. Each test seeds its own shop, city, poi, tenant and link rows with JdbcTemplate,
 * keyed by fresh ids from DubboCaller.newId(). It then calls the service through the reference
 * that setUp builds, and checks which shop ids come back. Results whose order the test ignores are
 * compared as sorted TreeSets. Lists and comma-joined strings are compared in the exact order the
 * test expects. The small helpers insert rows, return their generated keys and build the expected
 * sets and strings.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.base.server.DubboCaller;
import com.base.server.common.dto.BillDto;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

@SpringBootTest
class ShopListTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Reassigned before every test by setUp, so each test starts from a fresh reference built from
     * the autowired context.
     */
    private BaseShopService shopService;

    @BeforeEach
    void setUp() {
        shopService = DubboCaller.reference(context, BaseShopService.class);
    }

    /**
     * Binds args to the placeholders in order, using i + 1 because JDBC parameter indices start at
     * 1, then returns the single generated key. A statement that yields no key makes getKey()
     * return null, and longValue() then throws.
     */
    private long insert(String sql, Object... args) {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /**
     * Sets only these six columns, leaving the others at the table defaults, and returns the new
     * shop id.
     */
    private long shop(long tenantId, int channelId, long city, long poiId, int status, String name) {
        return insert("insert into shop(tenant_id,channel_id,city,poi_id,status,name) values(?,?,?,?,?,?)",
                tenantId, channelId, city, poiId, status, name);
    }

    /**
     * Uses one fresh id as both id and view_id, with status fixed to 1, so shops placed in this
     * city can have its name resolved by the service.
     */
    private long city(String name) {
        long id = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status) values(?,?,?,1)", id, id, name);
        return id;
    }

    /**
     * Collecting into a TreeSet makes comparisons ignore the order the service returns and folds
     * duplicate ids together.
     */
    private static Set<Long> ids(Collection<Shop> shops) {
        return shops.stream().map(Shop::getId).collect(Collectors.toCollection(TreeSet::new));
    }

    private static Set<Long> set(Long... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    /**
     * Builds the comma list, such as "5,6,7", in argument order; the service takes and returns
     * shop id lists in this form, so order matters wherever the result is compared as a string.
     */
    private static String join(Long... ids) {
        return Arrays.stream(ids).map(String::valueOf).collect(Collectors.joining(","));
    }

    @Test
    void listsByTenantChannelCityAndPoi() {
        long tenantId = DubboCaller.newId();
        long city1 = DubboCaller.newId();
        long city2 = DubboCaller.newId();
        long poi1 = DubboCaller.newId();
        long poi2 = DubboCaller.newId();
        // Channels 1 and 18 with statuses 2 and 3; the status filter "2,3" below is a comma list
        // that admits both.
        long mt = shop(tenantId, 1, city1, poi1, 2, "美团A");
        long offline1 = shop(tenantId, 18, city1, poi1, 3, "线下A");
        long offline2 = shop(tenantId, 18, city2, poi2, 2, "线下B");

        assertEquals(set(mt, offline1, offline2), ids(shopService.getListByTenantIdStatus(tenantId, "2,3")));
        // The joined id string is expected in insertion order.
        assertEquals(join(mt, offline1, offline2), shopService.getShopIdByTenantId(tenantId));
        assertEquals(set(offline1, offline2), ids(shopService.getByTenantIdAndChannelId(tenantId, 18)));
        assertEquals(set(offline2), ids(shopService.getListByTenantIdAndChannelIdAndStatus(tenantId, 18, "2")));
        assertEquals(set(offline1), ids(shopService.getShopCityIdChannelId(city1, 18, tenantId)));
        // Returns one id rather than a collection; note that the city comes first here but tenant
        // first in the call above.
        assertEquals(offline2, shopService.getShopIdByTanentIdChannelId(city2, tenantId, 18));
        // With empty strings and 0L for the other filters, only the city restricts the result: mt
        // and offline1 are in city1, while offline2 is in city2.
        assertEquals(set(mt, offline1), ids(shopService.getListByTenant(tenantId, "", 0L, "", (int) city1, "")));
        assertEquals(set(mt, offline1), ids(shopService.getListByTenantIdAndPoiIdAndStatus(tenantId, poi1, "2,3")));
        assertEquals(2, shopService.getCountByTenantIdAndPoiIdAndStatus(tenantId, poi1, "2,3"));
        // Both poi1 shops come back as an ordered list: mt first, then offline1.
        assertEquals(Arrays.asList(mt, offline1), shopService.getShopIdListByPoiId(poi1));
        assertEquals(set(mt, offline1, offline2), ids(shopService.getByPoiIds(poi1 + "," + poi2)));
        // Filters by poi2 as a string and by the name fragment "线下", so only 线下B matches.
        List<ShopsVo> named = shopService.getList(tenantId, String.valueOf(poi2), 0L, 0, "线下");
        assertEquals(1, named.size());
        assertEquals("线下B", named.get(0).getShopName());
    }

    @Test
    void statusFiltersKeepOnlineOrUndeletedShops() {
        long tenantId = DubboCaller.newId();
        long city = DubboCaller.newId();
        long poi = DubboCaller.newId();
        // The tenant row is needed because getListForChannelIdAndtenantId returns the tenant name,
        // checked at the end of this test.
        jdbc.update("insert into tenant(id,name,status) values(?,?,1)", tenantId, "商户" + tenantId);
        // Four status values: 1 paused, 2 and 3 online, -1 deleted.
        long paused = shop(tenantId, 18, city, poi, 1, "暂停");
        long online2 = shop(tenantId, 18, city, poi, 2, "营业");
        long online3 = shop(tenantId, 18, city, poi, 3, "营业3");
        long deleted = shop(tenantId, 18, city, poi, -1, "已删");

        // The city lookup keeps only statuses 2 and 3.
        assertEquals(set(online2, online3), ids(shopService.getShopCityIdChannelId(city, 18, tenantId)));
        // This lookup and the next two drop only the -1 row.
        assertEquals(set(paused, online2, online3), ids(shopService.getByTenantIdAndChannelId(tenantId, 18)));
        assertEquals(Arrays.asList(paused, online2, online3), shopService.getShopIdListByTenantId(tenantId));
        assertEquals(set(paused, online2, online3), ids(shopService.getByPoiIds(String.valueOf(poi))));
        // An explicit "-1" status filter still counts the deleted shop.
        assertEquals(1, shopService.getCountByTenantIdAndPoiIdAndStatus(tenantId, poi, "-1"));
        // Unfiltered, getListByTenant returns all four rows including the deleted one, while
        // getList on the next line returns three.
        assertEquals(set(paused, online2, online3, deleted), ids(shopService.getListByTenant(tenantId, "", 0L, "", 0, "")));
        assertEquals(3, shopService.getList(tenantId, "", 0L, 0, "").size());
        // With -poi, which no shop carries, the two online shops come back; with their own poi the
        // result is empty, so the last argument removes shops of that poi.
        assertEquals(set(online2, online3), ids(shopService.getExtractSHop(city, tenantId, 18, -poi)));
        assertEquals(0, shopService.getExtractSHop(city, tenantId, 18, poi).size());

        // Only the status 2 and 3 shops are returned, in insertion order, each carrying the
        // tenant's name.
        List<ShopTenantVo> tenantShops = shopService.getListForChannelIdAndtenantId(18, tenantId);
        assertEquals(Arrays.asList(online2, online3), tenantShops.stream().map(ShopTenantVo::getSid).collect(Collectors.toList()));
        assertEquals("商户" + tenantId, tenantShops.get(0).getTenantName());
    }

    @Test
    void adminUserShops() {
        long tenantId = DubboCaller.newId();
        long adminUserId = DubboCaller.newId();
        long cityId = city("管理城");
        long poi1 = DubboCaller.newId();
        long poi2 = DubboCaller.newId();
        long online = shop(tenantId, 18, cityId, poi1, 2, "在线");
        long paused = shop(tenantId, 18, cityId, poi2, 1, "暂停");
        long deleted = shop(tenantId, 18, cityId, poi1, -1, "已删");
        long meituan = shop(tenantId, 1, cityId, poi2, 3, "美团");
        // The ...ByAdminUserId methods here receive this comma list of shop ids as their first
        // argument.
        String adminShops = join(online, paused, deleted, meituan);

        // The deleted shop is dropped and the input order is kept.
        assertEquals(join(online, paused, meituan), shopService.getIdsByAdminUserId(adminShops));
        assertEquals("", shopService.getIdsByAdminUserId(""));
        // An input that matches no shop yields "0", while an empty input yields "".
        assertEquals("0", shopService.getIdsByAdminUserId(String.valueOf(-tenantId)));
        // Filtering by poi1 leaves online, because the deleted shop at poi1 is excluded.
        assertEquals(join(online), shopService.getIdsByAdminUserIdAndPoiId(adminShops, String.valueOf(poi1), tenantId));
        assertEquals("0", shopService.getIdsByAdminUserIdAndPoiId(adminShops, String.valueOf(-poi1), tenantId));
        assertEquals(Arrays.asList(online, paused, meituan),
                shopService.getShopIdListByAdminUserId(adminShops).stream().map(ShopVo::getSid).collect(Collectors.toList()));
        // Channel 18 here returns only the status 2 shop: paused has status 1 and meituan is on
        // channel 1.
        List<ShopVo> offline = shopService.getListByAdminUserIdForChannelId(adminShops, 18);
        assertEquals(1, offline.size());
        assertEquals("在线", offline.get(0).getSName());

        BillDto bill = new BillDto();
        bill.setTenantId(tenantId);
        // Poi "0" applies no poi filter; poi2 narrows the result to paused and meituan. The paused
        // shop is included in both.
        bill.setPoiId("0");
        assertEquals(join(online, paused, meituan), shopService.getBillShopIds(adminShops, bill).getShopIds());
        bill.setPoiId(String.valueOf(poi2));
        assertEquals(join(paused, meituan), shopService.getBillShopIds(adminShops, bill).getShopIds());

        // A multi-row insert links the admin user to three shops, so the next lookup goes through
        // admin_user_shop instead of an id list.
        jdbc.update("insert into admin_user_shop(admin_user_id,shop_id) values(?,?),(?,?),(?,?)",
                adminUserId, online, adminUserId, paused, adminUserId, meituan);
        // Of the three linked shops, only online and meituan are returned, and each carries the
        // city name from the city row.
        List<CityShopVo> cityShops = shopService.getCityShopVoListByAdminUserIdAndChannelId(adminUserId, "0", 0, "");
        assertEquals(Arrays.asList(online, meituan), cityShops.stream().map(CityShopVo::getShopId).collect(Collectors.toList()));
        assertEquals("管理城", cityShops.get(0).getCityName());
        // Changing the third argument from 0 to 1 leaves a single shop.
        assertEquals(1, shopService.getCityShopVoListByAdminUserIdAndChannelId(adminUserId, "0", 1, "").size());
    }

    @Test
    void propertiesMatchInReverseSortedOrder() {
        long tenantId = DubboCaller.newId();
        // Properties are stored as comma strings in descending order, such as 'c,b,a'.
        long abc = insert("insert into shop(tenant_id,channel_id,status,name,properties) values(?,18,2,'甲','c,b,a')", tenantId);
        long ab = insert("insert into shop(tenant_id,channel_id,status,name,properties) values(?,18,2,'乙','b,a')", tenantId);
        long deleted = insert("insert into shop(tenant_id,channel_id,status,name,properties) values(?,18,-1,'丙','c,b,a')", tenantId);

        // The request a,c,b matches only the shop stored as 'c,b,a'. 'b,a' does not match, and the
        // deleted shop with the same properties is excluded.
        assertEquals(set(abc), ids(shopService.getListByProperties((int) tenantId, new ArrayList<>(Arrays.asList("a", "c", "b")))));
        assertEquals(0, shopService.getListByProperties((int) tenantId, new ArrayList<>()).size());
        // Among the three ids, a,b matches only the shop stored as 'b,a'.
        assertEquals(set(ab), ids(shopService.getListByPropertiesAndShopId(new ArrayList<>(Arrays.asList(abc, ab, deleted)),
                new ArrayList<>(Arrays.asList("a", "b")))));
        assertEquals(set(abc), ids(shopService.byPropertiesAndShopIdList(String.valueOf(tenantId), "c,b,a")));
        // A blank string matches nothing.
        assertEquals(0, shopService.byPropertiesAndShopIdList(String.valueOf(tenantId), " ").size());
    }

    @Test
    void mapsAndNamesOfShops() {
        long tenantId = DubboCaller.newId();
        long cityId = city("地图城");
        long first = shop(tenantId, 18, cityId, 0, 2, "甲店");
        long second = shop(tenantId, 1, cityId, 0, 1, "乙店");
        // The ids are passed second-first to show that map lookups do not depend on input order.
        List<Long> both = new ArrayList<>(Arrays.asList(second, first));

        Map<Long, Shop> shopMap = shopService.getShopMap(both);
        assertEquals(set(first, second), new TreeSet<>(shopMap.keySet()));
        assertEquals("乙店", shopMap.get(second).getName());
        assertEquals("甲店", shopService.getShopInfoMap(both).get(first).getName());
        assertEquals("地图城", shopService.getCityShopVoMap(both).get(second).getCityName());
        // The city-shop view also carries the shop's channel id, which is 1 for second.
        assertEquals(1, shopService.getCityShopVoMap(both).get(second).getChannelId());

        List<Long> withUnknown = new ArrayList<>(both);
        // -tenantId is used as an id that no shop has.
        withUnknown.add(-tenantId);
        // Keys are shop ids as strings; the unknown id is skipped, which leaves 2 entries.
        Map<String, String> names = shopService.getShopNameByShopIds(withUnknown);
        assertEquals(2, names.size());
        assertEquals("甲店", names.get(String.valueOf(first)));
        // The names come back as 甲店,乙店, even though the ids were given second-first.
        assertEquals("甲店,乙店", shopService.getGroupShopNameByShopIds(both));
        // Returns null, not an empty string, when no id matches.
        assertNull(shopService.getGroupShopNameByShopIds(Collections.singletonList(-tenantId)));
        assertEquals(0, shopService.getShopNameByShopIds(new ArrayList<>()).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void pagedShopsGroupedByPoiAndChannel() {
        long tenantId = DubboCaller.newId();
        long cityId = city("分组城");
        // Real poi rows with generated ids, because the grouping below is keyed by poi.
        long poi1 = insert("insert into poi(tenant_id,name,city_id,type,status) values(?,'门店一',?,1,1)", tenantId, cityId);
        long poi2 = insert("insert into poi(tenant_id,name,city_id,type,status) values(?,'门店二',?,1,1)", tenantId, cityId);
        // Enables channels 1 and 18 for the tenant in tenant_channel.
        jdbc.update("insert into tenant_channel(tenant_id,channel_id,status) values(?,1,1),(?,18,1)", tenantId, tenantId);
        long offline1 = shop(tenantId, 18, cityId, poi1, 2, "线下一");
        long mt1 = shop(tenantId, 1, cityId, poi1, 2, "美团一");
        long offline2 = shop(tenantId, 18, cityId, poi2, 2, "线下二");
        long paused = shop(tenantId, 18, cityId, poi2, 1, "暂停二");
        String shopIds = join(offline1, mt1, offline2, paused);

        // Status "2" drops paused, leaving three shops. With 1 and 2 as the seventh and eighth
        // arguments, page 1 holds offline1 and mt1 (both at poi1), and poi2 maps to an empty list.
        Map<String, Object> page1 = shopService.getList1(tenantId, "", 0L, "2", 0, "", 1, 2, shopIds);
        Map<String, List<ShopsVo>> poiShops = (Map<String, List<ShopsVo>>) page1.get("poiShops");
        assertEquals(Arrays.asList(offline1, mt1), shopIdsOf(poiShops.get(String.valueOf(poi1))));
        assertEquals(Collections.emptyList(), shopIdsOf(poiShops.get(String.valueOf(poi2))));
        Map<String, List<ShopsVo>> channelShops = (Map<String, List<ShopsVo>>) page1.get("channelShops");
        // channelShops groups the page's shops by channel id as a string key.
        assertEquals(Arrays.asList(offline1), shopIdsOf(channelShops.get("18")));
        assertEquals(Arrays.asList(mt1), shopIdsOf(channelShops.get("1")));
        // shopsMap covers all three status-2 shops, not just the two on this page.
        Map<String, Object> shopsMap = (Map<String, Object>) page1.get("shopsMap");
        assertEquals(new TreeSet<>(Arrays.asList(String.valueOf(offline1), String.valueOf(mt1), String.valueOf(offline2))),
                new TreeSet<>(shopsMap.keySet()));

        // Page 2 holds the remaining shop, offline2 at poi2, and leaves poi1 empty.
        Map<String, Object> page2 = shopService.getList1(tenantId, "", 0L, "2", 0, "", 2, 2, shopIds);
        poiShops = (Map<String, List<ShopsVo>>) page2.get("poiShops");
        assertEquals(Collections.emptyList(), shopIdsOf(poiShops.get(String.valueOf(poi1))));
        assertEquals(Arrays.asList(offline2), shopIdsOf(poiShops.get(String.valueOf(poi2))));
    }

    /**
     * Keeps the list order, so grouped results can be compared as ordered lists.
     */
    private static List<Long> shopIdsOf(List<ShopsVo> shops) {
        return shops.stream().map(ShopsVo::getShopId).collect(Collectors.toList());
    }
}
