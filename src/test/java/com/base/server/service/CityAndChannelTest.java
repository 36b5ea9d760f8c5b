package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.CityDto;
import com.base.server.common.dto.OrderDto;
import com.base.server.common.enums.OrderConditionsEnum.OrderSortEnum;
import com.base.server.common.enums.OrderConditionsEnum.OrderTimeEnum;
import com.base.server.common.model.AdminUserShop;
import com.base.server.common.model.Channel;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.service.BaseChannelService;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.vo.ChannelVo;
import com.base.server.common.vo.OnlineModelData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class CityAndChannelTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseCityService cityService;
    private BaseChannelService channelService;

    @BeforeEach
    void setUp() {
        cityService = DubboCaller.reference(context, BaseCityService.class);
        channelService = DubboCaller.reference(context, BaseChannelService.class);
    }

    private long city(String name, int status, String code) {
        long id = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status,city_code) values(?,?,?,?,?)", id, id, name, status, code);
        return id;
    }

    private long shop(long tenantId, int channelId, int status, Long city, Long poiId) {
        long id = DubboCaller.newId();
        jdbc.update("insert into shop(id,view_id,name,tenant_id,channel_id,status,city,poi_id) values(?,?,?,?,?,?,?,?)",
                id, id, "店" + id, tenantId, channelId, status, city, poiId);
        return id;
    }

    private static Set<Long> cityIds(List<City> cities) {
        return cities.stream().map(City::getId).collect(Collectors.toSet());
    }

    private static Set<Integer> channelIds(List<ChannelVo> channels) {
        return channels.stream().map(ChannelVo::getId).collect(Collectors.toSet());
    }

    @Test
    void cityRegistrySavesAndLooksUpByIdNameAndCode() {
        String name = "存城" + DubboCaller.newId();
        City city = new City();
        city.setViewId(DubboCaller.newId());
        city.setName(name);
        city.setEnglishName("Cun");
        city.setStatus(1);
        cityService.save(city);
        City stored = cityService.getByName(name);
        assertEquals(city.getViewId(), stored.getViewId());
        assertEquals("Cun", cityService.getById(stored.getId()).getEnglishName());

        stored.setName(name + "改");
        stored.setStatus(0);
        cityService.save(stored);
        City updated = cityService.getById(stored.getId());
        assertEquals(name + "改", updated.getName());
        assertEquals(0, updated.getStatus());
        assertNull(cityService.getByName(name));

        String code = "C" + DubboCaller.newId();
        City coded = new City();
        coded.setViewId(DubboCaller.newId());
        coded.setName("码城" + code);
        coded.setStatus(1);
        coded.setCityCode(code);
        coded.setCityMapJson("{\"a\":1}");
        cityService.saveCity(coded);
        City byCode = cityService.getCityByCode(code);
        assertEquals("码城" + code, byCode.getName());
        assertEquals("{\"a\":1}", byCode.getCityMapJson());
        assertEquals(String.valueOf(byCode.getId()), cityService.getByCityCode(code));
        assertNull(cityService.getCityByCode(code + "x"));
        assertNull(cityService.getByCityCode(code + "x"));
    }

    @Test
    void saveWithUnknownIdInsertsAndUpdateKeepsCityCode() {
        long unknownId = -DubboCaller.newId();
        City city = new City();
        city.setId(unknownId);
        city.setViewId(DubboCaller.newId());
        city.setName("新城" + unknownId);
        city.setStatus(1);
        cityService.save(city);
        assertNull(cityService.getById(unknownId));
        assertNotEquals(unknownId, cityService.getByName("新城" + unknownId).getId());

        String code = "K" + DubboCaller.newId();
        long id = city("旧城" + code, 1, code);
        City change = cityService.getById(id);
        change.setName("旧城改" + code);
        change.setCityCode(null);
        cityService.save(change);
        assertEquals("旧城改" + code, cityService.getCityByCode(code).getName());
    }

    @Test
    void listsCountAndIdLookUpsOfCities() {
        String name = "列城" + DubboCaller.newId();
        int before = cityService.getCount();
        long normal = city(name, 1, null);
        long closed = city(name, 0, null);
        long other = city("别城" + normal, 1, null);

        assertTrue(cityService.getCount() >= before + 1);
        assertTrue(cityIds(cityService.getList()).containsAll(List.of(normal, other)));
        assertFalse(cityIds(cityService.getList()).contains(closed));
        assertTrue(cityService.getCityList().stream().allMatch(c -> c.getStatus() == 1));

        CityDto byName = new CityDto();
        byName.setName(name);
        assertEquals(Arrays.asList(0, 1), cityService.getCityList(byName).stream().map(CityDto::getStatus).sorted().collect(Collectors.toList()));
        byName.setStatus(1);
        List<CityDto> normalOnly = cityService.getCityList(byName);
        assertEquals(1, normalOnly.size());
        assertEquals(normal, normalOnly.get(0).getViewId());
        assertTrue(cityService.getCityList((CityDto) null).size() >= 3);

        assertEquals(Set.of(normal, other), cityIds(cityService.getByIdList(Arrays.asList((int) normal, (int) other, -1))));
        assertEquals(Set.of(name, "别城" + normal), Set.copyOf(cityService.getByIds(normal + "," + other + ",-1")));
    }

    @Test
    void citiesWhereTenantHasShops() {
        long tenantId = DubboCaller.newId();
        long online = city("网城" + tenantId, 1, null);
        long offline2 = city("店城" + tenantId, 1, null);
        long otherChannel = city("渠城" + tenantId, 1, null);
        long closed = city("关城" + tenantId, 1, null);
        shop(tenantId, 18, 2, online, null);
        shop(tenantId, 18, 3, online, null);
        shop(tenantId, 18, 3, offline2, null);
        shop(tenantId, 1, 2, otherChannel, null);
        shop(tenantId, 18, 1, otherChannel, null);
        shop(tenantId, 18, 4, closed, null);
        shop(-tenantId, 18, 2, closed, null);

        Set<Long> shopCities = cityService.getCityShop(tenantId).stream().map(CityEntity::getId).collect(Collectors.toSet());
        assertEquals(Set.of(online, offline2), shopCities);
        List<City> tenantCities = cityService.getCityByTenantId(tenantId);
        assertEquals(3, tenantCities.size());
        assertEquals(Set.of(online, offline2, otherChannel), cityIds(tenantCities));

        assertTrue(cityService.getCityShop(DubboCaller.newId()).isEmpty());
        assertTrue(cityService.getCityByTenantId(DubboCaller.newId()).isEmpty());
    }

    @Test
    void channelLookUpsByIdViewIdTypeAndStatus() {
        assertEquals("美团外卖", channelService.getById(1).getName());
        assertEquals("线下门店", channelService.getByViewId(18L).getName());
        assertNull(channelService.getById(-1));
        assertNull(channelService.getByViewId(-1L));

        List<Channel> all = channelService.getAll();
        assertTrue(all.stream().map(Channel::getId).collect(Collectors.toSet()).containsAll(List.of(1, 2, 3, 4, 5, 18, 19, 20, 21, 22, 23)));
        assertTrue(all.stream().allMatch(c -> c.getStatus() == 1));

        List<String> offlineType = Arrays.asList(channelService.getChannelIdsByType(2).split(","));
        assertTrue(offlineType.contains("18"));
        assertFalse(offlineType.contains("1"));
        assertEquals("0", channelService.getChannelIdsByType(-7));

        Map<Integer, Channel> normal = channelService.getChannelMap(1);
        assertEquals("供应链", normal.get(19).getName());
        assertTrue(channelService.getChannelMap(-7).isEmpty());

        Map<Integer, Channel> byIds = channelService.getChannelIdMap(Arrays.asList(2, 21, -1));
        assertEquals(Set.of(2, 21), byIds.keySet());
        assertEquals("口碑", byIds.get(21).getName());
        assertTrue(channelService.getChannelIdMap(Collections.emptyList()).isEmpty());

        List<ChannelVo> vos = channelService.getChannelByIdList(Arrays.asList(20, 3, -1));
        assertEquals(List.of(3, 20), vos.stream().map(ChannelVo::getId).collect(Collectors.toList()));
        assertEquals("天街", vos.get(1).getName());
        assertTrue(channelService.getChannelByIdList(Collections.emptyList()).isEmpty());
        assertTrue(channelService.getChannelByIdList(null).isEmpty());
    }

    @Test
    void tenantChannelsAndThoseOfAnAdminUsersShops() {
        long tenantId = DubboCaller.newId();
        long adminUserId = DubboCaller.newId();
        jdbc.update("insert into tenant_channel(tenant_id,channel_id,status) values(?,1,1),(?,5,1),(?,18,1)", tenantId, tenantId, tenantId);
        long wapShop = shop(tenantId, 5, 2, null, null);
        long foreignShop = shop(-tenantId, 18, 2, null, null);
        jdbc.update("insert into admin_user_shop(admin_user_id,shop_id) values(?,?),(?,?)", adminUserId, wapShop, adminUserId, foreignShop);

        assertEquals(List.of(1, 5, 18), channelService.getList(adminUserId, tenantId, null).stream().map(Channel::getId).collect(Collectors.toList()));
        assertEquals(List.of(1, 5, 18), channelService.getList(adminUserId, tenantId, "oldAdmin").stream().map(Channel::getId).collect(Collectors.toList()));
        List<Channel> adminChannels = channelService.getList(adminUserId, tenantId, "newAdmin");
        assertEquals(1, adminChannels.size());
        assertEquals("美零电商", adminChannels.get(0).getName());
        assertNull(channelService.getList(DubboCaller.newId(), tenantId, "newAdmin"));
        assertNull(channelService.getList(adminUserId, DubboCaller.newId(), null));

        long brokenTenant = DubboCaller.newId();
        jdbc.update("insert into tenant_channel(tenant_id,channel_id,status) values(?,-3,1),(?,2,1)", brokenTenant, brokenTenant);
        List<Channel> withMissing = channelService.getList(null, brokenTenant, null);
        assertEquals(2, withMissing.size());
        assertNull(withMissing.get(0));
        assertEquals(2, withMissing.get(1).getId());
    }

    @Test
    void channelsOfShopsTenantsAndPois() {
        long tenantId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        long mt = shop(tenantId, 1, 2, null, poiId);
        long elm = shop(tenantId, 2, 2, null, poiId);
        long offline = shop(tenantId, 18, 2, null, poiId);
        long offlineToo = shop(tenantId, 18, 3, null, null);
        long wap = shop(tenantId, 5, 1, null, null);
        shop(tenantId, 21, 4, null, poiId);
        shop(-tenantId, 22, 2, null, poiId);

        List<AdminUserShop> seen = List.of(mt, elm, offline, offlineToo, wap).stream().map(id -> {
            AdminUserShop aus = new AdminUserShop();
            aus.setShopId(id);
            return aus;
        }).collect(Collectors.toList());
        assertEquals(Set.of(5, 18), channelService.getByShop(seen).stream().map(Channel::getId).collect(Collectors.toSet()));

        List<ChannelVo> tenantChannels = channelService.getChannelByTenantId(tenantId);
        assertEquals(List.of(1, 2, 5, 18), tenantChannels.stream().map(ChannelVo::getId).collect(Collectors.toList()));
        assertTrue(channelService.getChannelByTenantId(DubboCaller.newId()).isEmpty());

        assertEquals(Set.of(1, 2, 18), channelIds(channelService.getChannelByPoiId(tenantId, poiId)));
        assertEquals(Set.of(1, 2, 18, 22), channelIds(channelService.getChannelByPoiId(null, poiId)));

        assertEquals(offline, channelService.getShopIdByPoiidChannelId(poiId, 18));
        assertNull(channelService.getShopIdByPoiidChannelId(poiId, 21));
    }

    @Test
    void onlineModelDataCountsAndSumsOrdersPerChannel() {
        long tenantId = DubboCaller.newId();
        long shop1 = DubboCaller.newId();
        long shop2 = DubboCaller.newId();
        String orders = "insert into orders(tenant_id,fshop_id,channel_id,status,type,actual_income,create_time,arrive_time) values(?,?,?,1,?,?,?,?)";
        jdbc.update(orders, tenantId, shop1, 1, 1, new BigDecimal("10.50"), "2024-01-10 10:00:00", "2024-02-10 10:00:00");
        jdbc.update(orders, tenantId, shop2, 1, 2, new BigDecimal("4.50"), "2024-01-11 10:00:00", "2024-01-12 10:00:00");
        jdbc.update(orders, tenantId, shop1, 18, 1, new BigDecimal("3.00"), "2024-03-01 10:00:00", "2024-03-02 10:00:00");
        jdbc.update(orders, -tenantId, shop1, 1, 1, new BigDecimal("100.00"), "2024-01-10 10:00:00", "2024-02-10 10:00:00");

        OrderDto dto = new OrderDto();
        dto.setTenantId(tenantId);
        List<OnlineModelData> all = channelService.onlineModelData(dto, null);
        assertEquals(1, all.get(0).getChannelId());
        Map<Integer, OnlineModelData> byChannel = byChannel(all);
        assertEquals(2, byChannel.get(1).getCount());
        assertEquals(0, new BigDecimal("15.00").compareTo(byChannel.get(1).getIncome()));
        assertEquals(1, byChannel.get(18).getCount());
        assertNull(byChannel.get(2).getCount());
        assertEquals("美团外卖", byChannel.get(1).getChannelName());

        dto.setSort(OrderSortEnum.SORT_NUMBER_ASC);
        List<OnlineModelData> ascending = channelService.onlineModelData(dto, "1");
        assertEquals(1, ascending.get(ascending.size() - 1).getChannelId());
        assertFalse(byChannel(ascending).containsKey(18));
        assertTrue(byChannel(channelService.onlineModelData(dto, "2, 3")).keySet().containsAll(List.of(18, 19)));

        dto.setShopIds(shop1 + "," + (shop1 + 1));
        assertEquals(0, new BigDecimal("10.50").compareTo(byChannel(channelService.onlineModelData(dto, null)).get(1).getIncome()));
        dto.setShopIds(null);
        dto.setType("2");
        Map<Integer, OnlineModelData> type2 = byChannel(channelService.onlineModelData(dto, null));
        assertEquals(0, new BigDecimal("4.50").compareTo(type2.get(1).getIncome()));
        assertNull(type2.get(18).getCount());
        dto.setType(null);

        dto.setStartTime("2024-01-01 00:00:00");
        dto.setEndTime("2024-01-31 23:59:59");
        dto.setOrderTime(OrderTimeEnum.CREATE_TIME);
        assertEquals(2, byChannel(channelService.onlineModelData(dto, null)).get(1).getCount());
        dto.setOrderTime(OrderTimeEnum.ARRIVE_TIME);
        assertEquals(1, byChannel(channelService.onlineModelData(dto, null)).get(1).getCount());
        dto.setStartTime("2024-02-01 00:00:00");
        dto.setEndTime("2024-03-01 23:59:59");
        dto.setOrderTime(null);
        Map<Integer, OnlineModelData> either = byChannel(channelService.onlineModelData(dto, null));
        assertEquals(1, either.get(1).getCount());
        assertEquals(1, either.get(18).getCount());
    }

    private static Map<Integer, OnlineModelData> byChannel(List<OnlineModelData> data) {
        return data.stream().collect(Collectors.toMap(OnlineModelData::getChannelId, Function.identity()));
    }
}
