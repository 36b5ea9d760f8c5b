/*
 * Integration tests that run the Spring context against its database and check the general-state,
 * member-card-config and gift-card-class services. Each test takes a fresh tenant id from
 * DubboCaller.newId, so rows from other tests or runs cannot match. It then seeds rows, either
 * through the service or directly with JdbcTemplate, and compares service results with direct SQL
 * reads. A negated tenant id stands for a tenant with no rows at all.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.GiftCardClassityDto;
import com.base.server.common.dto.MCardConfigDto;
import com.base.server.common.model.GiftCardClassity;
import com.base.server.common.model.MCardConfig;
import com.base.server.common.service.GeneralStateService;
import com.base.server.common.service.GiftCardClassityService;
import com.base.server.common.service.MCardConfigService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class StateAndCardServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every service in this class is obtained through DubboCaller.reference with the injected
     * ApplicationContext, once per test.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    @Test
    void generalStateInsertsOnceThenUpdatesPerParam() {
        long tenantId = DubboCaller.newId();
        GeneralStateService states = service(GeneralStateService.class);
        // Param 1 is written twice and param 2 once. The count below shows the second write for
        // param 1 changes the existing row rather than adding one, replacing state 1 with 0 and
        // admin user 5 with 6.
        states.updateGeneralState(tenantId, 1, 1, 5L);
        states.updateGeneralState(tenantId, 1, 0, 6L);
        states.updateGeneralState(tenantId, 2, 1, 6L);
        assertEquals(0, states.getGeneralState(tenantId, 1));
        assertEquals(1, states.getGeneralState(tenantId, 2));
        assertEquals(1, jdbc.queryForObject("select count(*) from general_state where tenant_id = ? and param = 1", Integer.class, tenantId));
        assertEquals(6L, jdbc.queryForObject("select admin_user_id from general_state where tenant_id = ? and param = 1", Long.class, tenantId));
        // A param that was never written reads back as null, not as zero.
        assertNull(states.getGeneralState(tenantId, 3));
    }

    @Test
    void memberCardConfigsOfTenantInNormalStatusAndByExample() {
        long tenantId = DubboCaller.newId();
        // Two cards have status 1 and the third has status 0. Only the two status-1 cards come
        // back from the tenant-id lookup, with the first inserted card first.
        jdbc.update("insert into m_card_config(view_id,tenant_id,card_type,card_name,vip_img,recharge,scope,status) values"
                        + "(?,?,1,'金卡','gold.png',1,1,1),(?,?,2,'银卡','silver.png',0,1,1),(?,?,3,'停用卡',null,0,1,0)",
                DubboCaller.newId(), tenantId, DubboCaller.newId(), tenantId, DubboCaller.newId(), tenantId);
        MCardConfigService cards = service(MCardConfigService.class);
        List<MCardConfigDto> list = cards.getMCardConfigList(tenantId);
        assertEquals(2, list.size());
        assertEquals("金卡", list.get(0).getCardName());
        assertEquals("gold.png", list.get(0).getVipImg());
        assertEquals(1, list.get(0).getRecharge());
        assertEquals(tenantId, list.get(1).getTenantId());

        // The example lookup matches on the fields set on the model. Card type 3 finds the
        // status-0 card, so this form does not drop inactive rows the way the tenant-id lookup
        // does.
        MCardConfig example = new MCardConfig();
        example.setTenantId(tenantId);
        example.setCardType(3);
        List<MCardConfigDto> stopped = cards.getMCardConfigList(example);
        assertEquals(1, stopped.size());
        assertEquals("停用卡", stopped.get(0).getCardName());
        assertTrue(cards.getMCardConfigList(-tenantId).isEmpty());
    }

    @Test
    void giftCardClassesOfTenantInNormalStatusAndByExample() {
        long tenantId = DubboCaller.newId();
        long viewId = DubboCaller.newId();
        // Two classes have status 1 and one has status 0. The tenant-id lookup returns only the
        // first two, in insert order, which is why viewId is checked at index 0.
        jdbc.update("insert into gift_card_classity(view_id,name,tenant_id,status) values(?,'节日',?,1),(?,'生日',?,1),(?,'旧款',?,0)",
                viewId, tenantId, DubboCaller.newId(), tenantId, DubboCaller.newId(), tenantId);
        GiftCardClassityService classes = service(GiftCardClassityService.class);
        List<GiftCardClassityDto> list = classes.getGiftCardClassityList(tenantId);
        assertEquals(2, list.size());
        assertEquals(viewId, list.get(0).getViewId());
        assertEquals("生日", list.get(1).getName());

        // Filtering by status 0 through queryAll returns just the old class.
        GiftCardClassity example = new GiftCardClassity();
        example.setTenantId(tenantId);
        example.setStatus(0);
        assertEquals("旧款", classes.queryAll(example).get(0).getName());
        assertEquals(1, classes.queryAll(example).size());
        assertTrue(classes.getGiftCardClassityList(-tenantId).isEmpty());
    }
}
