/*
 * Integration tests for the per-shop settings of BaseShopService. Each test seeds shop rows with
 * JdbcTemplate, calls an update through the Dubbo reference, then reads the values back. It uses
 * the matching getter where one exists and raw SQL for columns no getter exposes. The tests check
 * that an update touches only the named shop and only the fields it carries. The popup test also
 * seeds city, poi and shop_factory rows so the service can link a shop to another shop. The token
 * test rewrites update_time to place shops inside, or exactly on, the bounds of a query window.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.ShopBaseSettingDto;
import com.base.server.common.dto.ShopBusinessDto;
import com.base.server.common.dto.ShopDeliverDto;
import com.base.server.common.dto.ShopInfoDto;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopIsPopupVo;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class ShopSettingsTest {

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
     * Every shop gets channel 18, phone '100' and shop_image 'old.png', so tests can tell fields
     * an update left alone from fields it wrote.
     */
    private long shop(long tenantId, long poiId, int city, int status, String name) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,view_id,name,city,tenant_id,poi_id,channel_id,status,phone,shop_image) values(?,?,?,?,?,?,18,?,'100','old.png')",
                id, id, name, city, tenantId, poiId, status);
        return id;
    }

    @Test
    void shopInfoBaseSettingAndNotice() {
        long tenantId = DubboCaller.newId();
        long shopA = shop(tenantId, 0, 1, 2, "A店");
        long shopB = shop(tenantId, 0, 1, 2, "B店");

        ShopInfoDto info = new ShopInfoDto();
        info.setShopId(shopA);
        info.setShopName("A店新");
        info.setShopAddress("一路1号");
        info.setLat("30.25");
        info.setLon("120.16");
        // The dto carries no image, and the assertions expect the seeded 'old.png' to survive, so
        // fields left unset are not written over.
        shopService.updateShopInfo(info);
        ShopInfoVo stored = shopService.getShopInfo(shopA);
        assertEquals("A店新", stored.getShopName());
        assertEquals("一路1号", stored.getShopAddress());
        assertEquals("30.25", stored.getLat());
        assertEquals("old.png", stored.getShopImage());
        // The other shop of the same tenant keeps its seeded name.
        assertEquals("B店", shopService.getShopInfo(shopB).getShopName());

        ShopBaseSettingDto base = new ShopBaseSettingDto();
        base.setId(shopB);
        base.setMiniProgramsMa("ma.png");
        base.setPhone("13800000000");
        base.setShopNotice("今日休息");
        shopService.updateShopBaseSetting(base);
        assertEquals("13800000000", shopService.getShopBaseSetting(shopB).getPhone());
        // The mini program image is checked by reading the mini_programs_ma column directly rather
        // than through a getter.
        assertEquals("ma.png", jdbc.queryForObject("select mini_programs_ma from shop where id=?", String.class, shopB));
        assertEquals("今日休息", shopService.getShopNotice(shopB).getShopNotice());
        // Shop A never got a notice, so the returned object exists but its notice is null.
        assertNull(shopService.getShopNotice(shopA).getShopNotice());
        // An id that matches no shop gives null rather than an exception.
        assertNull(shopService.getShopInfo(-1L));
    }

    @Test
    void businessAndDeliverySettings() {
        long tenantId = DubboCaller.newId();
        long shopId = shop(tenantId, 0, 1, 2, "配送店");

        ShopBusinessDto business = new ShopBusinessDto();
        business.setId(shopId);
        business.setWeeks("1,2,3,4,5");
        business.setOrderSetting(1);
        business.setRuntime("08:00-20:00");
        business.setSelfMention(1);
        business.setDeliverySwitch(0);
        business.setSelfMentionLimit(2);
        business.setEarliestSendTime("30");
        business.setPickTime("15");
        shopService.updateShopBusinessSetting(business);
        ShopBusinessVo businessVo = shopService.getShopBusinessSetting(shopId);
        assertEquals("1,2,3,4,5", businessVo.getWeeks());
        assertEquals(1, businessVo.getOrderSetting());
        assertEquals("08:00-20:00", businessVo.getRuntime());
        assertEquals("15", businessVo.getPickTime());
        // The dto's orderSetting is stored in the pre_order_setting column.
        assertEquals(1, jdbc.queryForObject("select pre_order_setting from shop where id=?", Integer.class, shopId));

        ShopDeliverDto deliver = new ShopDeliverDto();
        deliver.setId(shopId);
        deliver.setAppointmentTime(1);
        deliver.setSelfMentionLimit(3);
        deliver.setDeliveryRadius(2.5);
        deliver.setInitialDeliveryPrice(new BigDecimal("20.00"));
        deliver.setDeliveryPrice(new BigDecimal("5.00"));
        deliver.setFreeDeliveryThreshold(new BigDecimal("99.00"));
        deliver.setSelfMention(0);
        deliver.setDeliverySwitch(1);
        // The delivery update must leave business fields such as weeks in place; the last
        // assertion of this test checks that.
        shopService.updateShopDeliver(deliver);
        ShopDeliverVo deliverVo = shopService.getShopDeliver(shopId);
        assertEquals(3, deliverVo.getSelfMentionLimit());
        assertEquals(2.5, deliverVo.getDeliveryRadius());
        // compareTo is used rather than assertEquals because BigDecimal.equals also compares
        // scale, and the stored value may come back with a scale other than 99.00.
        assertEquals(0, new BigDecimal("99.00").compareTo(deliverVo.getFreeDeliveryThreshold()));
        assertEquals(1, deliverVo.getDeliverySwitch());
        // No field set on the dto above names order_time_limit. This pins the value the column
        // holds after the delivery update.
        assertEquals(4.0, jdbc.queryForObject("select order_time_limit from shop where id=?", Double.class, shopId));
        assertEquals("1,2,3,4,5", shopService.getShopBusinessSetting(shopId).getWeeks());
    }

    @Test
    void popupFollowsTransPropertyAndLinks() {
        long tenantId = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        long factoryPoi = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status) values(?,?,'联动城',1)", cityId, cityId);
        // Two pois in one city: the shops' own poi (type 1, auto_trans_order 0) and a second poi
        // (type 3, auto_trans_order 1) holding the factory shop.
        jdbc.update("insert into poi(id,tenant_id,name,city_id,type,status,auto_trans_order) values(?,?,'门店',?,1,1,0),(?,?,'工厂',?,3,1,1)",
                poiId, tenantId, cityId, factoryPoi, tenantId, cityId);
        long online = shop(tenantId, poiId, (int) cityId, 2, "营业店");
        long paused = shop(tenantId, poiId, (int) cityId, 1, "暂停店");
        long factoryShop = shop(tenantId, factoryPoi, (int) cityId, 2, "工厂店");
        // Links the online shop to the factory shop; shopIsPopupVo is expected to return this
        // linked shop.
        jdbc.update("insert into shop_factory(shop_id,factory_id) values(?,?)", online, factoryShop);

        // With an empty third argument nothing is updated and 0 is returned. With "1", exactly one
        // row changes.
        assertEquals(0, shopService.updateTransProperty(String.valueOf(poiId), "1", ""));
        assertEquals(1, shopService.updateTransProperty(String.valueOf(poiId), "1", "1"));
        assertTrue(shopService.isPopup(online));
        // The two shops of the poi differ only in status and name, and only the status 2 shop got
        // is_popup. The update is therefore limited by status.
        assertNull(jdbc.queryForObject("select is_popup from shop where id=?", Integer.class, paused));

        ShopIsPopupVo linked = shopService.shopIsPopupVo(online);
        assertTrue(linked.getIsPopup());
        assertEquals(1, linked.getShopVos().size());
        assertEquals(factoryShop, linked.getShopVos().get(0).getSid());
        assertEquals("工厂店", linked.getShopVos().get(0).getSName());

        // Turning the flag off makes shopIsPopupVo report false and return null, not an empty
        // list, for the linked shops.
        shopService.updateTransProperty(String.valueOf(poiId), "0", "1");
        ShopIsPopupVo closed = shopService.shopIsPopupVo(online);
        assertFalse(closed.getIsPopup());
        assertNull(closed.getShopVos());

        // shopIsPopupVo1 still reports true after the flag was turned off, so its answer does not
        // follow the value shopIsPopupVo reads. Its listMap describes the factory poi together
        // with that poi's city name.
        ShopIsPopupVo byPoi = shopService.shopIsPopupVo1(online);
        assertTrue(byPoi.getIsPopup());
        assertEquals(1, byPoi.getListMap().size());
        Map<String, Object> factory = byPoi.getListMap().get(0);
        assertEquals(factoryPoi, ((Number) factory.get("poiId")).longValue());
        assertEquals("联动城", factory.get("cityName"));
        // For the factory shop itself, shopIsPopupVo1 reports false.
        assertFalse(shopService.shopIsPopupVo1(factoryShop).getIsPopup());
    }

    @Test
    void confirmAndPrintFlags() {
        long tenantId = DubboCaller.newId();
        long shopA = shop(tenantId, 0, 1, 2, "A店");
        long shopB = shop(tenantId, 0, 1, 2, "B店");

        // Each update returns the number of rows changed and writes only its own column; the other
        // flag stays null.
        assertEquals(1, shopService.updateConfirmProperty(shopA, 1));
        assertEquals(1, shopService.updateConfirmPrint(shopB, 1));
        assertEquals(1, shopService.getById(shopA).getOrderConfirm());
        assertNull(shopService.getById(shopA).getIsPrint());
        assertEquals(1, shopService.getById(shopB).getIsPrint());
        assertNull(shopService.getById(shopB).getOrderConfirm());
        // A negated id matches no shop, so 0 rows change.
        assertEquals(0, shopService.updateConfirmProperty(-shopA, 1));
        assertEquals(0, shopService.updateConfirmPrint(-shopB, 1));
    }

    @Test
    void autoTimeWindow() {
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        LocalTime now = LocalTime.now();
        Shop shop = new Shop();
        // A shop with no autoTime set passes.
        assertTrue(shopService.checkAutoTime(shop));

        shop.setAutoTime(now.minusHours(1).format(hm) + "-" + now.plusHours(1).format(hm));
        // A window of one hour either side of now passes. Near midnight this window crosses
        // midnight, which still passes under the wrapping rule described next.
        assertTrue(shopService.checkAutoTime(shop));
        shop.setAutoTime(now.plusHours(1).format(hm) + "-" + now.plusHours(2).format(hm));
        assertFalse(shopService.checkAutoTime(shop));
        // When the start is later than the end, the assertions treat the window as wrapping past
        // midnight. From now+1h to now-1h therefore covers every time except the two hours around
        // now, so it fails. "00:01-00:00" covers all but one minute, so it passes.
        shop.setAutoTime(now.plusHours(1).format(hm) + "-" + now.minusHours(1).format(hm));
        assertFalse(shopService.checkAutoTime(shop));
        shop.setAutoTime("00:01-00:00");
        assertTrue(shopService.checkAutoTime(shop));
    }

    @Test
    void tokenExpiringShopsAreOnlineShopsWrittenInTheWindow() {
        long tenantId = DubboCaller.newId();
        long first = shop(tenantId, 0, 1, 2, "起点");
        long inside = shop(tenantId, 0, 1, 3, "窗内");
        long paused = shop(tenantId, 0, 1, 1, "暂停");
        long atEnd = shop(tenantId, 0, 1, 2, "终点");
        // Rows are placed exactly at the window start, inside the window and exactly at its end.
        // The paused shop shares the inside time but has status 1.
        jdbc.update("update shop set update_time='2001-02-03 00:00:00' where id=?", first);
        jdbc.update("update shop set update_time='2001-02-03 18:30:00' where id in (?,?)", inside, paused);
        jdbc.update("update shop set update_time='2001-02-04 00:00:00' where id=?", atEnd);

        // Results are limited to this tenant because rows from other tests in the shared table may
        // fall in the same window.
        Set<Long> expiring = shopService.getTokenExpireShop("2001-02-03", "2001-02-04").stream()
                .filter(s -> Long.valueOf(tenantId).equals(s.getTenantId())).map(Shop::getId).collect(Collectors.toSet());
        // The start bound is inclusive and the end bound exclusive. Status 1 is dropped while
        // statuses 2 and 3 are kept.
        assertEquals(Set.of(first, inside), expiring);
    }
}
