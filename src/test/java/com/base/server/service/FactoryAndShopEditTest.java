/*
 * Integration tests for mapping shops to factory shops, mapping stores to factories, and editing
 * shop details. Helpers insert poi and shop rows straight into the tables with ids from
 * DubboCaller.newId, then the services are driven through DubboCaller references. The shop-factory
 * sync takes a map of poiId and factoryPoiId and links each of the poi's shops to a shop of the
 * factory poi. The store-factory test counts, updates and deletes rows per store id.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.base.BaseNewShopInfoDto;
import com.base.server.common.model.ShopFactory;
import com.base.server.common.model.StoreFactory;
import com.base.server.common.service.BaseShopFactoryService;
import com.base.server.common.service.BaseStoreFactoryService;
import com.base.server.common.service.base.BaseNewShopService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class FactoryAndShopEditTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Inserts an active poi of the given type. The tests use type 3 for factory pois, while types
     * 1 and 2 are ordinary.
     */
    private long poi(long tenantId, int type) {
        long id = DubboCaller.newId();
        jdbc.update("insert into poi(id,tenant_id,name,type,status) values(?,?,'门店',?,1)", id, tenantId, type);
        return id;
    }

    /**
     * Shop id and view_id are the same value. The address is always the same text, so the edit
     * test can check that it stays unchanged.
     */
    private long shop(long tenantId, long poiId, int channelId, int status) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,view_id,name,phone,address,tenant_id,poi_id,channel_id,status) values(?,?,?,'1','老地址',?,?,?,?)",
                id, id, "店" + id, tenantId, poiId, channelId, status);
        return id;
    }

    /**
     * Returns the factory id of the first mapping row for a shop, or null when there is none.
     */
    private Long factoryOf(long shopId) {
        List<Long> ids = jdbc.queryForList("select factory_id from shop_factory where shop_id=?", Long.class, shopId);
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * Values are untyped so tests can pass a Long, a String or null for either id.
     */
    private static Map<String, Object> sync(Object poiId, Object factoryPoiId) {
        Map<String, Object> params = new HashMap<>();
        params.put("poiId", poiId);
        params.put("factoryPoiId", factoryPoiId);
        return params;
    }

    @Test
    void shopFactories() {
        BaseShopFactoryService service = DubboCaller.reference(context, BaseShopFactoryService.class);
        long tenantId = DubboCaller.newId();
        long poiId = poi(tenantId, 1);
        long s1 = shop(tenantId, poiId, 22, 2);
        long s2 = shop(tenantId, poiId, 5, 1);
        long deleted = shop(tenantId, poiId, 18, -1);
        long factoryPoi = poi(tenantId, 3);
        shop(tenantId, factoryPoi, 22, 2);
        long factoryShop = shop(tenantId, factoryPoi, 18, 2);

        // The factory poi has a channel 22 shop and a channel 18 shop, and the test expects the
        // channel 18 shop to become the factory. Shops s1 (status 2) and s2 (status 1) are both
        // linked, while the status -1 shop gets no mapping.
        assertTrue(service.save(sync(poiId, String.valueOf(factoryPoi))));
        assertEquals(factoryShop, factoryOf(s1));
        assertEquals(factoryShop, service.getByShopId(s2).getFactoryId());
        assertNull(service.getByShopId(deleted));
        // With several shops on one factory, the test expects the lowest shop id back.
        assertEquals(Math.min(s1, s2), service.getByFactoryId(factoryShop).getShopId());

        ShopFactory shopFactory = new ShopFactory();
        shopFactory.setShopId(s1);
        shopFactory.setFactoryId(-factoryShop);
        // The entity overload writes a mapping directly. It changes what is read for s1, and it
        // also creates one for the status -1 shop that the sync skipped.
        service.save(shopFactory);
        shopFactory.setShopId(deleted);
        service.save(shopFactory);
        assertEquals(-factoryShop, factoryOf(s1));
        assertEquals(-factoryShop, factoryOf(deleted));
    }

    @Test
    void shopFactorySyncRefusesAndReplaces() {
        BaseShopFactoryService service = DubboCaller.reference(context, BaseShopFactoryService.class);
        long tenantId = DubboCaller.newId();
        long poiId = poi(tenantId, 1);
        long s1 = shop(tenantId, poiId, 18, 2);
        long emptyPoi = poi(tenantId, 1);
        long notFactory = poi(tenantId, 2);
        shop(tenantId, notFactory, 18, 2);
        long factoryA = poi(tenantId, 3);
        long shopA = shop(tenantId, factoryA, 18, 2);
        long factoryB = poi(tenantId, 3);
        long shopB = shop(tenantId, factoryB, 18, 3);

        // Sync is refused when the factory id is null, when the poi has no shops, or when the
        // factory poi is not type 3. None of these write a mapping.
        assertFalse(service.save(sync(poiId, null)));
        assertFalse(service.save(sync(emptyPoi, factoryA)));
        assertFalse(service.save(sync(poiId, notFactory)));
        assertNull(factoryOf(s1));

        assertTrue(service.save(sync(poiId, factoryA)));
        assertEquals(shopA, factoryOf(s1));
        // A second sync replaces the first mapping instead of adding a row, and a String poi id is
        // accepted. The factory shop's status 3 does not stop it being used.
        assertTrue(service.save(sync(String.valueOf(poiId), factoryB)));
        assertEquals(shopB, factoryOf(s1));
        assertEquals(1, jdbc.queryForObject("select count(*) from shop_factory where shop_id=?", Integer.class, s1));
    }

    @Test
    void storeFactories() {
        BaseStoreFactoryService service = DubboCaller.reference(context, BaseStoreFactoryService.class);
        long storeId = DubboCaller.newId();
        long other = DubboCaller.newId();
        // storeId is saved twice on purpose, and each save reports one row inserted.
        for (long store : new long[]{storeId, storeId, other}) {
            StoreFactory storeFactory = new StoreFactory();
            storeFactory.setStoreId(store);
            storeFactory.setFactoryId(7L);
            storeFactory.setStatus(0);
            assertEquals(1, service.save(storeFactory));
        }
        assertEquals(2, service.getPoiRecord(storeId));
        // Although status is set to 0 on the entity, the test expects stored rows to have status 1
        // and a creation time.
        assertEquals(2, jdbc.queryForObject("select count(*) from store_factory where store_id=? and status=1 and create_time is not null", Integer.class, storeId));

        StoreFactory change = new StoreFactory();
        change.setStoreId(storeId);
        change.setFactoryId(9L);
        // update changes the factory on every row of the store and leaves other stores alone. A
        // store with no rows makes it return false.
        assertTrue(service.update(change));
        assertEquals(List.of(9L, 9L), jdbc.queryForList("select factory_id from store_factory where store_id=?", Long.class, storeId));
        assertEquals(7L, jdbc.queryForObject("select factory_id from store_factory where store_id=?", Long.class, other));
        change.setStoreId(-storeId);
        assertFalse(service.update(change));

        Long firstId = jdbc.queryForObject("select min(id) from store_factory where store_id=?", Long.class, storeId);
        // Deleting one row by id leaves one row for storeId, which deleteByStoreId then removes,
        // taking a string store id.
        assertEquals(1, service.delete(firstId));
        assertEquals(1, service.deleteByStoreId(String.valueOf(storeId)));
        assertEquals(0, service.getPoiRecord(storeId));
        assertEquals(1, service.getPoiRecord(other));
    }

    @Test
    void newShopEdit() {
        BaseNewShopService service = DubboCaller.reference(context, BaseNewShopService.class);
        long tenantId = DubboCaller.newId();
        long s1 = shop(tenantId, 0, 18, 2);
        long s2 = shop(tenantId, 0, 18, 2);
        BaseNewShopInfoDto dto = new BaseNewShopInfoDto();
        dto.setId(s1);
        dto.setName("新名字");
        dto.setPhone("13800000000");
        dto.setShopImage("a.png");
        // Only the fields set on the DTO are expected to change. The address keeps its old value
        // and the other shop is untouched.
        service.editShop(dto);

        Map<String, Object> edited = jdbc.queryForMap("select name,phone,address,shop_image from shop where id=?", s1);
        assertEquals("新名字", edited.get("name"));
        assertEquals("13800000000", edited.get("phone"));
        assertEquals("老地址", edited.get("address"));
        assertEquals("a.png", edited.get("shop_image"));
        assertEquals("店" + s2, jdbc.queryForObject("select name from shop where id=?", String.class, s2));
    }
}
