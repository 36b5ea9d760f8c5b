/*
 * Covers the logistics services: rule configs with their POI lists, POI delivery info and default
 * logistics type, the remote order list, tenant and POI channels, and POI channel records. Each
 * test takes references through DubboCaller and seeds its own tenant, POI and station ids from
 * DubboCaller.newId, so shared tables do not mix tests. Setup goes partly through the services, as
 * saveConfig does, and partly through direct inserts into the logistics tables. The results are
 * checked through the service getters and through raw queries on stored status and view_id
 * columns.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.dto.LogisticsChannelDto;
import com.base.server.common.dto.logistics.CreateOrderDTO;
import com.base.server.common.dto.logistics.LogisticsConfigDto;
import com.base.server.common.dto.logistics.LogisticsConfigInfoDto;
import com.base.server.common.dto.logistics.LogisticsConfigListDto;
import com.base.server.common.dto.logistics.LogisticsConfiguredPoiDto;
import com.base.server.common.dto.logistics.PoiLogisticsConfigDto;
import com.base.server.common.dto.logistics.PoiLogisticsConfigInfoDto;
import com.base.server.common.dto.logistics.PoiLogisticsInfoDto;
import com.base.server.common.dto.logistics.TenantLogisticsInfoDto;
import com.base.server.common.model.PoiLogisticsChannel;
import com.base.server.common.service.BasePoiLogisticsChannelService;
import com.base.server.common.service.logistics.LogisticsConfigPoiService;
import com.base.server.common.service.logistics.LogisticsConfigService;
import com.base.server.common.service.logistics.LogisticsOrderService;
import com.base.server.common.service.logistics.PoiLogisticsService;
import com.base.server.common.service.logistics.TenantLogisticsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class LogisticsServicesTest {

    @DynamicPropertySource
    static void standIn(DynamicPropertyRegistry registry) {
        registry.add("logistics.order_list", () -> HttpStandInServer.baseUrl() + "/logistics/order/list");
    }

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private <T> T ref(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Creates an active tenant row whose default_logistics is read by getConfigList,
     * getDefaultLogistics and defaultLogistics.
     */
    private void tenant(long tenantId, String defaultLogistics) {
        jdbc.update("insert into base_logistics_tenant(tenant_id,merchant_name,default_logistics,status) values(?,?,?,1)",
                tenantId, "商家" + tenantId, defaultLogistics);
    }

    /**
     * Adds one enabled DADA channel row per logistics type for the POI; getDefaultLogistics uses
     * these rows to see which types a POI offers.
     */
    private void poiChannel(long poiId, String... types) {
        for (String type : types) {
            jdbc.update("insert into base_logistics_poi_channel(poi_id,logistics_type,channel_type,logistics_status) values(?,?,'DADA','1')", poiId, type);
        }
    }

    /**
     * Fixed region codes and tips "3" for every POI; getPoiInfo later turns the codes into names,
     * so the tests can compare against fixed strings.
     */
    private static PoiLogisticsConfigDto poi(long poiId) {
        PoiLogisticsConfigDto dto = new PoiLogisticsConfigDto();
        dto.setPoiId(poiId);
        dto.setPoiName("店" + poiId);
        dto.setProvince("330000");
        dto.setCity("330100");
        dto.setDistrict("330106");
        dto.setAddress("文三路" + poiId);
        dto.setTips("3");
        return dto;
    }

    private static LogisticsConfigDto config(long tenantId, String type, String name, PoiLogisticsConfigDto... pois) {
        LogisticsConfigDto dto = new LogisticsConfigDto();
        dto.setTenantId(tenantId);
        dto.setLogisticsType(type);
        dto.setRuleName(name);
        dto.setDefaultLogistics("DADA");
        // The POI list is a resizable ArrayList copy rather than the fixed-size list from
        // Arrays.asList.
        dto.setPoiLogisticsConfigDtoList(new ArrayList<>(Arrays.asList(pois)));
        return dto;
    }

    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** the config's view id, found by its rule name in the tenant's list */
    private long configId(long tenantId, String type, String name) {
        // The lookup goes through getConfigList, so only listed configs are found; get() throws
        // NoSuchElementException when no rule has that name.
        return ref(LogisticsConfigService.class).getConfigList(tenantId, type).getList().stream()
                .filter(c -> name.equals(c.getRuleName())).findFirst().get().getConfigId();
    }

    private List<Long> storedPois(long configId) {
        // Only rows with status 1 count, ordered by poi_id, so rows that were removed or moved to
        // another config drop out.
        return jdbc.queryForList("select poi_id from base_logistics_config_poi where config_id = ? and status = 1 order by poi_id", Long.class, configId);
    }

    @Test
    void configsSaveDetailListRemoveAndTenantDefault() {
        LogisticsConfigService service = ref(LogisticsConfigService.class);
        long tenantId = DubboCaller.newId();
        long p1 = DubboCaller.newId();
        long p2 = p1 + 1;
        tenant(tenantId, "SELF");
        service.saveConfig(config(tenantId, "TC", "同城A", poi(p1), poi(p2)));
        service.saveConfig(config(tenantId, "TC", "同城B"));
        service.saveConfig(config(tenantId, "EXPRESS", "快递", poi(p1)));

        LogisticsConfigInfoDto list = service.getConfigList(tenantId, "TC");
        // The list's default logistics comes from the tenant row, not from the configs, which all
        // use DADA.
        assertEquals("SELF", list.getDefaultLogistics());
        assertEquals(Arrays.asList("同城A", "同城B"), map(list.getList(), LogisticsConfigListDto::getRuleName));
        // POI counts follow the configs in creation order: A holds two POIs and B holds none.
        assertEquals(Arrays.asList(2, 0), map(list.getList(), LogisticsConfigListDto::getPoiCount));
        long a = list.getList().get(0).getConfigId();
        assertEquals(Arrays.asList(p1, p2), storedPois(a));
        // Each stored POI row takes the config's default logistics.
        assertEquals("DADA", jdbc.queryForObject("select default_logistics from base_logistics_config_poi where config_id = ? and poi_id = ?", String.class, a, p2));

        LogisticsConfigDto detail = service.getConfigDetail(a);
        assertEquals(a, detail.getConfigId());
        assertEquals("同城A", detail.getRuleName());
        assertEquals("DADA", detail.getDefaultLogistics());
        assertEquals(Arrays.asList(p1, p2), map(detail.getPoiLogisticsConfigDtoList(), PoiLogisticsConfigDto::getPoiId));
        assertEquals("文三路" + p2, detail.getPoiLogisticsConfigDtoList().get(1).getAddress());
        assertTrue(detail.getPoiConfiguredList().isEmpty());

        detail.setRuleName("同城A改");
        detail.setPoiLogisticsConfigDtoList(new ArrayList<>(Arrays.asList(poi(p2))));
        // Saving a DTO that already has a configId updates that config: the rule is renamed and
        // its POI set is replaced, so p1's row stops being active.
        service.saveConfig(detail);
        assertEquals(Arrays.asList(p2), storedPois(a));
        assertEquals("同城A改", service.getConfigDetail(a).getRuleName());

        // Removal sets the config's status to 0 and deactivates its POI rows, while the EXPRESS
        // config holding p1 keeps its count.
        service.removeConfig(a);
        assertEquals(Arrays.asList("同城B"), map(service.getConfigList(tenantId, "TC").getList(), LogisticsConfigListDto::getRuleName));
        assertEquals(0, jdbc.queryForObject("select status from base_logistics_config where view_id = ?", Integer.class, a));
        assertTrue(storedPois(a).isEmpty());
        assertEquals(1, service.getConfigList(tenantId, "EXPRESS").getList().get(0).getPoiCount());

        // defaultLogistics takes the type first and the tenant second, and writes the type to the
        // tenant row. It returns the type for EXPRESS but "" for "closed" while still storing
        // "closed", and it returns null for a tenant with no row.
        assertEquals("EXPRESS", service.defaultLogistics("EXPRESS", tenantId));
        assertEquals("EXPRESS", service.getConfigList(tenantId, "TC").getDefaultLogistics());
        assertEquals("", service.defaultLogistics("closed", tenantId));
        assertEquals("closed", jdbc.queryForObject("select default_logistics from base_logistics_tenant where tenant_id = ?", String.class, tenantId));
        long unknown = DubboCaller.newId();
        assertNull(service.defaultLogistics("TC", unknown));
        // An unknown tenant gives an empty list and a null default, not null.
        LogisticsConfigInfoDto none = service.getConfigList(unknown, "TC");
        assertTrue(none.getList().isEmpty());
        assertNull(none.getDefaultLogistics());
    }

    @Test
    void poisHeldByAnotherConfigAreMatchedThenKeptOrMoved() {
        LogisticsConfigService service = ref(LogisticsConfigService.class);
        long tenantId = DubboCaller.newId();
        long p1 = DubboCaller.newId();
        long p2 = p1 + 1;
        long p3 = p1 + 2;
        service.saveConfig(config(tenantId, "TC", "甲", poi(p1), poi(p2)));
        long jia = configId(tenantId, "TC", "甲");

        LogisticsConfigDto yi = config(tenantId, "TC", "乙", poi(p2), poi(p3));
        // matchConfig reports POIs of the new config that another active config of the same tenant
        // and type already holds, with that config's rule name and the POI name.
        List<LogisticsConfiguredPoiDto> held = service.matchConfig(yi);
        assertEquals(Arrays.asList(p2), map(held, LogisticsConfiguredPoiDto::getPoiId));
        assertEquals("甲", held.get(0).getRuleName());
        assertEquals("店" + p2, held.get(0).getPoiName());
        // No match for another type, another tenant or an empty POI list, nor when the configId is
        // the config's own, which lets a config be saved again without clashing with itself.
        assertTrue(service.matchConfig(config(tenantId, "EXPRESS", "快递", poi(p2))).isEmpty());
        assertTrue(service.matchConfig(config(-tenantId, "TC", "别家", poi(p2))).isEmpty());
        assertTrue(service.matchConfig(config(tenantId, "TC", "空")).isEmpty());
        LogisticsConfigDto self = config(tenantId, "TC", "甲", poi(p1));
        self.setConfigId(jia);
        assertTrue(service.matchConfig(self).isEmpty());

        // Sends the held POIs back with their row view ids; with process type "ignored" they stay
        // with 甲, so 乙 stores only p3.
        yi.setPoiConfiguredList(held(held));
        yi.setProcessType("ignored");
        service.saveConfig(yi);
        long yiId = configId(tenantId, "TC", "乙");
        assertEquals(Arrays.asList(p3), storedPois(yiId));
        assertEquals(Arrays.asList(p1, p2), storedPois(jia));

        // 丙 asks for p2 (held by 甲), p3 (held by 乙) and a new POI; matches come back in POI order,
        // hence 甲 before 乙.
        LogisticsConfigDto bing = config(tenantId, "TC", "丙", poi(p2), poi(p3), poi(p3 + 1));
        held = service.matchConfig(bing);
        assertEquals(Arrays.asList("甲", "乙"), map(held, LogisticsConfiguredPoiDto::getRuleName));
        bing.setPoiConfiguredList(held(held));
        // Without a process type the held POIs are moved: 甲 keeps only p1 and 乙 is left empty.
        service.saveConfig(bing);
        long bingId = configId(tenantId, "TC", "丙");
        assertEquals(Arrays.asList(p2, p3, p3 + 1), storedPois(bingId));
        assertEquals(Arrays.asList(p1), storedPois(jia));
        assertTrue(storedPois(yiId).isEmpty());
        // The moved p2 row keeps the view id that matchConfig reported, so the existing row is
        // reassigned to 丙 rather than inserted again.
        assertEquals(held.get(0).getViewId(), jdbc.queryForObject("select view_id from base_logistics_config_poi where config_id = ? and poi_id = ?", Long.class, bingId, p2));
    }

    /**
     * Converts match results into POI entries that carry the view id of the row already held.
     */
    private static List<PoiLogisticsConfigDto> held(List<LogisticsConfiguredPoiDto> held) {
        return new ArrayList<>(map(held, h -> {
            PoiLogisticsConfigDto dto = poi(h.getPoiId());
            dto.setViewId(h.getViewId());
            return dto;
        }));
    }

    @Test
    void poiDeliveryInfoAndDefaultLogistics() {
        LogisticsConfigPoiService service = ref(LogisticsConfigPoiService.class);
        long tenantId = DubboCaller.newId();
        long configured = DubboCaller.newId();
        // The configured POI is in both a TC and a SELF config; the bare POI exists only in the
        // poi table.
        ref(LogisticsConfigService.class).saveConfig(config(tenantId, "TC", "同城", poi(configured)));
        ref(LogisticsConfigService.class).saveConfig(config(tenantId, "SELF", "自提", poi(configured)));
        jdbc.update("insert into poi(tenant_id,name,address,province_code,city_code,district_code) values(?,'新店','浙江省杭州市西湖区文三路9号','330000','330100','330106')", tenantId);
        long bare = jdbc.queryForObject("select id from poi where tenant_id = ?", Long.class, tenantId);

        PoiLogisticsConfigInfoDto tc = service.getPoiInfo(configured, "TC");
        // For TC the region codes of the config row come back as names.
        assertEquals(Arrays.asList("浙江省", "杭州市", "西湖区", "文三路" + configured, "3"),
                Arrays.asList(tc.getProvince(), tc.getCity(), tc.getDistrict(), tc.getAddress(), tc.getTips()));
        // For SELF, and in getPoiInfoForDelivery, the codes come back unchanged.
        assertEquals("330000", service.getPoiInfo(configured, "SELF").getProvince());
        assertEquals("330100", service.getPoiInfoForDelivery(configured, "TC").getCity());
        PoiLogisticsConfigInfoDto fromPoi = service.getPoiInfo(bare, "TC");
        // A POI with no config row is read from the poi table, with its stored names and the
        // defaults goods weight "1", tips "5" and method "lowest"; getPoiInfoForDelivery gives
        // null for it.
        assertEquals(Arrays.asList("浙江省", "杭州市", "西湖区", "文三路9号", "1", "5", "lowest"), Arrays.asList(fromPoi.getProvince(),
                fromPoi.getCity(), fromPoi.getDistrict(), fromPoi.getAddress(), fromPoi.getGoodsWeight(), fromPoi.getTips(), fromPoi.getMethod()));
        assertNull(service.getPoiInfoForDelivery(bare, "TC"));

        long selfTenant = DubboCaller.newId();
        long expressTenant = selfTenant + 1;
        long tcTenant = selfTenant + 2;
        long blankTenant = selfTenant + 3;
        tenant(selfTenant, "SELF");
        tenant(expressTenant, "EXPRESS");
        tenant(tcTenant, "TC");
        tenant(blankTenant, "");
        long other = DubboCaller.newId();
        // configured offers EXPRESS and TC, other offers SELF and EXPRESS, and bare offers no
        // channel.
        poiChannel(configured, "EXPRESS", "TC");
        poiChannel(other, "SELF", "EXPRESS");
        // getDefaultLogistics(tenant, poi) traced: a SELF default is returned even though
        // configured has no SELF channel; EXPRESS at configured is offered and kept; TC at other
        // is not offered and gives EXPRESS; a blank default at configured gives TC; EXPRESS at
        // bare, which has no channels, gives SELF.
        assertEquals("SELF", service.getDefaultLogistics(selfTenant, configured));
        assertEquals("EXPRESS", service.getDefaultLogistics(expressTenant, configured));
        assertEquals("EXPRESS", service.getDefaultLogistics(tcTenant, other));
        assertEquals("TC", service.getDefaultLogistics(blankTenant, configured));
        assertEquals("SELF", service.getDefaultLogistics(expressTenant, bare));
        assertThrows(NullPointerException.class, () -> service.getDefaultLogistics(DubboCaller.newId(), other));
    }

    @Test
    void orderListComesFromTheLogisticsPlatform() {
        LogisticsOrderService service = ref(LogisticsOrderService.class);
        // the deliveries of order O1001 in stubs/http-stand-in/stand-in-data.tsv
        List<CreateOrderDTO> orders = service.createOrderList("O1001");
        assertEquals(2, orders.size());
        assertEquals(Arrays.asList("O1001", "TC", "DADA", "DD1001"), Arrays.asList(orders.get(0).getOrderId(),
                orders.get(0).getLogisticsType(), orders.get(0).getChannelType(), orders.get(0).getDeliveryId()));
        assertEquals("MT1001", orders.get(1).getDeliveryId());
        // An order id unknown to the platform, an empty id and a null id each give an empty list,
        // not null.
        assertTrue(service.createOrderList("A" + DubboCaller.newId()).isEmpty());
        assertTrue(service.createOrderList("").isEmpty());
        assertTrue(service.createOrderList(null).isEmpty());
    }

    @Test
    void tenantLogisticsInfo() {
        TenantLogisticsService service = ref(TenantLogisticsService.class);
        long tenantId = DubboCaller.newId();
        tenant(tenantId, "TC");
        String channel = "insert into base_logistics_channel(tenant_id,channel,logistics_status,status) values(?,?,?,?)";
        // Only rows with status 1 and logistics_status "1" are listed (DADA and UU): SF is
        // switched off, FN has status 0, and MT belongs to another tenant.
        jdbc.update(channel, tenantId, "DADA", "1", 1);
        jdbc.update(channel, tenantId, "SF", "0", 1);
        jdbc.update(channel, tenantId, "UU", "1", 1);
        jdbc.update(channel, tenantId, "FN", "1", 0);
        jdbc.update(channel, -tenantId, "MT", "1", 1);

        TenantLogisticsInfoDto info = service.getLogisticsInfo(tenantId);
        assertEquals("商家" + tenantId, info.getMerchantName());
        assertEquals(Arrays.asList("DADA", "UU"), info.getChannelType());
        // An unknown tenant gives a DTO with null fields rather than null.
        TenantLogisticsInfoDto none = service.getLogisticsInfo(DubboCaller.newId());
        assertNull(none.getMerchantName());
        assertNull(none.getChannelType());
    }

    /**
     * Builds an enabled channel entry for a POI, whose station id is the key for
     * getPoiLogisticsInfo and whose third-party name is the prefix "三方" plus the channel type.
     */
    private static PoiLogisticsInfoDto channel(long poiId, String type, String channelType, long station) {
        PoiLogisticsInfoDto dto = new PoiLogisticsInfoDto();
        dto.setPoiId(poiId);
        dto.setLogisticsType(type);
        dto.setChannelType(channelType);
        dto.setLogisticsStatus("1");
        dto.setStationChannelId(station);
        dto.setThirdName("三方" + channelType);
        return dto;
    }

    @Test
    void poiLogisticsChannelsListChangeSaveAndInfo() {
        PoiLogisticsService service = ref(PoiLogisticsService.class);
        long poiId = DubboCaller.newId();
        long station = DubboCaller.newId();
        // All three entries are saved, with view_id and create_time filled in by the service; the
        // third belongs to -poiId and must not show up in poiId's list.
        service.saveChannelList(Arrays.asList(channel(poiId, "TC", "DADA", station), channel(poiId, "EXPRESS", "SF", station + 1),
                channel(-poiId, "EXPRESS", "SF", station + 2)));
        List<PoiLogisticsInfoDto> list = service.getChannelList(poiId);
        assertEquals(Arrays.asList("DADA", "SF"), map(list, PoiLogisticsInfoDto::getChannelType));
        assertEquals(Arrays.asList("TC", "EXPRESS"), map(list, PoiLogisticsInfoDto::getLogisticsType));
        assertEquals(2, jdbc.queryForObject("select count(*) from base_logistics_poi_channel where poi_id = ? and view_id is not null and create_time is not null", Integer.class, poiId));

        PoiLogisticsInfoDto change = new PoiLogisticsInfoDto();
        change.setPoiId(poiId);
        change.setChannelType("SF");
        change.setLogisticsStatus("0");
        // changeChannel finds rows by POI and channel type, so only SF of this POI changes, and
        // the same channel under -poiId stays "1".
        service.changeChannel(change);
        assertEquals(Arrays.asList("1", "0"), map(service.getChannelList(poiId), PoiLogisticsInfoDto::getLogisticsStatus));
        assertEquals("1", service.getChannelList(-poiId).get(0).getLogisticsStatus());

        // Looks a channel up by its station channel id; an unknown station id gives a DTO whose
        // poiId is null.
        PoiLogisticsInfoDto info = service.getPoiLogisticsInfo(station);
        assertEquals(Arrays.asList(poiId, "DADA", "三方DADA"), Arrays.asList(info.getPoiId(), info.getChannelType(), info.getThirdName()));
        assertNull(service.getPoiLogisticsInfo(-station).getPoiId());
        assertTrue(service.getChannelList(DubboCaller.newId()).isEmpty());
    }

    @Test
    void poiLogisticsChannelRecords() {
        BasePoiLogisticsChannelService service = ref(BasePoiLogisticsChannelService.class);
        long poiId = DubboCaller.newId();
        // Each record's view id is the channel plus the POI id, and its station id is "S" plus
        // that view id, so each lookup below can be checked by name.
        for (String channel : Arrays.asList("DADA", "SF")) {
            PoiLogisticsChannel record = new PoiLogisticsChannel();
            record.setViewId(channel + poiId);
            record.setPoiId(poiId);
            record.setChannel(channel);
            record.setStationChannelId("S" + channel + poiId);
            record.setStatus(1);
            assertTrue(service.save(record));
        }
        PoiLogisticsChannel sf = service.getByViewId("SF" + poiId);
        assertEquals("SSF" + poiId, sf.getStationChannelId());
        assertEquals("DADA", service.getByByStationChannelId("SDADA" + poiId).getChannel());
        assertEquals("SF" + poiId, service.getById(sf.getId()).getViewId());
        List<LogisticsChannelDto> info = service.getChannnelInfoByPoiId(String.valueOf(poiId));
        assertEquals(Arrays.asList("DADA", "SF"), map(info, LogisticsChannelDto::getChannel));
        assertEquals("SDADA" + poiId, info.get(0).getStationChannelId());

        // A view id or station id that is not found raises IllegalArgumentException, whereas
        // getById gives null and the POI query gives an empty list.
        assertEquals("门店物流渠道查询失败，请检查参数", assertThrows(IllegalArgumentException.class, () -> service.getByViewId("none" + poiId)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> service.getByByStationChannelId("none" + poiId));
        assertNull(service.getById(-poiId));
        assertTrue(service.getChannnelInfoByPoiId("-1").isEmpty());
    }
}
