/*
 * Integration tests for BaseShopTransferConfigService, which stores source and target shop pairs
 * in shop_transfer_config. Before every test, setUp builds a fresh tenant with two cities, three
 * pois and four status 2 shops, and keeps their ids in fields the tests share. The save helper
 * wraps target ids in ShopCityVo and passes a source type with the source ids; the tests use type
 * 1 with poi ids and type 2 with shop ids. Results are read through the service's getters, and row
 * counts through raw SQL.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.model.TransferShopConfig;
import com.base.server.common.service.BaseShopTransferConfigService;
import com.base.server.common.vo.CityAndPoiVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.TransferPoiConfigListVo;
import com.base.server.common.vo.TransferShopConfigEditVo;
import com.base.server.common.vo.TransferShopConfigVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class ShopTransferConfigTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseShopTransferConfigService service;
    /**
     * Reassigned by setUp before each test, so each test works on its own tenant and shops.
     */
    private long tenantId, cityA, poiA, poiB, a18, a22, b18, w18;

    /**
     * Inlines the generated id, then adds one placeholder per value. Three values give
     * "values(<id>,?,?,?)". At least one value is required, since repeat throws on a negative
     * count.
     */
    private long insert(String table, String columns, Object... values) {
        long id = DubboCaller.newId();
        jdbc.update("insert into " + table + "(id," + columns + ") values(" + id + ",?" + ",?".repeat(values.length - 1) + ")", values);
        return id;
    }

    private long poi(long cityId, String name) {
        return insert("poi", "tenant_id,name,city_id", tenantId, name, cityId);
    }

    private long shop(long poiId, long cityId, int channelId, String name) {
        // Status is fixed at 2 for every shop.
        return insert("shop", "name,tenant_id,poi_id,city,channel_id,status", name, tenantId, poiId, cityId, channelId, 2);
    }

    /**
     * Only the shop id is set on the value object passed to save.
     */
    private static ShopCityVo target(long shopId) {
        ShopCityVo vo = new ShopCityVo();
        vo.setShopId(shopId);
        return vo;
    }

    private void save(int sourceType, List<Long> sourceIds, Long... targets) {
        TransferShopConfigEditVo vo = new TransferShopConfigEditVo();
        vo.setSourceType(sourceType);
        vo.setSourceIds(new ArrayList<>(sourceIds));
        vo.setSelectShopList(Arrays.stream(targets).map(ShopTransferConfigTest::target).collect(Collectors.toList()));
        service.save((int) tenantId, vo);
    }

    private static List<Long> shopIds(List<ShopCityVo> list) {
        return list.stream().map(ShopCityVo::getShopId).collect(Collectors.toList());
    }

    private List<Long> targetsOf(long sourceShop) {
        return service.getBySourceShop(sourceShop).stream().map(TransferShopConfig::getTargetShop).collect(Collectors.toList());
    }

    private static List<Long> sorted(Long... ids) {
        return Arrays.stream(ids).sorted().collect(Collectors.toList());
    }

    @BeforeEach
    void setUp() {
        service = DubboCaller.reference(context, BaseShopTransferConfigService.class);
        tenantId = insert("tenant", "is_transfer_order", 0);
        cityA = insert("city", "name", "转单甲城");
        long cityB = insert("city", "name", "转单乙城");
        poiA = poi(cityA, "甲店");
        poiB = poi(cityA, "乙店");
        long poiW = poi(cityB, "仓库");
        // a18 and a22 share poiA. b18 belongs to poiB in the same city. w18 is the only shop in
        // cityB.
        a18 = shop(poiA, cityA, 18, "甲线下");
        a22 = shop(poiA, cityA, 22, "甲抖音");
        b18 = shop(poiB, cityA, 18, "乙线下");
        w18 = shop(poiW, cityB, 18, "仓库线下");
    }

    @Test
    void transferConfig() {
        service.updateShopTransferConfig((int) tenantId, 1);
        assertEquals(1, service.getTransferConfigStatus((int) tenantId));

        // A poi source expands to every shop of that poi: two shops times two targets gives four
        // rows.
        save(1, Arrays.asList(poiA), b18, w18);
        assertEquals(4, jdbc.queryForObject("select count(*) from shop_transfer_config where tenant_id=? and source_poi=?", Integer.class, tenantId, poiA));
        assertEquals(sorted(b18, w18), sorted(targetsOf(a22).toArray(new Long[0])));
        // The reverse lookup from a target returns the source shops in id order.
        assertEquals(sorted(a18, a22), shopIds(service.getShopInfoByTargetShop(w18)));

        // One row per poi of the tenant, whether or not that poi has targets.
        List<TransferPoiConfigListVo> list = service.getList((int) tenantId, null, null, null);
        assertEquals(3, list.size());
        TransferPoiConfigListVo first = list.stream().filter(l -> l.getPoiId() == poiA).findFirst().get();
        // Target names are "name(channel name)", joined by commas in ascending target id order.
        String names = b18 < w18 ? "乙线下(线下门店),仓库线下(线下门店)" : "仓库线下(线下门店),乙线下(线下门店)";
        assertEquals(names, first.getTargetShopName());
        assertEquals(2, list.stream().filter(l -> l.getTargetShopName() == null).count());

        List<TransferShopConfigVo> channels = service.getChannelTransferConfigList(poiA);
        assertEquals(sorted(a18, a22), channels.stream().map(TransferShopConfigVo::getShopId).collect(Collectors.toList()));
        assertEquals("抖音团购", channels.get(a18 < a22 ? 1 : 0).getChannelName());

        // A single source shop in non-batch mode returns its saved targets as selected. The
        // remaining shops, including the source itself, come back as not selected, and the source
        // type is echoed back.
        TransferShopConfigEditVo edit = service.getTransferShopConfigEditInfo((int) tenantId, Arrays.asList(a18), false, 2);
        assertEquals(sorted(b18, w18), shopIds(edit.getSelectShopList()));
        assertEquals(sorted(a18, a22), shopIds(edit.getNoSelectShopList()));
        assertEquals(2, edit.getSourceType());

        List<CityAndPoiVo> cities = service.getAllCityPoi((int) tenantId);
        // Two cities are returned, with both of cityA's pois grouped under it.
        assertEquals(2, cities.size());
        assertEquals(2, cities.stream().filter(c -> c.getCityId() == cityA).findFirst().get().getPoiList().size());
    }

    @Test
    void saveKeepsMatchesAndPutsOfflineShopFirst() {
        save(2, Arrays.asList(a22), b18, w18);
        // The second save replaces the first: b18's row is removed, w18 stays and a18 is added.
        // The getter lists a18 before w18, although w18 was passed first.
        save(2, Arrays.asList(a22), w18, a18);
        assertEquals(List.of(a18, w18), targetsOf(a22));
        // The source poi is filled in from the source shop's poi.
        assertEquals(poiA, service.getBySourceShop(a22).get(0).getSourcePoi());
        assertEquals(0, jdbc.queryForObject("select count(*) from shop_transfer_config where source_shop=? and target_shop=?", Integer.class, a22, b18));

        // Saving with no targets clears the source's rows. An unknown source id gives an empty
        // list.
        save(2, Arrays.asList(a22));
        assertTrue(targetsOf(a22).isEmpty());
        assertTrue(targetsOf(-a22).isEmpty());
    }

    @Test
    void editInfoModesAndListFilter() {
        // Batch mode echoes the source ids and leaves the selected list null, not empty. It offers
        // every shop of the tenant as not selected.
        TransferShopConfigEditVo batch = service.getTransferShopConfigEditInfo((int) tenantId, Arrays.asList(poiA, poiB), true, 1);
        assertEquals(List.of(poiA, poiB), batch.getSourceIds());
        assertNull(batch.getSelectShopList());
        assertEquals(sorted(a18, a22, b18, w18), shopIds(batch.getNoSelectShopList()));
        // Non-batch mode rejects more than one source shop with a RuntimeException whose message
        // contains "多个店铺".
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> service.getTransferShopConfigEditInfo((int) tenantId, Arrays.asList(a18, a22), false, 2));
        assertTrue(e.getMessage().contains("多个店铺"));

        List<TransferPoiConfigListVo> onlyB = service.getList((int) tenantId, Arrays.asList(poiB), null, null);
        assertEquals(1, onlyB.size());
        assertEquals("乙店", onlyB.get(0).getPoiName());
        // Passing 1 and 1 as the last two arguments narrows the three poi rows to one.
        assertEquals(1, service.getList((int) tenantId, null, 1, 1).size());
    }
}
