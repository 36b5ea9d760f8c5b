/*
 * Tests for the store-group service, run in a Spring Boot context against a remote reference.
 * Stores and shops are inserted straight into their tables, and groups are created through the
 * service. Each group is then found by the view_id that add reads back. The tests check listing,
 * paging, membership lookups by tenant and by store, name uniqueness within a tenant, and that
 * update, delete and addPoiGroupPoi replace membership.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.dto.PoiGroupPageDto;
import com.base.server.common.dto.PoiInfoVo;
import com.base.server.common.service.BasePoiGroupService;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PoiGroupServiceTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Reassigned before each test in setUp.
     */
    private BasePoiGroupService groups;

    @BeforeEach
    void setUp() {
        groups = DubboCaller.reference(context, BasePoiGroupService.class);
    }

    /** Stores with consecutive ids, in the order of their names; returns the first id. */
    private long pois(long tenantId, String... names) {
        // The stores take ids id, id+1 and so on, so callers derive the later ids by adding
        // offsets to the returned first id.
        long id = DubboCaller.newId();
        for (int i = 0; i < names.length; i++) {
            jdbc.update("insert into poi(id,tenant_id,name,status) values(?,?,?,1)", id + i, tenantId, names[i]);
        }
        return id;
    }

    private long shop(long poiId, int channelId) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,poi_id,channel_id,status) values(?,?,?,2)", id, poiId, channelId);
        return id;
    }

    /**
     * Creates the group through the service and then reads its view_id by tenant and name, which
     * the other service calls take as the group id. The query expects one row, so a tenant must
     * not reuse a name here.
     */
    private Long add(long tenantId, String name, Long... poiIds) {
        PoiGroupDto dto = new PoiGroupDto();
        dto.setTenantId(tenantId);
        dto.setPoiGroupName(name);
        // Arrays.asList has a fixed size, so it is copied into an ArrayList before it is handed to
        // the service.
        dto.setPoiIds(new ArrayList<>(Arrays.asList(poiIds)));
        groups.addPoiGroup(dto);
        return jdbc.queryForObject("select view_id from poi_group where tenant_id = ? and poi_group_name = ?", Long.class, tenantId, name);
    }

    @Test
    void groupsAreAddedListedPagedUpdatedAndDeleted() {
        long tenantId = DubboCaller.newId();
        long a = pois(tenantId, "A", "B", "C"), b = a + 1, c = a + 2;
        long shopA = shop(a, 18);
        Long north = add(tenantId, "北区", a, b);
        Long south = add(tenantId, "南区", c);

        // getPoiGroupList returns the groups in creation order.
        assertEquals(Arrays.asList("北区", "南区"), groups.getPoiGroupList(tenantId).stream().map(PoiGroupDto::getPoiGroupName).collect(Collectors.toList()));
        // Read as page 2 of size 1, this page holds 北区. The total of 2 counts both groups. The
        // second test, which pages newest first, gives the same reading.
        PageInfo<PoiGroupPageDto> page = groups.getPageList(tenantId, 2, 1);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("A", "B"), page.getList().get(0).getPoiNames());
        assertEquals("B", groups.getPoiGroupPoiList(tenantId).get(0).getPoiInfoVos().get(1).getPoiName());
        // For channels 18 and 19, store A shows its channel 18 shop. B has no shop, so its shop id
        // is null.
        List<PoiInfoVo> shops = groups.getPoiShopGroupPoiList(tenantId, "18,19").get(0).getPoiInfoVos();
        assertEquals(shopA, shops.get(0).getShopId());
        assertNull(shops.get(1).getShopId());
        // The result is the union of member stores across every group of the tenant.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(groups.getGroupPoiIdByTenantId(tenantId)));
        assertEquals(Arrays.asList(north), groups.getGroupPoiIdsByPoiId(a));
        assertEquals("北区", groups.getGroupPoisByPoiId(a).get(0).getPoiGroupName());

        PoiGroupDto update = new PoiGroupDto();
        update.setViewId(north);
        update.setPoiGroupName("东区");
        update.setPoiIds(Arrays.asList(c));
        // The update replaces both the name and the member list: a leaves the group and c joins
        // it.
        groups.updatePoiGroup(update);
        assertEquals("东区", groups.getGroupPoisByPoiId(c).get(0).getPoiGroupName());
        assertTrue(groups.getGroupPoisByPoiId(a).isEmpty());

        // Deleting south removes its membership rows, so c stays only in the renamed north group.
        groups.deletePoiGroup(south);
        assertEquals(0, jdbc.queryForObject("select count(*) from poi_group_poi where poi_group_id = ?", Integer.class, south));
        assertEquals(Arrays.asList(north), groups.getGroupPoiIdsByPoiId(c));
        assertEquals(1, groups.getPoiGroupList(tenantId).size());
    }

    @Test
    void namesAreUniquePerTenantAndMembershipIsReplaced() {
        long tenantId = DubboCaller.newId(), other = DubboCaller.newId();
        long a = pois(tenantId, "A"), foreign = pois(other, "X");
        // The group takes a store of another tenant as well as a.
        Long g1 = add(tenantId, "甲", a, foreign);
        Long g2 = add(tenantId, "乙");
        add(other, "丙");
        // The result is 1 when another group of the tenant has the name. It is 0 when the only
        // match is the group passed as the third argument (g1), or when the name belongs only to
        // another tenant (丙).
        assertEquals(1, groups.isOnlyPoiGroupName(tenantId, "甲", null));
        assertEquals(1, groups.isOnlyPoiGroupName(tenantId, "甲", g2));
        assertEquals(0, groups.isOnlyPoiGroupName(tenantId, "甲", g1));
        assertEquals(0, groups.isOnlyPoiGroupName(tenantId, "丙", null));

        // a store of another tenant in the group gives no name; a group without stores gives an empty list
        List<PoiGroupPageDto> page = groups.getPageList(tenantId, 1, 10).getList();
        assertTrue(page.get(0).getPoiNames().isEmpty());
        assertEquals(Arrays.asList("A"), page.get(1).getPoiNames());
        assertTrue(groups.getGroupPoiIdByTenantId(DubboCaller.newId()).isEmpty());

        // The given groups replace the store's memberships: a leaves g1 for g2, and an empty list
        // removes it from every group.
        groups.addPoiGroupPoi(Arrays.asList(g2), a);
        assertEquals(Arrays.asList(g2), groups.getGroupPoiIdsByPoiId(a));
        groups.addPoiGroupPoi(new ArrayList<>(), a);
        assertTrue(groups.getGroupPoiIdsByPoiId(a).isEmpty());
    }
}
