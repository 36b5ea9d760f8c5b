/*
 * Integration tests for BaseShopService's write paths: save, partial update, status changes, poi
 * binding and deletion, together with the lookups used to read results back. Tests build unsaved
 * Shop objects with shop() and persist them through the service. They then check the outcome
 * through the service or directly in the shop and shop_del_record tables with JdbcTemplate.
 * Tenant, user and channel shop ids come from DubboCaller.newId().
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.base.server.DubboCaller;
import com.base.server.common.constants.Result;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

@SpringBootTest
class ShopRegistryTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseShopService shopService;

    @BeforeEach
    void setUp() {
        shopService = DubboCaller.reference(context, BaseShopService.class);
    }

    /**
     * Leaves id unset so save assigns it; each call gets a fresh viewId, city 1 and status 2.
     */
    private static Shop shop(long tenantId, int channelId, String channelShopId, String name) {
        Shop shop = new Shop();
        shop.setTenantId(tenantId);
        shop.setChannelId(channelId);
        shop.setChannelShopId(channelShopId);
        shop.setName(name);
        shop.setViewId(DubboCaller.newId());
        shop.setCity(1);
        shop.setStatus(2);
        return shop;
    }

    /**
     * Reads the column directly and bypasses the service; queryForObject throws when no row has
     * this id.
     */
    private int status(long shopId) {
        return jdbc.queryForObject("select status from shop where id=?", Integer.class, shopId);
    }

    /**
     * Counts the deletion records written for one user.
     */
    private int delRecords(long userId) {
        return jdbc.queryForObject("select count(*) from shop_del_record where user_id=?", Integer.class, userId);
    }

    @Test
    void saveLookUpAndDelete() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        Shop mt = shop(tenantId, 1, "mt-" + tenantId, "美团店");
        Shop offline = shop(tenantId, 18, "off-" + tenantId, "线下店");
        Long mtId = shopService.save(mt);
        Long offlineId = shopService.save(offline);
        assertNotEquals(mtId, offlineId);

        Shop stored = shopService.getById(mtId);
        assertEquals("美团店", stored.getName());
        assertEquals(tenantId, stored.getTenantId());
        assertEquals(mt.getViewId(), stored.getViewId());
        assertEquals(offlineId, shopService.getByViewId(offline.getViewId()).getId());
        assertEquals(offlineId, shopService.getShopByChannelShopId("off-" + tenantId, tenantId).getId());
        assertEquals(mtId, shopService.getByChannelShopByChannelShopId("mt-" + tenantId).getId());
        assertEquals("mt-" + tenantId, shopService.getChannelShopIdByShopId(mtId));

        // Deleting both ids returns code 200. Both rows stay in the table with status -1, and one
        // record per shop is written, giving 2.
        Result result = shopService.delShop(new Long[] {mtId, offlineId}, userId);
        assertEquals(200, result.getCode());
        assertEquals(-1, status(mtId));
        assertEquals(-1, status(offlineId));
        assertEquals(2, delRecords(userId));
    }

    @Test
    void savingTheSameChannelShopAgainUpdatesItsRow() {
        long tenantId = DubboCaller.newId();
        String channelShopId = String.valueOf(DubboCaller.newId());
        Shop first = shop(tenantId, 1, channelShopId, "旧名");
        first.setPhone("111");
        first.setOrderConfirm(1);
        // The first save sets phone and orderConfirm, so the second save can be checked against
        // them.
        Long id = shopService.save(first);

        Shop again = shop(tenantId, 1, channelShopId, "新名");
        again.setOrderConfirm(0);
        // Saving the same tenant, channel and channelShopId returns the existing id. The name is
        // overwritten, but the first viewId, orderConfirm 1 and phone "111" survive the second
        // save.
        assertEquals(id, shopService.save(again));
        Shop stored = shopService.getById(id);
        assertEquals("新名", stored.getName());
        assertEquals(first.getViewId(), stored.getViewId());
        assertEquals(1, stored.getOrderConfirm());
        assertEquals("111", stored.getPhone());

        // The same channelShopId on channel 2 creates a separate row.
        assertNotEquals(id, shopService.save(shop(tenantId, 2, channelShopId, "饿了么店")));

        Shop rename = new Shop();
        rename.setId(id);
        rename.setAddress("新地址");
        // The update carries only id and address, and the stored name is unchanged afterwards.
        shopService.update(rename);
        stored = shopService.getById(id);
        assertEquals("新地址", stored.getAddress());
        assertEquals("新名", stored.getName());
    }

    @Test
    void saveForTenantChannelAndCityCreatesOneShop() {
        long tenantId = DubboCaller.newId();
        jdbc.update("insert into tenant(id,name,status) values(?,?,1)", tenantId, "商户" + tenantId);

        // The created shop takes the tenant's name, status 2 and finance type 1.
        Shop created = shopService.saveByChannelIdAndTenantIdAndCity(tenantId, 18, 7);
        assertEquals("商户" + tenantId, created.getName());
        assertEquals(2, created.getStatus());
        assertEquals(1, created.getFinanceType());
        // Repeating tenant, channel and city 7 returns the same shop, while city 8 creates a
        // second one, giving a count of 2.
        assertEquals(created.getId(), shopService.saveByChannelIdAndTenantIdAndCity(tenantId, 18, 7).getId());
        assertNotEquals(created.getId(), shopService.saveByChannelIdAndTenantIdAndCity(tenantId, 18, 8).getId());
        assertEquals(2, jdbc.queryForObject("select count(*) from shop where tenant_id=?", Integer.class, tenantId));
    }

    @Test
    void statusChangesAndDeletedShopsLeaveChannelLookUp() {
        long tenantId = DubboCaller.newId();
        long channelShopId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        Shop shop = shop(tenantId, 1, String.valueOf(channelShopId), "店");
        shop.setPoiId(poiId);
        Long id = shopService.save(shop);
        Shop other = shop(tenantId, 18, "off-" + tenantId, "线下店");
        other.setPoiId(poiId);
        Long otherId = shopService.save(other);
        // Status 2 comes from the shop() helper.
        assertEquals(2, shopService.getShopStatus(id));

        shopService.updateStatusById(id, 1);
        assertEquals(1, shopService.getShopStatus(id));
        // updateShopStatus also writes the status, as the direct read confirms.
        shopService.updateShopStatus(id, 3);
        assertEquals(3, status(id));
        assertEquals("店", shopService.getById(id).getName());
        // A shop with status 3 is still found by channel shop id and channel.
        assertEquals(id, shopService.getByChannelShopIdAndChannelId(channelShopId, 1).getId());

        shopService.updateStatusById(otherId, -1);
        // The status comes first and the poi second. The -1 row at the same poi stays at -1, while
        // the other row becomes 1.
        shopService.updateStatusByPoiId(1, poiId);
        assertEquals(1, status(id));
        assertEquals(-1, status(otherId));

        shopService.updateStatusById(id, -1);
        // Once its status is -1, the shop drops out of the channel lookup, but getById still
        // returns it.
        assertNull(shopService.getByChannelShopIdAndChannelId(channelShopId, 1));
        assertEquals(-1, shopService.getById(id).getStatus());
    }

    @Test
    void bindToPoiTakesItsCityAndNeedsAnExistingPoi() {
        long tenantId = DubboCaller.newId();
        int cityId = (int) DubboCaller.newId();
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        // A poi row with its own city is inserted, so binding can be checked to copy that city.
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement("insert into poi(tenant_id,name,city_id,type,status) values(?,'门店',?,1,1)",
                    Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, tenantId);
            ps.setInt(2, cityId);
            return ps;
        }, key);
        long poiId = key.getKey().longValue();
        Long shopA = shopService.save(shop(tenantId, 1, "a-" + tenantId, "A"));
        Long shopB = shopService.save(shop(tenantId, 18, "b-" + tenantId, "B"));

        // Both shops take the poi id and replace city 1 with the poi's city. Binding adds no rows,
        // so the count stays at 2.
        shopService.bindPoi(shopA.toString(), String.valueOf(poiId));
        shopService.bindPoi(shopB.toString(), String.valueOf(poiId));
        for (Long id : new Long[] {shopA, shopB}) {
            Shop bound = shopService.getById(id);
            assertEquals(poiId, bound.getPoiId());
            assertEquals(cityId, bound.getCity());
        }
        assertEquals(2, jdbc.queryForObject("select count(*) from shop where tenant_id=?", Integer.class, tenantId));

        // Poi "0" matches no poi row: the call throws NullPointerException and the earlier binding
        // stays.
        assertThrows(NullPointerException.class, () -> shopService.bindPoi(shopA.toString(), "0"));
        assertEquals(poiId, shopService.getById(shopA).getPoiId());
    }

    @Test
    void deleteReportsTheShopsThatFailed() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        Long deleted = shopService.save(shop(tenantId, 1, "d-" + tenantId, "已删"));
        Long live = shopService.save(shop(tenantId, 18, "l-" + tenantId, "在用"));
        shopService.updateStatusById(deleted, -1);

        // Of three ids, the already-deleted one and the unknown one fail. The call returns code
        // 500, and its message counts 2 failures. The live shop is still deleted, and one record
        // is written, for it alone.
        Result result = shopService.delShop(new Long[] {deleted, live, -tenantId}, userId);
        assertEquals(500, result.getCode());
        assertEquals("2条数据删除失败，请刷新后重新操作", result.getMsg());
        assertEquals(-1, status(live));
        assertEquals(1, delRecords(userId));
        assertEquals(live, jdbc.queryForObject("select shop_id from shop_del_record where user_id=?", Long.class, userId));
    }

    @Test
    void unknownIds() {
        long unknown = -DubboCaller.newId();
        // Lookups by an id that no row has return null.
        assertNull(shopService.getById(unknown));
        assertNull(shopService.getByViewId(unknown));
        assertNull(shopService.getShopByChannelShopId("none-" + unknown, null));
        assertNull(shopService.getChannelShopIdByShopId(unknown));
        // getShopStatus throws instead of returning null for an unknown id.
        assertThrows(RuntimeException.class, () -> shopService.getShopStatus(unknown));
    }
}
