/*
 * End-to-end tests of the super-admin and tenant-entry services. They cover creating and changing
 * a tenant keyed by head phone, binding channels and cities, and describing a tenant. They also
 * cover per-tenant poi, shop-channel and logistics distributions, and logistics tenant
 * replacement, which calls an outside shop-change endpoint. Helpers insert cities, pois and shops
 * straight into the database and build request DTOs, and every id comes from DubboCaller.newId so
 * tests do not collide. The outside endpoint is redirected to HttpStandInServer, and
 * shopChangeCalls counts its answered calls from that server's log file, so that count must be
 * read before and after the call under test.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.BusinessDto;
import com.base.server.common.dto.TenantUmengKeyDto;
import com.base.server.common.dto.logistics.LogisticsDto;
import com.base.server.common.dto.logistics.TenantLogisticsChannelDto;
import com.base.server.common.model.Tenant;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.service.BaseTenantInService;
import com.base.server.common.utils.RedisClientUtil;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.TenantInfoVo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class SuperAdminAndTenantInTest {

    /**
     * The property is registered before the context starts, so the service sends its shop-change
     * POSTs to HttpStandInServer.
     */
    @DynamicPropertySource
    static void outsideApis(DynamicPropertyRegistry registry) {
        registry.add("logistics.shop_change", () -> HttpStandInServer.baseUrl() + "/logistics/shop/change");
    }

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private BaseSuperAdminService admin;
    private BaseTenantInService tenantIn;

    /**
     * References are fetched again before each test.
     */
    @BeforeEach
    void setUp() {
        admin = DubboCaller.reference(context, BaseSuperAdminService.class);
        tenantIn = DubboCaller.reference(context, BaseTenantInService.class);
    }

    /**
     * Builds an 11-digit phone: "139" plus the new id's last eight digits, zero-padded. For
     * example, id 1234567890123 gives 67890123, so the phone is "13967890123".
     */
    private static String phone() {
        return "139" + String.format("%08d", DubboCaller.newId() % 100_000_000L);
    }

    /**
     * The city's view_id equals its id, and every city gets city_code 330200. The first test
     * relies on that code when it expects province code 330000.
     */
    private long city(String name, int status) {
        long id = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status,city_code) values(?,?,?,?,'330200')", id, id, name, status);
        return id;
    }

    /**
     * Pois are active (status 1). The city and the station common id may be null, and the
     * logistics test uses a null station to mark a poi that must not be moved.
     */
    private long poi(long tenantId, Long cityId, String stationCommonId) {
        long id = DubboCaller.newId();
        jdbc.update("insert into poi(id,tenant_id,name,city_id,status,station_common_id) values(?,?,?,?,1,?)",
                id, tenantId, "店" + id, cityId, stationCommonId);
        return id;
    }

    /**
     * Cities and channels are comma-separated id strings and may be null to trigger the
     * missing-binding checks. Type "1" is expected back as "企业", and category "16" is expected to
     * match tenant_director id 16.
     */
    private static BusinessDto business(String phone, String cities, String channels) {
        BusinessDto dto = new BusinessDto();
        dto.setTenantName("品牌" + phone);
        dto.setTenantHead("张三");
        dto.setPhone(phone);
        dto.setPlatform("saas");
        dto.setTenantType("1");
        dto.setBusinessCategory("16");
        dto.setCity(cities);
        dto.setSalesChannel(channels);
        return dto;
    }

    private static TenantUmengKeyDto umengKey(int platform, String appKey) {
        TenantUmengKeyDto key = new TenantUmengKeyDto();
        key.setPlatform(platform);
        key.setUmengAppKey(appKey);
        return key;
    }

    private static TenantLogisticsChannelDto logisticsChannel(String channel, String status) {
        TenantLogisticsChannelDto dto = new TenantLogisticsChannelDto();
        dto.setChannel(channel);
        dto.setStatus(status);
        dto.setType("TC");
        dto.setName(channel + "配送");
        return dto;
    }

    /**
     * The channels are copied into an ArrayList, so the DTO holds a resizable list rather than the
     * fixed-size Arrays.asList view.
     */
    private static LogisticsDto logistics(long tenantId, long merchantId, TenantLogisticsChannelDto... channels) {
        LogisticsDto dto = new LogisticsDto();
        dto.setTenantId(tenantId);
        dto.setTenantName("商户" + tenantId);
        dto.setMerchantId(merchantId);
        dto.setMerchantName("物流店" + merchantId);
        dto.setLogisticsChannelDtoLIst(new ArrayList<>(Arrays.asList(channels)));
        return dto;
    }

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so a distribution that
     * repeats a name fails the test instead of being merged.
     */
    private static Map<String, Integer> byName(List<DistributionVo> distribution) {
        return distribution.stream().collect(Collectors.toMap(DistributionVo::getName, DistributionVo::getValue));
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void superAdminSavesEditsAndDescribesTenant() {
        // insert ignore leaves an existing row 16 in place, so the expected category name is read
        // back rather than assumed.
        jdbc.update("insert ignore into tenant_director(id,name) values(16,'餐饮')");
        String category = jdbc.queryForObject("select name from tenant_director where id = 16", String.class);
        long cityA = city("甲城", 1);
        long cityB = city("乙城", 1);
        String phone = phone();
        BusinessDto dto = business(phone, cityA + "," + cityB, "18,19");
        // Two Umeng keys, for platforms 1 and 2, are sent with the tenant and must both be stored
        // active.
        dto.setTenantUmengKeyDtos(new ArrayList<>(Arrays.asList(umengKey(1, "ak-android"), umengKey(2, "ak-ios"))));

        Result saved = admin.saveTenantInfo(dto);
        assertEquals(200, saved.getCode());
        Tenant tenant = admin.getByHeadPhone(phone);
        assertEquals(1, tenant.getIndustry());
        assertEquals(2, count("select count(1) from tenant_umeng_key where tenant_id = ? and status = 1", tenant.getId()));
        // saveChannel runs twice, once before and once after saveCity. The count of two active
        // channel rows below shows that repeating it does not add duplicates.
        assertEquals(200, admin.saveChannel(dto).getCode());
        assertEquals(200, admin.saveCity(dto).getCode());
        assertEquals(200, admin.saveChannel(dto).getCode());
        assertEquals(2, count("select count(1) from tenant_channel where tenant_id = ? and status = 1", tenant.getId()));
        assertEquals(2, count("select count(1) from access_city where tenant_id = ? and status = 1", tenant.getId()));

        // getInfo returns its description in the Result data, which must be cast.
        TenantInfoVo info = (TenantInfoVo) admin.getInfo(tenant.getId()).getData();
        assertEquals("甲城,乙城", info.getCity());
        assertEquals("线下门店,供应链", info.getChannel());
        assertEquals(category, info.getCategory());
        assertEquals("企业", info.getTenantType());
        // No pois exist for this tenant, so the poi count reads "0家".
        assertEquals("0家", info.getPoiNum());
        assertEquals("330000", info.getTenantICityVoList().get(0).getProCode());
        assertEquals(Arrays.asList(1, 1), info.getTenantIChannelVoList().stream().map(c -> c.getStatus()).collect(Collectors.toList()));
        assertEquals(2, info.getTenantUmengKeyDtos().size());
        assertEquals("甲城,乙城", admin.getTenantInfo(tenant.getId()).getCity());

        // the same phone again updates the tenant, here to a new phone and logo
        String newPhone = phone();
        // The old phone is still sent as the key, with newPhone carrying the replacement. The
        // single new Umeng key replaces both earlier ones, leaving one active row.
        BusinessDto change = business(phone, null, null);
        change.setNewPhone(newPhone);
        change.setLogo("https://logo/1.png");
        change.setTenantUmengKeyDtos(new ArrayList<>(Arrays.asList(umengKey(1, "ak-new"))));
        assertEquals("修改成功", admin.saveTenantInfo(change).getMsg());
        assertEquals(1, count("select count(1) from tenant_umeng_key where tenant_id = ? and status = 1", tenant.getId()));
        // After the change the old phone no longer finds the tenant.
        assertNull(admin.getByHeadPhone(phone));
        assertEquals("https://logo/1.png", admin.getTenantByID(tenant.getId()).getLogo());

        // editTenant locates the tenant by tenantId and renames it.
        BusinessDto edit = business(newPhone, null, null);
        edit.setTenantId(tenant.getId());
        edit.setTenantName("改名" + newPhone);
        edit.setGoodsShareTemplateUrl("https://share/1");
        assertEquals(200, admin.editTenant(edit).getCode());
        Tenant edited = admin.getTenantByID(tenant.getId());
        assertEquals("改名" + newPhone, edited.getName());
        assertEquals("https://share/1", edited.getGoodsShareTemplateUrl());

        // brand and phone uniqueness
        assertEquals(false, admin.thanBrand("改名" + newPhone).getData());
        assertEquals(true, admin.thanBrand("未用" + newPhone).getData());
        // newPhone is now taken, the freed old phone passes, and "12345678901" fails the format
        // check.
        assertEquals("手机号已经存在", admin.thanPhone(newPhone).getMsg());
        assertEquals(200, admin.thanPhone(phone).getCode());
        assertEquals("手机号格式不正确", admin.thanPhone("12345678901").getMsg());
    }

    @Test
    void superAdminInputMistakesAndUnknownTenants() {
        String phone = phone();
        // A blank phone is answered with a message in the data, and nothing is saved.
        assertEquals("手机为空", admin.saveTenantInfo(business(" ", "1", "18")).getData());
        BusinessDto noPlatform = business(phone, "1", "18");
        noPlatform.setPlatform(null);
        assertEquals("来源参数为空", admin.saveTenantInfo(noPlatform).getData());
        // saveChannel looks the tenant up by phone, and no tenant has this phone yet.
        assertEquals("租户信息有误", admin.saveChannel(business(phone, "1", "18")).getMsg());
        assertEquals("未绑定城市", admin.saveCity(business(phone, null, "18")).getMsg());
        assertEquals("未绑定渠道", admin.saveChannel(business(phone, "1", null)).getMsg());
        BusinessDto unknown = business(phone, null, null);
        // A negated new id matches no tenant.
        unknown.setTenantId(-DubboCaller.newId());
        assertEquals("商户不在存在", admin.updateTenantInfo(unknown).getMsg());
        assertEquals("商户不在存在", admin.editTenant(unknown).getMsg());
        // getInfo reports the unknown tenant with code 500 rather than a message.
        assertEquals(500, admin.getInfo(unknown.getTenantId()).getCode());
        // None of the failed calls above created a tenant for the phone.
        assertNull(admin.getByHeadPhone(phone));
    }

    @Test
    void superAdminListsAndDistributions() {
        long director = DubboCaller.newId();
        jdbc.update("insert into tenant_director(id,name) values(?,?)", director, "类目" + director);
        // The director inserted just before must appear in the category list.
        assertTrue(admin.getCategory().stream().anyMatch(d -> d.getId() == director));
        assertTrue(admin.getChannelAll().stream().anyMatch(c -> c.getId() == 18));
        String name = "搜城" + director;
        // The city search takes a name fragment. Of the two matching cities, only the status-1 one
        // comes back.
        long open = city(name + "甲", 1);
        city(name + "乙", 0);
        assertEquals(Arrays.asList(open), admin.getCityAll(name).stream().map(c -> c.getId()).collect(Collectors.toList()));

        long tenantId = DubboCaller.newId();
        // Two pois sit in the open city and one in the other city. The poi under the negated
        // tenant must not be counted.
        long poi1 = poi(tenantId, open, null);
        long poi2 = poi(tenantId, open, null);
        long other = city("别城" + director, 1);
        long poi3 = poi(tenantId, other, null);
        poi(-tenantId, other, null);
        assertEquals(Map.of(name + "甲", 2, "别城" + director, 1), byName(admin.getPoiDistribution(tenantId)));

        String shop = "insert into shop(id,view_id,name,tenant_id,channel_id,status,poi_id) values(?,?,'店',?,?,?,?)";
        // Each row is {channel id, shop status}: two shops on channel 18 and two on channel 1. The
        // expected counts of 2 and 1 show that the status -1 shop is left out.
        for (Object[] row : new Object[][] {{18, 2}, {18, 3}, {1, 1}, {1, -1}}) {
            long id = DubboCaller.newId();
            jdbc.update(shop, id, id, tenantId, row[0], row[1], poi1);
        }
        assertEquals(Map.of("线下门店", 2, "美团外卖", 1), byName(admin.getChannelDistribution(tenantId)));

        String logistics = "insert into poi_logistics_channel(tenant_id,poi_id,channel,status) values(?,?,?,?)";
        // dada is active on two pois and shunfeng on one, while meituan has status 0 and must not
        // appear.
        jdbc.update(logistics, tenantId, poi1, "dada", 1);
        jdbc.update(logistics, tenantId, poi2, "dada", 1);
        jdbc.update(logistics, tenantId, poi3, "shunfeng", 1);
        jdbc.update(logistics, tenantId, poi3, "meituan", 0);
        assertEquals(Map.of("达达", 2, "顺丰同城", 1), byName(admin.getLogisticsDistribution(tenantId)));
    }

    @Test
    void logisticsTenantSavedAndChangedOnTheLogisticsPlatform() throws Exception {
        long tenantId = DubboCaller.newId();
        String station1 = String.valueOf(DubboCaller.newId());
        String station2 = String.valueOf(DubboCaller.newId());
        // Two pois carry station ids and one does not. Only the first two should take the merchant
        // id when the merchant changes.
        poi(tenantId, null, station1);
        poi(tenantId, null, station2);
        long plain = poi(tenantId, null, null);
        long merchant1 = DubboCaller.newId();
        long merchant2 = DubboCaller.newId();

        // The log only grows, so the count is captured here and later compared as a difference.
        long changes = shopChangeCalls();
        // The first logistics save for a tenant sends no shop-change call.
        admin.saveLogisticsTenant(logistics(tenantId, merchant1, logisticsChannel("dada", "1"), logisticsChannel("shunfeng", "0")));
        assertEquals(changes, shopChangeCalls());
        // With a null second argument both saved channels come back. With "1" the first channel
        // listed is dada, the one saved with status "1".
        LogisticsDto first = admin.getLogisticsChannel(tenantId, null);
        assertEquals(merchant1, first.getMerchantId());
        assertEquals(2, first.getLogisticsChannelDtoLIst().size());
        assertEquals("dada", admin.getLogisticsChannel(tenantId, "1").getLogisticsChannelDtoLIst().get(0).getChannel());

        // a second merchant replaces the first: its stations move on the logistics platform
        admin.saveLogisticsTenant(logistics(tenantId, merchant2, logisticsChannel("meituan", "1")));
        LogisticsDto second = admin.getLogisticsChannel(tenantId, null);
        assertEquals(merchant2, second.getMerchantId());
        assertEquals("物流店" + merchant2, second.getMerchantName());
        assertEquals(Arrays.asList("meituan"), second.getLogisticsChannelDtoLIst().stream().map(c -> c.getChannel()).collect(Collectors.toList()));
        // merchant_id is compared as a string. The poi without a station keeps a null merchant.
        assertEquals(2, count("select count(1) from poi where tenant_id = ? and merchant_id = ?", tenantId, String.valueOf(merchant2)));
        assertNull(jdbc.queryForObject("select merchant_id from poi where id = ?", String.class, plain));
        // The replaced tenant row and its two channels stay in the tables with status 0.
        assertEquals(1, count("select count(1) from base_logistics_tenant where tenant_id = ? and status = 0", tenantId));
        assertEquals(2, count("select count(1) from base_logistics_channel where tenant_id = ? and status = 0", tenantId));
        // Replacing the merchant produced exactly one answered shop-change call.
        assertEquals(changes + 1, shopChangeCalls());
    }

    /** The shop changes that the logistics platform's stand-in has answered, from its log */
    private static long shopChangeCalls() throws Exception {
        // A line counts only if it equals this whole text, so a call answered with another HTTP
        // status or code is not counted.
        return Files.readAllLines(Path.of(HttpStandInServer.LOG)).stream()
                .filter("POST /logistics/shop/change 200 code 200"::equals).count();
    }

    @Test
    void tenantEntrySavesBindsAndSwitches() {
        long cityA = city("入城甲", 1);
        long cityB = city("入城乙", 1);
        String phone = phone();
        // The verification code is kept in Redis under the phone, and saveAndBind compares it with
        // the code sent in the DTO.
        RedisClientUtil.set(phone, "6543");
        BusinessDto entry = business(phone, cityA + "," + cityB, "18,20");
        entry.setCode("1234");
        // A wrong code is answered in the data and nothing is saved, as the null lookup below
        // confirms.
        assertEquals("验证码错误", tenantIn.saveAndBind(entry, "app").getData());
        assertNull(admin.getByHeadPhone(phone));
        entry.setCode("6543");
        assertEquals(200, tenantIn.saveAndBind(entry, "app").getCode());
        Tenant tenant = admin.getByHeadPhone(phone);
        // The channels and cities from the DTO strings are bound. The cities are stored in the
        // order they were given.
        assertEquals(Arrays.asList(18, 20), jdbc.queryForList("select channel_id from tenant_channel where tenant_id = ? order by channel_id", Integer.class, tenant.getId()));
        assertEquals(Arrays.asList(cityA, cityB), jdbc.queryForList("select city_id from access_city where tenant_id = ? order by id", Long.class, tenant.getId()));

        // Both update methods return the number of rows changed.
        assertEquals(1, tenantIn.updateGoodsShareTemplateUrl(tenant.getId(), "https://share/{name}"));
        assertEquals(1, tenantIn.updateWechatOrH5(tenant.getId(), "1", "0"));
        Tenant stored = admin.getTenantByID(tenant.getId());
        assertEquals("https://share/{name}", stored.getGoodsShareTemplateUrl());
        assertEquals("1", stored.getIsOpenWechatXcx());
        assertEquals("0", stored.getIsOpenH5Ec());

        // input mistakes are answered, not saved; an unknown tenant changes nothing
        String other = phone();
        // Missing cities and a blank source each return 500 and save nothing.
        assertEquals(500, tenantIn.saveAndBind(business(other, null, "18"), "app").getCode());
        assertEquals(500, tenantIn.saveAndBind(business(other, "1", "18"), " ").getCode());
        assertNull(admin.getByHeadPhone(other));
        // An unknown tenant id changes zero rows.
        assertEquals(0, tenantIn.updateWechatOrH5(-tenant.getId(), "1", "1"));
    }
}
