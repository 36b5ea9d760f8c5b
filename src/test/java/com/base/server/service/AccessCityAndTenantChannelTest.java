package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.base.server.DubboCaller;
import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.City;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.service.BaseAccessCityService;
import com.base.server.common.service.BaseTenantChannelService;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class AccessCityAndTenantChannelTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseAccessCityService accessCityService;
    private BaseTenantChannelService tenantChannelService;

    @BeforeEach
    void setUp() {
        accessCityService = DubboCaller.reference(context, BaseAccessCityService.class);
        tenantChannelService = DubboCaller.reference(context, BaseTenantChannelService.class);
    }

    @Test
    void tenantCitiesAndTheirStatus() {
        long tenantId = DubboCaller.newId();
        long city1 = DubboCaller.newId();
        long city2 = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status) values(?,?,?,1),(?,?,?,1)", city1, city1, "A城", city2, city2, "B城");
        jdbc.update("insert into access_city(tenant_id,city_id,status) values(?,?,1),(?,?,1)", tenantId, city1, tenantId, city2);

        List<City> cities = accessCityService.getAccessCityList(tenantId);
        assertEquals(2, cities.size());
        assertEquals("A城", cities.get(0).getName());

        AccessCityDto off = new AccessCityDto();
        off.setTenantId(tenantId);
        off.setCityId(city1);
        off.setStatus(0);
        assertEquals(1, accessCityService.updateTenantCityStatus(Collections.singletonList(off)));
        List<City> left = accessCityService.getAccessCityList(tenantId);
        assertEquals(1, left.size());
        assertEquals(city2, left.get(0).getId());
        // an unknown tenant has no cities
        assertEquals(0, accessCityService.getAccessCityList(-tenantId).size());
    }

    @Test
    void tenantChannelSaveLookUpListAndStatus() {
        long tenantId = DubboCaller.newId();
        TenantChannel wap = new TenantChannel();
        wap.setTenantId(tenantId);
        wap.setChannelId(ChannelEnum.CHANNEL_WAP.getValue());
        wap.setChannelParam("param-1");
        wap.setChannelKey("key-1");
        wap.setStatus(1);
        TenantChannel saved = tenantChannelService.save(wap);
        assertEquals("param-1", tenantChannelService.getById(saved.getId()).getChannelParam());

        // saving the same tenant and WAP channel again updates the row and keeps a blank key
        TenantChannel again = new TenantChannel();
        again.setTenantId(tenantId);
        again.setChannelId(ChannelEnum.CHANNEL_WAP.getValue());
        again.setChannelParam("param-2");
        again.setStatus(1);
        assertEquals(saved.getId(), tenantChannelService.save(again).getId());
        TenantChannel stored = tenantChannelService.getByChannelIdAndTenantId(tenantId, ChannelEnum.CHANNEL_WAP.getValue());
        assertEquals("param-2", stored.getChannelParam());
        assertEquals("key-1", stored.getChannelKey());

        TenantChannel offline = new TenantChannel();
        offline.setTenantId(tenantId);
        offline.setChannelId(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue());
        offline.setStatus(1);
        tenantChannelService.save(offline);
        assertEquals(2, tenantChannelService.getBytenantIdList(tenantId).size());
        assertEquals(tenantChannelService.getCount().intValue() >= 2, true);

        MerchantChannelDto close = new MerchantChannelDto();
        close.setTenantId(tenantId);
        close.setChannelId(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue());
        close.setStatus(0);
        assertEquals(1, tenantChannelService.updateTenantChannelStatus(Collections.singletonList(close)));
        assertEquals(0, tenantChannelService.getByChannelIdAndTenantId(tenantId, ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue()).getStatus());
        assertNull(tenantChannelService.getById(-1L));
    }
}
