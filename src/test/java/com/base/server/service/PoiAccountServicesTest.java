/*
 * Integration tests that run in a Spring Boot context and check the store account and billing
 * services. Each service is reached through a reference from DubboCaller. Rows are set up and
 * checked directly with JdbcTemplate, and each test keys its own rows with ids from
 * DubboCaller.newId. The tests cover Ali shop binding, store lookup, creation and update of
 * balance accounts, filtering and summing of balance records and bills, links from bills to
 * orders, and pay accounts.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.poi.PoiAliShopDto;
import com.base.server.common.model.PayAccount;
import com.base.server.common.model.PoiBalance;
import com.base.server.common.model.PoiBalanceRecord;
import com.base.server.common.model.PoiBill;
import com.base.server.common.model.PoiBillOrder;
import com.base.server.common.service.BasePayAccountService;
import com.base.server.common.service.BasePoiBalanceRecordService;
import com.base.server.common.service.BasePoiBalanceService;
import com.base.server.common.service.BasePoiBillOrderService;
import com.base.server.common.service.BasePoiBillService;
import com.base.server.common.service.PoiService;
import com.base.server.common.service.poi.PoiAliShopService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PoiAccountServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every test gets its service through this remote reference built from the application
     * context, rather than by autowiring the service.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Writes the store row straight to the table with status 1, so the setup does not depend on
     * any service under test. The caller passes tenant, name and type.
     */
    private long poi(long tenantId, String name, int type) {
        long id = DubboCaller.newId();
        jdbc.update("insert into poi(id,tenant_id,name,type,status) values(?,?,?,?,1)", id, tenantId, name, type);
        return id;
    }

    /**
     * Reads a single number from a query; count(*) always returns exactly one row, which
     * queryForObject requires.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    private static <T, R> List<R> map(List<T> items, Function<T, R> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    private static PoiAliShopDto aliShop(long poiId, String shopId) {
        PoiAliShopDto dto = new PoiAliShopDto();
        dto.setPoiId(poiId);
        dto.setShopId(shopId);
        return dto;
    }

    @Test
    void aliShopsAreBoundOncePerShopAndLookedUp() {
        PoiAliShopService aliShops = service(PoiAliShopService.class);
        long p1 = poi(1L, "P1", 1), p2 = poi(1L, "P2", 1);
        // Only p1 gets a shop row (channel 18, status 2, named), so a lookup by s1 can return a
        // shop name while a lookup by s2 must return null.
        jdbc.update("insert into shop(poi_id,channel_id,status,name) values(?,18,2,'线下一店')", p1);
        String s1 = "ali" + p1, s2 = "ali" + p2;
        aliShops.save(aliShop(p1, s1));
        aliShops.save(aliShop(p2, s2));
        assertEquals(s2, aliShops.detail(p2).getShopId());
        // isEmpty is used here as a lookup by Ali shop id that returns the bound store together
        // with its shop name.
        PoiAliShopDto bound = aliShops.isEmpty(s1);
        assertEquals(p1, bound.getPoiId());
        assertEquals("线下一店", bound.getPoiShopName());
        assertNull(aliShops.isEmpty(s2).getPoiShopName());
        // A first save must also fill view_id and create_time and set status to 1.
        assertEquals(1, count("select count(*) from poi_ali_shop where shop_id = ? and status = 1 and view_id is not null and create_time is not null", s1));

        // saving a bound shop again adds no row and only sets its status back to 1
        jdbc.update("update poi_ali_shop set status = 0 where shop_id = ?", s1);
        aliShops.save(aliShop(p1, s1));
        // Saving s1 for a different store must not rebind it; the checks below expect poi_id to
        // stay p1 and no second row.
        aliShops.save(aliShop(p2, s1));
        assertEquals(1, count("select count(*) from poi_ali_shop where shop_id = ? and status = 1 and poi_id = ?", s1, p1));
        assertEquals(1, count("select count(*) from poi_ali_shop where shop_id = ?", s1));
        // An unknown store id yields an object whose shop id is null, not a null result, unlike
        // PoiService.getPoi below.
        assertNull(aliShops.detail(-p1).getShopId());
        assertNull(aliShops.isEmpty("none" + s1).getPoiId());
    }

    @Test
    void poiIsLookedUpById() {
        PoiService pois = service(PoiService.class);
        long a = poi(5L, "甲店", 1), b = poi(6L, "乙店", 3);
        assertEquals("甲店", pois.getPoi(a).getName());
        assertEquals(3, pois.getPoi(b).getType());
        // A negative id matches no store, and getPoi returns null for it.
        assertNull(pois.getPoi(-a));
    }

    @Test
    void balanceAccountIsCreatedOnceAndUpdated() {
        BasePoiBalanceService balances = service(BasePoiBalanceService.class);
        long tenantId = DubboCaller.newId();
        long a = poi(tenantId, "A", 2), b = poi(tenantId, "B", 1);
        // The first call creates the account and copies the store's tenant id and type into it
        // (type 2 here).
        PoiBalance created = balances.getBalanceByPoiId(a);
        assertEquals(tenantId, created.getTenantId());
        assertEquals(2, created.getType());
        // A second call must return the same account, and the count confirms that only one row
        // exists.
        assertEquals(created.getId(), balances.getBalanceByPoiId(a).getId());
        assertEquals(1, count("select count(*) from poi_balance where poi_id = ?", a));
        assertEquals(1, balances.getBalanceByPoiId(b).getType());

        // Argument order is balance, then frozen balance, then the account id.
        balances.updateBalanceAndFreezeBalance(new BigDecimal("100.50"), new BigDecimal("20.00"), created.getId());
        balances.updateAccountTypeAndAccount(2, "6222", created.getId());
        PoiBalance read = balances.getById(created.getId());
        assertEquals(new BigDecimal("100.50"), read.getBalance());
        assertEquals(new BigDecimal("20.00"), read.getFreezeBalance());
        assertEquals("6222", read.getAccount());
        assertEquals(2, read.getAccountType());
        read.setOpenId("oid");
        // update takes the whole entity that was read back, so the fields not changed here are
        // written back as they were.
        balances.update(read);
        assertEquals("oid", balances.getById(created.getId()).getOpenId());

        // an unknown poi gets no account
        long unknown = DubboCaller.newId();
        // The call is expected to throw a RuntimeException, and the count check confirms that no
        // balance row is left for the unknown id.
        assertThrows(RuntimeException.class, () -> balances.getBalanceByPoiId(unknown));
        assertEquals(0, count("select count(*) from poi_balance where poi_id = ?", unknown));
    }

    @Test
    void balanceRecordsAreFilteredPagedAndSummed() {
        BasePoiBalanceRecordService records = service(BasePoiBalanceRecordService.class);
        long poiId = DubboCaller.newId();
        // Each row is {type, status, price}; the type 1 prices are 10 and 3 with status 1 and 5
        // with status 2.
        int[][] rows = {{1, 1, 10}, {1, 2, 5}, {2, 1, 7}, {1, 1, 3}};
        for (int[] r : rows) {
            PoiBalanceRecord record = new PoiBalanceRecord();
            record.setPoiId(poiId);
            record.setType(r[0]);
            record.setStatus(r[1]);
            record.setPrice(new BigDecimal(r[2]));
            records.insert(record);
        }
        // Type 1 with status 0 returns all three type 1 rows whatever their status. They come back
        // as 3, 5, 10, the reverse of insertion order; the last two arguments are page size 10 and
        // page 1.
        assertEquals(Arrays.asList("3.00", "5.00", "10.00"), map(records.getList(1, "", "", 0, poiId, 10, 1), r -> r.getPrice().toPlainString()));
        // Type 0 with status 1 matches the 10, 7 and 3 rows, which are listed as 3, 7, 10. Page 2
        // of size 2 therefore holds only 10.
        assertEquals(Arrays.asList("10.00"), map(records.getList(0, "", "", 1, poiId, 2, 2), r -> r.getPrice().toPlainString()));
        // A range in the year 2000 excludes rows that were just inserted, which leaves an empty
        // list.
        assertEquals(0, records.getList(0, "2000-01-01", "2000-12-31", 0, poiId, 10, 1).size());
        // The sum counts only status 1 rows: 10 + 3 = 13, and the status 2 row of 5 is left out.
        // With type 0 and only a start date, the sum is 10 + 7 + 3 = 20.
        assertEquals(new BigDecimal("13.00"), records.getPriceByType(1, "", "", poiId));
        assertEquals(new BigDecimal("20.00"), records.getPriceByType(0, "2000-01-01", "", poiId));
        // No type 3 rows exist, so the sum is null, not zero.
        assertNull(records.getPriceByType(3, "", "", poiId));
    }

    @Test
    void billsAreStoredFilteredSummedAndLinkedToOrders() {
        BasePoiBillService bills = service(BasePoiBillService.class);
        BasePoiBillOrderService billOrders = service(BasePoiBillOrderService.class);
        long shop = DubboCaller.newId(), shop2 = DubboCaller.newId(), factory = DubboCaller.newId();
        // Each row is {shopId, channelId, status, actualIncome}. All four bills share the factory
        // and carry a supplier price of 1 and a factory supplier price of 10.
        Object[][] rows = {{shop, 1, 1, "10"}, {shop, 2, 1, "20"}, {shop2, 1, 1, "40"}, {shop, 1, 0, "80"}};
        PoiBill first = null;
        for (Object[] r : rows) {
            PoiBill bill = new PoiBill();
            bill.setShopId((Long) r[0]);
            bill.setFactoryShopId(factory);
            bill.setChannelId((Integer) r[1]);
            bill.setStatus((Integer) r[2]);
            bill.setDate("2024-05-01");
            bill.setActualIncome(new BigDecimal((String) r[3]));
            bill.setSupplierPrice(BigDecimal.ONE);
            bill.setFactorySupplierPrice(BigDecimal.TEN);
            PoiBill saved = bills.insert(bill);
            // Keeps the first stored bill; insert returns the saved entity, whose id is used for
            // the order links below.
            first = first == null ? saved : first;
        }
        assertEquals("2024-05-01", first.getDate());
        String shops = shop + "," + shop2;
        // The channel 1 bills of both shops (10, 40 and the status 0 bill of 80) come back as 80,
        // 40, 10, the reverse of insertion order.
        assertEquals(Arrays.asList("80.00", "40.00", "10.00"), map(bills.getListByTime("", "", shops, 1, 1, 10, 1), b -> b.getActualIncome().toPlainString()));
        // Three bills belong to shop, so the page size of 2 caps the result at two.
        assertEquals(2, bills.getList("", "", shop + "", 0, 1, 2, 1).size());
        // Channel 0 with status 1 sums every status 1 bill: 10 + 20 + 40 = 70. Channel 1 with
        // status 1 keeps only 10 + 40 = 50.
        assertEquals(new BigDecimal("70.00"), bills.getActualIncomeByTime("", "", shops, 0, 1));
        assertEquals(new BigDecimal("50.00"), bills.getActualIncomeByTime("", "", shops, 1, 1));
        // Three of the four bills match, at a supplier price of 1 each, which gives 3.00.
        assertEquals(new BigDecimal("3.00"), bills.getSupplierPriceByTime("", "", factory + "", 0, 2));
        // Only the 10-income bill of shop matches channel 1 and status 1, so the sum is its
        // factory price of 10.00.
        assertEquals(new BigDecimal("10.00"), bills.getFactorySupplierPriceByTime("", "", shop + "", 1, 1));
        // No bills fall in the 2000 range, so the sum is null.
        assertNull(bills.getActualIncomeByTime("2000-01-01", "2000-01-02", shops, 0, 1));
        // A shop-id string that holds more than a comma-separated list of ids must make the call
        // throw.
        assertThrows(RuntimeException.class, () -> bills.getList("", "", shop + ") or (1=1", 0, 1, 10, 1));

        // Links orders 7 and 8 to the first bill. They are compared as sets below, so the order in
        // which they are read back does not matter.
        for (long orderId : new long[] {7, 8}) {
            PoiBillOrder link = new PoiBillOrder();
            link.setPoiBillId(first.getId());
            link.setOrderId(orderId);
            link.setStatus(1);
            billOrders.insert(link);
        }
        assertEquals(new HashSet<>(Arrays.asList(7L, 8L)), new HashSet<>(billOrders.getOrderIdsByPoiBillId(first.getId())));
        // An id that matches no bill gives an empty list, not null.
        assertTrue(billOrders.getOrderIdsByPoiBillId(-first.getId()).isEmpty());
    }

    @Test
    void payAccountsAreSavedUpdatedAndListedByPoi() {
        BasePayAccountService accounts = service(BasePayAccountService.class);
        long poiId = DubboCaller.newId();
        PayAccount account = new PayAccount();
        account.setPoiId(poiId);
        account.setAccountName("微信");
        account.setType(1);
        account.setStatus(1);
        // save returns the stored entity with an id and a create time.
        PayAccount saved = accounts.save(account);
        account.setAccountName("支付宝");
        account.setType(2);
        // The same object is saved again under a new name. The list below then shows both names,
        // so this save adds a second row.
        accounts.save(account);
        assertTrue(saved.getCreateTime() != null && saved.getId() != null);
        saved.setStatus(0);
        // Status 0 does not hide the account: getListByPoiId still returns both rows, in insertion
        // order.
        accounts.update(saved);
        assertEquals(0, accounts.getById(saved.getId()).getStatus());
        assertEquals(Arrays.asList("微信", "支付宝"), map(accounts.getListByPoiId(poiId), PayAccount::getAccountName));
        assertTrue(accounts.getListByPoiId(-poiId).isEmpty());
    }
}
