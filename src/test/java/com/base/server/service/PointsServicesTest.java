/*
 * Drives the points services end to end. Each test makes fresh tenant and user ids with
 * DubboCaller.newId and writes rule settings through MIntegralService. It then posts earns,
 * spends, reversals and refunds through MIntegralPointsService.saveConsumePoints. Results are
 * checked through the service reads and, via JdbcTemplate, through the m_integral_points balance
 * row and the m_integral_user ledger rows. Rule types are set by number, and their effect is shown
 * only by the expected results. resetIntegral and thawIntegral take just a date, so the tests that
 * call them use far-off dates and build their data before the call.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.IntegralRuleDto;
import com.base.server.common.model.MIntegralUserEntity;
import com.base.server.common.service.GeneralStateService;
import com.base.server.common.service.MIntegralPointsService;
import com.base.server.common.service.MIntegralService;
import com.base.server.common.service.MIntegralUserService;
import com.base.server.common.vo.IntegralMallPointsVo;
import com.base.server.common.vo.MIntegral;
import com.base.server.common.vo.MIntegralConsumeVo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PointsServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private MIntegralService rules;
    private MIntegralPointsService points;
    private MIntegralUserService records;

    /**
     * Runs before every test and looks the three service references up again from the Spring
     * context.
     */
    @BeforeEach
    void setUp() {
        rules = DubboCaller.reference(context, MIntegralService.class);
        points = DubboCaller.reference(context, MIntegralPointsService.class);
        records = DubboCaller.reference(context, MIntegralUserService.class);
    }

    /**
     * Saves one rule setting through updateIntegralRule with no view id, giving only tenant, type
     * and value. The tests in this class use types 2, 4, 5 and 6.
     */
    private void rule(long tenantId, int ruleType, String value) {
        IntegralRuleDto rule = new IntegralRuleDto();
        rule.setTenantId(tenantId);
        rule.setRuleType(ruleType);
        rule.setSettingValue(value);
        rules.updateIntegralRule(rule);
    }

    /** available/freeze/distribute/consume/overdue as stored */
    private String balance(long tenantId, long userId) {
        // concat_ws joins the five columns with '/', so one string comparison checks the whole
        // row. queryForObject throws unless exactly one row exists for the tenant and user.
        return jdbc.queryForObject("select concat_ws('/',available_points,freeze_points,distribute_points,consume_points,overdue_points)"
                + " from m_integral_points where tenant_id = ? and user_id = ?", String.class, tenantId, userId);
    }

    /**
     * Returns the ledger rows in id order, so index 0 is the first entry written for the tenant
     * and user. Callers read the source, type, points, freeze date and reset flag by column name.
     */
    private List<Map<String, Object>> ledger(long tenantId, long userId) {
        return jdbc.queryForList("select business_source, business_type, points, freeze_date, reset from m_integral_user"
                + " where tenant_id = ? and user_id = ? order by id", tenantId, userId);
    }

    /** a date no other run uses, far ahead */
    private static String farDay() {
        // The offset is the id modulo 300000 days. For a non-negative id the result falls within
        // about 821 years after 2100-01-01.
        return LocalDate.of(2100, 1, 1).plusDays(DubboCaller.newId() % 300000).toString();
    }

    /**
     * Posts an earn with the fixed codes 1 and 1, passing num both as the BigDecimal and as the
     * long point count. The reversal tests later reuse orderId to undo the earn.
     */
    private void earn(long tenantId, long userId, String orderId, long num) {
        points.saveConsumePoints(tenantId, userId, 1, orderId, 1, new BigDecimal(num), num);
    }

    @Test
    void pointRulesListUpdateSettingTenantsAndCalculation() {
        long tenantId = DubboCaller.newId();
        String resetDay = farDay();
        rule(tenantId, 6, "2");
        rule(tenantId, 5, resetDay);
        // After this call the rule list is expected to report state 1, while a tenant with nothing
        // set reports 0 in the next test.
        DubboCaller.reference(context, GeneralStateService.class).updateGeneralState(tenantId, 1, 1, 7L);

        MIntegral list = rules.getIntegralRuleList(tenantId);
        assertEquals(1, list.getState());
        assertEquals(2, list.getIntegralRuleList().size());
        // Updating with the view id of list entry 1 is expected to change that row in place, so
        // the count of m_integral rows below stays at 2.
        IntegralRuleDto rate = new IntegralRuleDto();
        rate.setViewId(list.getIntegralRuleList().get(1).getViewId());
        rate.setTenantId(tenantId);
        rate.setRuleType(6);
        rate.setSettingValue("3");
        rules.updateIntegralRule(rate);
        assertEquals("3", rules.getIntegralSettingValue(tenantId, 6));
        assertEquals(2, jdbc.queryForObject("select count(*) from m_integral where tenant_id = ?", Integer.class, tenantId));
        // The expected 59 equals 19.9 times the setting value 3 (59.7) with the fraction dropped.
        assertEquals(59L, rules.calculateIntegral(tenantId, new BigDecimal("19.9")));
        // The tenant whose type-5 value is resetDay is expected to be the only one returned for
        // that day. This relies on farDay giving the run a date of its own.
        assertEquals(Collections.singletonList(tenantId), rules.queryTenantIdList(resetDay));
    }

    @Test
    void ruleValuesMissingEmptyOrZero() {
        long tenantId = DubboCaller.newId();
        MIntegral none = rules.getIntegralRuleList(tenantId);
        assertEquals(0, none.getState());
        assertTrue(none.getIntegralRuleList().isEmpty());
        assertEquals(0L, rules.calculateIntegral(tenantId, BigDecimal.TEN));
        // A type-6 setting of zero still yields 0 points for an amount of 10.
        rule(tenantId, 6, "0");
        assertEquals(0L, rules.calculateIntegral(tenantId, BigDecimal.TEN));
        // An empty setting value is read back as null, not as an empty string.
        rule(tenantId, 2, "");
        assertNull(rules.getIntegralSettingValue(tenantId, 2));
        assertTrue(rules.queryTenantIdList(farDay()).isEmpty());
    }

    @Test
    void memberPointsSaveReadResetAndThaw() {
        long tenantId = DubboCaller.newId();
        long user1 = DubboCaller.newId();
        long user2 = DubboCaller.newId();
        earn(tenantId, user1, "o-" + user1, 50);
        earn(tenantId, user2, "o-" + user2, 30);
        // Spends 20 of user1's 50 points using codes 3 and 2, with no order id and no amount. The
        // reads below expect 30 available and 20 consumed.
        points.saveConsumePoints(tenantId, user1, 3, null, 2, null, 20L);
        IntegralMallPointsVo mine = points.getUserPoints(tenantId, user1);
        assertEquals(30L, mine.getAvailablePoints());
        assertEquals(20L, mine.getConsumePoints());
        // Tenant totals sum both users: available is 30 + 30 = 60 and distributed is 50 + 30 = 80.
        // The negated tenant id has no rows and reads as 0.
        IntegralMallPointsVo pool = points.getPoints(tenantId);
        assertEquals(60L, pool.getAvailablePoints());
        assertEquals(80L, pool.getDistributePoints());
        assertEquals(0L, points.getPoints(-tenantId).getAvailablePoints());

        String resetDay = farDay();
        rule(tenantId, 5, resetDay);
        // The reset moves each user's remaining available points into the overdue column, 30 for
        // each user here. Distributed and consumed stay as they were.
        points.resetIntegral(resetDay);
        assertEquals("0/0/50/20/30", balance(tenantId, user1));
        assertEquals("0/0/30/0/30", balance(tenantId, user2));
        // Ledger entry 2 for user1 follows the earn and the spend. It records the reset as source
        // 6 with the 30 points cleared.
        Map<String, Object> cleared = ledger(tenantId, user1).get(2);
        assertEquals(6, cleared.get("business_source"));
        assertEquals(30L, cleared.get("points"));

        long frozenTenant = DubboCaller.newId();
        // The period is 30000 plus the id modulo 20000 days. The earn stays frozen until
        // thawIntegral is called with today plus the same count.
        int days = 30000 + (int) (DubboCaller.newId() % 20000);
        rule(frozenTenant, 4, String.valueOf(days));
        earn(frozenTenant, user1, "f-" + user1, 40);
        // With a type-4 value set, the 40 points earned go into the frozen column, not into
        // available.
        assertEquals("0/40/40/0/0", balance(frozenTenant, user1));
        points.thawIntegral(LocalDate.now().plusDays(days).toString());
        assertEquals("40/0/40/0/0", balance(frozenTenant, user1));
        // The thaw adds a second ledger entry for the user, with source 7.
        assertEquals(7, ledger(frozenTenant, user1).get(1).get("business_source"));
    }

    @Test
    void earningCapsFreezesRefundsAndSkipsNoUser() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        rule(tenantId, 2, "100");
        // A null or zero user id is skipped, so no balance row is created for the tenant.
        points.saveConsumePoints(tenantId, null, 1, "x", 1, BigDecimal.ONE, 5L);
        points.saveConsumePoints(tenantId, 0L, 1, "x", 1, BigDecimal.ONE, 5L);
        assertEquals(0, jdbc.queryForObject("select count(*) from m_integral_points where tenant_id = ?", Integer.class, tenantId));

        // With type 2 at 100, earns of 80, 30 and 10 are expected to total 100. The 80 counts in
        // full and only 20 of the 30 counts. The 10 writes no entry, which leaves two ledger rows.
        earn(tenantId, userId, "a-" + userId, 80);
        earn(tenantId, userId, "b-" + userId, 30);
        earn(tenantId, userId, "c-" + userId, 10);
        assertEquals("100/0/100/0/0", balance(tenantId, userId));
        assertEquals(2, ledger(tenantId, userId).size());
        assertEquals(20L, ledger(tenantId, userId).get(1).get("points"));
        // getIntegerNumByDay returns the capped 100 earned today, not the 120 requested.
        assertEquals(100L, records.getIntegerNumByDay(tenantId, userId));

        // Spends 30, then refunds 10 under code 4 with its own order id. Available becomes 100 -
        // 30 + 10 = 80 and consumed becomes 30 - 10 = 20. The day total stays 100, so neither call
        // counts as earning.
        points.saveConsumePoints(tenantId, userId, 3, null, 2, null, 30L);
        points.saveConsumePoints(tenantId, userId, 4, "r-" + userId, 1, null, 10L);
        assertEquals("80/0/100/20/0", balance(tenantId, userId));
        assertEquals(100L, records.getIntegerNumByDay(tenantId, userId));

        long frozenTenant = DubboCaller.newId();
        rule(frozenTenant, 4, "7");
        earn(frozenTenant, userId, "d-" + userId, 10);
        assertEquals("0/10/10/0/0", balance(frozenTenant, userId));
        // The freeze date is expected to be today plus the type-4 value of 7 days, compared as a
        // java.sql.Date.
        assertEquals(java.sql.Date.valueOf(LocalDate.now().plusDays(7)), ledger(frozenTenant, userId).get(0).get("freeze_date"));
    }

    @Test
    void reversalsCappedAndTakenFromFrozenOrAvailable() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        rule(tenantId, 4, "7");
        earn(tenantId, userId, "f-" + userId, 40);
        // Reverses the frozen earn under the same order id with 50, more than the 40 earned. The
        // reversal is capped at 40 and taken from the frozen column, and distributed drops back to
        // 0.
        points.saveConsumePoints(tenantId, userId, 1, "f-" + userId, 2, null, 50L);
        assertEquals("0/0/0/0/0", balance(tenantId, userId));
        assertEquals(40L, ledger(tenantId, userId).get(1).get("points"));

        // With type 4 at -1 the next earn goes straight to available. Reversing 10 of the 30 takes
        // it from available, which leaves 20 available and 20 distributed.
        rule(tenantId, 4, "-1");
        earn(tenantId, userId, "g-" + userId, 30);
        points.saveConsumePoints(tenantId, userId, 1, "g-" + userId, 2, null, 10L);
        assertEquals("20/0/20/0/0", balance(tenantId, userId));
        // A spend of 5 lowers available to 15 and raises consumed to 5, without touching
        // distributed.
        points.saveConsumePoints(tenantId, userId, 3, "mall-" + userId, 2, null, 5L);
        assertEquals("15/0/20/5/0", balance(tenantId, userId));
        // The reversal was posted with the same order id, yet lookup by that id is expected to
        // find the earn (business type 1) and a total of 30. The spend's id finds no record.
        MIntegralUserEntity earned = records.getByBusinessId("g-" + userId);
        assertEquals(1, earned.getBusinessType());
        assertEquals(30L, records.getIntegralNumByBusinessId("g-" + userId));
        assertNull(records.getByBusinessId("mall-" + userId));
    }

    @Test
    void resetSkipsEmptyUsersAndStopsLaterReversalsThawSumsTheDay() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        long emptyUser = DubboCaller.newId();
        earn(tenantId, userId, "h-" + userId, 25);
        earn(tenantId, emptyUser, "e-" + emptyUser, 5);
        // emptyUser spends its 5 points at once, so nothing is available to it when the reset
        // runs.
        points.saveConsumePoints(tenantId, emptyUser, 3, null, 2, null, 5L);
        String resetDay = farDay();
        rule(tenantId, 5, resetDay);
        points.resetIntegral(resetDay);
        // A second reset on another far date is expected to change nothing for this tenant, whose
        // type-5 value names only resetDay.
        points.resetIntegral(farDay());
        // emptyUser's balance is unchanged and no third ledger entry is written, since there was
        // nothing to clear.
        assertEquals("0/0/5/5/0", balance(tenantId, emptyUser));
        assertEquals(2, ledger(tenantId, emptyUser).size());
        // After the reset, the earn entry carries reset = 1.
        assertEquals(1, ledger(tenantId, userId).get(0).get("reset"));
        // Reversing the reset earn takes nothing back from overdue, which keeps 25, while
        // distributed drops from 25 to 0.
        points.saveConsumePoints(tenantId, userId, 1, "h-" + userId, 2, null, 25L);
        assertEquals("0/0/0/0/25", balance(tenantId, userId));

        long frozenTenant = DubboCaller.newId();
        int days = 30000 + (int) (DubboCaller.newId() % 20000);
        rule(frozenTenant, 4, String.valueOf(days));
        earn(frozenTenant, userId, "i-" + userId, 15);
        earn(frozenTenant, userId, "j-" + userId, 10);
        // Both frozen earns share one freeze date. The thaw writes a single ledger entry, index 2
        // after the two earns, holding 15 + 10 = 25. A thaw on another date changes nothing.
        points.thawIntegral(LocalDate.now().plusDays(days).toString());
        points.thawIntegral(farDay());
        assertEquals("25/0/25/0/0", balance(frozenTenant, userId));
        assertEquals(25L, ledger(frozenTenant, userId).get(2).get("points"));
    }

    @Test
    void pointRecordsPagedForOneTenantAndUser() {
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        earn(tenantId, userId, "k-" + userId, 10);
        earn(tenantId, userId, "l-" + userId, 20);
        earn(tenantId, userId, "m-" + userId, 30);
        // The same user earns under the negated tenant id. That entry must not count toward this
        // tenant's total of 3.
        earn(-tenantId, userId, "n-" + userId, 40);
        // Arguments go user id first, then tenant id, then page 1 and size 2. The page is expected
        // to hold the two latest entries with m- first, while the total counts all three.
        Result<Map<String, Object>> page = records.getPointConsumeRecordList(userId, tenantId, 1, 2);
        assertEquals(200, page.getCode());
        assertEquals(3L, page.getData().get("total"));
        @SuppressWarnings("unchecked")
        List<MIntegralConsumeVo> list = (List<MIntegralConsumeVo>) page.getData().get("list");
        assertEquals(2, list.size());
        assertEquals("m-" + userId, list.get(0).getBusinessId());
        // The amount comes back with scale 2. BigDecimal.equals also compares scale, so 30 must be
        // written as 30.00.
        assertEquals(new BigDecimal("30.00"), list.get(0).getConsumeAmount());
        // Swapping the two ids finds nothing, so the order of the first two parameters matters.
        assertEquals(0L, records.getPointConsumeRecordList(tenantId, userId, 1, 2).getData().get("total"));
    }
}
