/*
 * Integration tests for user orders, admin users, major users and staff links. Orders are saved by
 * tenant and order id through builderDelAndSave, which takes a JSON string with nested basic info.
 * Saving again keeps one active row and marks the earlier one with status -1, and an unchanged
 * save is refused. Print numbers are handed out per tenant under a Redis lock, so the test reaches
 * Redis directly through JedisPool to hold that lock and release it. Ids from DubboCaller.newId
 * keep each test's rows separate, and negated ids stand for missing owners.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.base.server.DubboCaller;
import com.base.server.common.constants.Result;
import com.base.server.common.model.AdminUser;
import com.base.server.common.model.AssociationsStrategy;
import com.base.server.common.model.MajorUser;
import com.base.server.common.service.BaseAdminUserService;
import com.base.server.common.service.BaseAssociationsStrategyService;
import com.base.server.common.service.BaseMajorUserService;
import com.base.server.common.service.user.BaseUserOrderService;
import com.base.server.common.vo.user.UserOrderInfoVo;
import com.base.server.common.vo.user.UserOrderListVo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@SpringBootTest
class UserOrderAndAdminServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private JedisPool jedisPool;

    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Inserts an active shop on channel 18. Its name shows up as the order's shop name.
     */
    private long shop(long tenantId, String name) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,view_id,name,tenant_id,channel_id,status) values(?,?,?,?,18,1)", id, id, name, tenantId);
        return id;
    }

    /**
     * basicInfo is stored as a JSON string inside the outer JSON, not as a nested object, so the
     * service has to parse it a second time. Sex 1 comes back as gender 1.
     */
    private static String orderInfo(String userName, long shopId, String remark) {
        JSONObject basic = new JSONObject();
        basic.put("userName", userName);
        basic.put("sex", 1);
        basic.put("phone", "13500000001");
        basic.put("age", "30");
        basic.put("shopId", shopId);
        JSONObject info = new JSONObject();
        info.put("basicInfo", basic.toJSONString());
        info.put("glassesInfo", "{\"left\":\"-1.50\"}");
        info.put("remarkInfo", remark);
        return info.toJSONString();
    }

    @Test
    void userOrdersSaveReplaceLookUpAndList() {
        BaseUserOrderService orders = service(BaseUserOrderService.class);
        long tenantId = DubboCaller.newId();
        long shopId = shop(tenantId, "验光店");
        String orderA = "A" + DubboCaller.newId();
        String orderB = "B" + DubboCaller.newId();
        assertEquals(200, orders.builderDelAndSave("admin1", orderA, "pc", tenantId, orderInfo("顾客甲", shopId, "甲")).getCode());
        assertEquals(200, orders.builderDelAndSave("admin1", orderB, "pc", tenantId, orderInfo("顾客乙", shopId, "乙")).getCode());

        List<UserOrderInfoVo> listA = orders.getListByTenantIdAndOrderViewId(tenantId, orderA);
        assertEquals(1, listA.size());
        assertEquals("验光店", listA.get(0).getShopIdName());
        assertEquals("{\"left\":\"-1.50\"}", listA.get(0).getGlassesInfo());
        // The user name from basicInfo is also written to the order's name column.
        assertEquals("顾客甲", jdbc.queryForObject("select name from user_order where order_id = ?", String.class, orderA));
        UserOrderListVo row = orders.getUserOrderLisByTenantIdAndOrderViewId(tenantId, orderB).get(0);
        assertEquals("顾客乙", row.getName());
        assertEquals(1, row.getGender());

        // Sending exactly the same info again is refused with code 500 and a no-change message.
        Result same = orders.builderDelAndSave("admin1", orderA, "pc", tenantId, orderInfo("顾客甲", shopId, "甲"));
        assertEquals(500, same.getCode());
        assertEquals("参数项值未发生修改，无需保存", same.getMsg());
        // A changed remark is saved as a new active row. The previous row for the order remains
        // with status -1, so the order still lists one row.
        assertEquals(200, orders.builderDelAndSave("admin2", orderA, "pc", tenantId, orderInfo("顾客甲", shopId, "改")).getCode());
        listA = orders.getListByTenantIdAndOrderViewId(tenantId, orderA);
        assertEquals(1, listA.size());
        assertEquals("改", listA.get(0).getRemarkInfo());
        assertEquals(-1, jdbc.queryForObject("select status from user_order where order_id = ? and remark_info = '甲'", Integer.class, orderA));

        UserOrderInfoVo byViewId = orders.getByViewId(tenantId, listA.get(0).getViewId());
        assertEquals("admin2", byViewId.getOperatorId());
        assertEquals(shopId, byViewId.getShopId());
        // A wrong tenant returns an object with a null order id rather than null.
        assertNull(orders.getByViewId(-tenantId, listA.get(0).getViewId()).getOrderId());
        assertNull(orders.getById(null).getId());
        // An empty order id matches nothing.
        assertTrue(orders.getListByTenantIdAndOrderViewId(tenantId, "").isEmpty());
        // This update takes the order out of the active list and reports one changed row.
        assertEquals(1, orders.updateStatusByTenantIdAndOrderViewId(tenantId, orderB));
        assertTrue(orders.getUserOrderLisByTenantIdAndOrderViewId(tenantId, orderB).isEmpty());
    }

    @Test
    void printNumbersCountPerTenantUnderTheLock() {
        BaseUserOrderService orders = service(BaseUserOrderService.class);
        long tenantId = DubboCaller.newId();
        String orderA = "PA" + DubboCaller.newId();
        String orderB = "PB" + DubboCaller.newId();
        orders.builderDelAndSave("admin1", orderA, "pc", tenantId, orderInfo("甲", 0, null));
        orders.builderDelAndSave("admin1", orderB, "pc", tenantId, orderInfo("乙", 0, null));

        // Numbers are seven-digit, zero-padded and counted per tenant. Asking again for order A
        // returns its stored 0000001 instead of taking a new number.
        assertEquals("0000001", orders.getUserInfoPrintNo(tenantId, orderA));
        assertEquals("0000002", orders.getUserInfoPrintNo(tenantId, orderB));
        assertEquals("0000001", orders.getUserInfoPrintNo(tenantId, orderA));
        assertEquals("0000002", jdbc.queryForObject("select print_no from user_order where order_id = ? and status = 1", String.class, orderB));

        // An order that does not exist throws instead of taking a number.
        RuntimeException unknown = assertThrows(RuntimeException.class, () -> orders.getUserInfoPrintNo(tenantId, "no-such-order"));
        assertTrue(unknown.getMessage().contains("用户信息不存在"));
        String orderC = "PC" + DubboCaller.newId();
        orders.builderDelAndSave("admin1", orderC, "pc", tenantId, orderInfo("丙", 0, null));
        try (Jedis jedis = jedisPool.getResource()) {
            // Setting the lock key with another value makes the call fail. The check below shows
            // the service leaves someone else's lock value untouched.
            jedis.set("userInfoPrintNo_lock" + tenantId, "other");
            RuntimeException locked = assertThrows(RuntimeException.class, () -> orders.getUserInfoPrintNo(tenantId, orderC));
            assertTrue(locked.getMessage().contains("用户信息打印编号获取失败"));
            assertEquals("other", jedis.get("userInfoPrintNo_lock" + tenantId));
            jedis.del("userInfoPrintNo_lock" + tenantId);
        }
        // The failed call did not use up a number, so order C gets 0000003.
        assertEquals("0000003", orders.getUserInfoPrintNo(tenantId, orderC));
    }

    @Test
    void adminUsersOfShopsAndByViewIds() {
        BaseAdminUserService admins = service(BaseAdminUserService.class);
        long tenantId = DubboCaller.newId();
        long shopA = DubboCaller.newId();
        long shopB = DubboCaller.newId();
        long viewA = DubboCaller.newId();
        long viewB = DubboCaller.newId();
        // Shop B has an active and an inactive admin. Only the status-1 admin is returned for the
        // shop.
        jdbc.update("insert into admin_user(view_id,name,tenant_id,shop_id,status) values(?,?,?,?,1),(?,?,?,?,1),(?,?,?,?,0)",
                viewA, "店长甲", tenantId, shopA, viewB, "店长乙", tenantId, shopB, DubboCaller.newId(), "离职", tenantId, shopB);
        assertEquals("店长甲", admins.getAdminUserForShop(shopA).getName());
        assertEquals(viewB, admins.getAdminUserForShop(shopB).getViewId());
        assertNull(admins.getAdminUserForShop(-shopA));
        // View ids are passed as one comma-separated string, and the names come back in the order
        // asserted.
        List<AdminUser> views = admins.getAdminUserViews(viewA + "," + viewB);
        assertEquals(Arrays.asList("店长甲", "店长乙"), views.stream().map(AdminUser::getName).collect(Collectors.toList()));
        assertTrue(admins.getAdminUserViews("-1").isEmpty());
    }

    @Test
    void majorUsersGetNewViewIdsAndAreFoundByTenantViewIdAndName() {
        BaseMajorUserService majors = service(BaseMajorUserService.class);
        long tenantId = DubboCaller.newId();
        MajorUser first = new MajorUser();
        first.setTenantId(tenantId);
        first.setName("大客户甲");
        first.setViewId("chosen");
        MajorUser second = new MajorUser();
        second.setTenantId(tenantId);
        second.setName("大客户乙");
        // Each insert reports one row. The view id set on the first user is replaced, so "chosen"
        // cannot be looked up afterwards.
        assertEquals(1, majors.insertSelective(first));
        assertEquals(1, majors.insertSelective(second));

        List<MajorUser> list = majors.getByTenantId(tenantId);
        assertEquals(2, list.size());
        assertNotEquals("chosen", list.get(0).getViewId());
        assertEquals("大客户乙", majors.getByViewId(list.get(1).getViewId()).getName());
        assertEquals(list.get(0).getId(), majors.getByNameAndTenantId("大客户甲", tenantId).getId());
        assertNull(majors.getByNameAndTenantId("大客户甲", -tenantId));
        assertNull(majors.getByViewId("chosen"));
    }

    @Test
    void associationsLinkStaffToPoiAndChannel() {
        BaseAssociationsStrategyService links = service(BaseAssociationsStrategyService.class);
        long poiId = DubboCaller.newId();
        long staffA = DubboCaller.newId();
        long staffB = DubboCaller.newId();
        // Each link is (user, contact id, type). Type "1" rows point at the poi and type "2" rows
        // at a channel, 5 for staff A and 6 for staff B.
        links.insert(staffA, poiId, "1", new Date());
        links.insert(staffA, 5L, "2", new Date());
        links.insert(staffB, poiId, "1", new Date());
        links.insert(staffB, 6L, "2", new Date());

        // Both staff share the poi, but only staff A is also linked to channel 5.
        assertEquals(Collections.singletonList(staffA), links.getUserIdByPoiAndChannel(poiId, 5L));
        List<AssociationsStrategy> ofA = links.getPoiAndChannelByUserId(staffA);
        assertEquals(Arrays.asList(poiId, 5L), ofA.stream().map(AssociationsStrategy::getAutoContactId).collect(Collectors.toList()));
        // Setting staff A's type "2" link to status 0 breaks the poi-plus-channel match and leaves
        // A with only the poi link.
        links.updateStatus(staffA, "2", 0);
        assertTrue(links.getUserIdByPoiAndChannel(poiId, 5L).isEmpty());
        assertEquals(1, links.getPoiAndChannelByUserId(staffA).size());
    }
}
