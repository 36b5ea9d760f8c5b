/*
 * Integration tests for the tenant services and the per-tenant settings around them: Umeng keys,
 * directors, callback URLs, website info, the H5 mall setting, supply-chain settings and monthly
 * targets. Tenants are built by a helper with unique view id, phone and unique code, so each
 * test's tenants are distinct. Each test mixes service calls with direct JdbcTemplate inserts or
 * counts, and ids from DubboCaller.newId keep rows apart. Negated ids and unknown keys check how
 * each lookup answers when nothing matches.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.constants.Page;
import com.base.server.common.dto.TenantH5SettingDto;
import com.base.server.common.dto.TenantSupplyChainSettingDto;
import com.base.server.common.dto.TenantUmengKeyDto;
import com.base.server.common.dto.TenantWebsiteInfoDto;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantTarget;
import com.base.server.common.service.BaseTenantDirectorService;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.BaseTenantSupplyChainSettingService;
import com.base.server.common.service.BaseTenantTargetService;
import com.base.server.common.service.TenantCallbackUrlConfig;
import com.base.server.common.service.TenantH5SettingService;
import com.base.server.common.service.TenantUmengKeyService;
import com.base.server.common.service.TenantWebsiteInfoService;
import com.base.server.common.vo.TenantListVo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class TenantServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Builds an active tenant (status 1, type "1"). The unique code is derived from the view id,
     * so getByUniqueCode can find it again.
     */
    private Tenant tenant(String name) {
        Tenant tenant = new Tenant();
        tenant.setViewId(DubboCaller.newId());
        tenant.setName(name);
        tenant.setHeadPhone("138" + DubboCaller.newId());
        tenant.setType("1");
        tenant.setStatus(1);
        tenant.setUniqueCode("code-" + tenant.getViewId());
        return tenant;
    }

    @Test
    void tenantsSaveLookUpSearchPageAndFlags() {
        BaseTenantService tenants = service(BaseTenantService.class);
        String name = "商户" + DubboCaller.newId();
        // insert returns the tenant with its database id, which later lookups use.
        Tenant first = tenants.insert(tenant(name + "甲"));
        Tenant second = tenant(name + "乙");
        second.setIsChain(1);
        second.setQualification("https://img/q.jpg");
        second.setLinkAlipay("alipay@" + name);
        // save on a tenant without an id stores a new row. The second save, on the loaded tenant
        // that has an id, changes that row, and the chain flag, qualification and Alipay link are
        // kept.
        tenants.save(second);
        Tenant stored = tenants.getByViewId(second.getViewId());
        assertEquals(name + "乙", stored.getName());
        stored.setName(name + "丙");
        tenants.save(stored);
        Tenant kept = tenants.getById(stored.getId());
        assertEquals(name + "丙", kept.getName());
        assertEquals(Arrays.asList(1, "https://img/q.jpg", "alipay@" + name), Arrays.asList(kept.getIsChain(), kept.getQualification(), kept.getLinkAlipay()));
        assertEquals(first.getId(), tenants.getByUniqueCode(first.getUniqueCode()).getId());
        // Both names share the search prefix, so both are found.
        assertEquals(2, tenants.getListBySearchName(name).size());

        // Two matches on pages of one row give a total of 2, two pages and one row in this page.
        Page<TenantListVo> page = tenants.getTenantPage(1, 1, name, null);
        assertEquals(2L, page.getTotal());
        assertEquals(1, page.getList().size());
        assertEquals(2, page.getPages());

        // Deleting is soft. The row stays readable by id with status -1 but drops out of the name
        // search and getAll.
        tenants.delete(first.getId());
        assertEquals(-1, tenants.getById(first.getId()).getStatus());
        assertEquals(1, tenants.getListBySearchName(name).size());
        assertTrue(tenants.getAll().stream().noneMatch(t -> t.getId().equals(first.getId())));

        Long id = stored.getId();
        // The multi-unit flag reads false until it is turned on, and reads false for an unknown
        // tenant.
        assertFalse(tenants.getMultiUnitMark(id));
        tenants.turnOnMultiUnit(id);
        assertTrue(tenants.getMultiUnitMark(id));
        // Both settings are read back through the tenant extension record.
        tenants.updateShopTransferConfig(id.intValue(), 1);
        tenants.updateNegativeStock(id.intValue(), 1);
        assertEquals(1, tenants.getTenantExtendByTenantId(id).getIsTransferOrder());
        assertEquals(1, tenants.getTenantExtendByTenantId(id).getNegativeStock());
        assertFalse(tenants.getMultiUnitMark(-id));

        // An empty unique code is rejected with an exception, while an unknown code simply returns
        // null.
        RuntimeException error = assertThrows(RuntimeException.class, () -> tenants.getByUniqueCode(""));
        assertTrue(error.getMessage().contains("uniqueCode参数错误"));
        assertNull(tenants.getByUniqueCode("no-such-code"));
    }

    @Test
    void umengKeysByPlatformDirectorsAndCallbackUrl() {
        BaseTenantService tenants = service(BaseTenantService.class);
        TenantUmengKeyService keys = service(TenantUmengKeyService.class);
        Tenant tenant = tenants.insert(tenant("友盟商户"));
        TenantUmengKeyDto android = new TenantUmengKeyDto();
        android.setTenantId(tenant.getId());
        android.setPlatform(1);
        android.setUmengAppKey("android-key");
        android.setStatus(1);
        TenantUmengKeyDto ios = new TenantUmengKeyDto();
        ios.setTenantId(tenant.getId());
        ios.setPlatform(2);
        ios.setUmengAppKey("ios-key");
        ios.setStatus(1);
        // batchInster returns the number of keys stored.
        assertEquals(2, keys.batchInster(Arrays.asList(android, ios)));
        assertEquals(2, keys.getUmengKeyByTenantId(tenant.getId()).size());
        // The platform argument picks the matching key. With no key for platform 3, the tenant
        // still comes back, only with a null key.
        assertEquals("ios-key", tenants.getById(tenant.getId(), 2).getUmengAppKey());
        assertNull(tenants.getById(tenant.getId(), 3).getUmengAppKey());
        // Deleting by tenant removes every key of that tenant.
        keys.delete(tenant.getId());
        assertTrue(keys.getUmengKeyByTenantId(tenant.getId()).isEmpty());

        long directorId = DubboCaller.newId();
        jdbc.update("insert into tenant_director(id,name,status) values(?,?,1)", directorId, "生鲜");
        // The director lookup takes an int, so the new id is narrowed with a cast.
        assertEquals("生鲜", service(BaseTenantDirectorService.class).getById((int) directorId).getName());

        jdbc.update("insert into tenant_callback_url(tenant_id,callback_url,status) values(?,?,1)", tenant.getId(), "http://127.0.0.1/cb");
        TenantCallbackUrlConfig callbacks = service(TenantCallbackUrlConfig.class);
        assertEquals("http://127.0.0.1/cb", callbacks.getTenantCallbackUrl(tenant.getId()).getCallbackUrl());
        // A tenant without a callback row gives null.
        assertNull(callbacks.getTenantCallbackUrl(-tenant.getId()));
    }

    @Test
    void websiteInfoH5SettingAndSupplyChainSetting() {
        long tenantId = DubboCaller.newId();
        TenantWebsiteInfoService websites = service(TenantWebsiteInfoService.class);
        TenantWebsiteInfoDto website = new TenantWebsiteInfoDto();
        website.setTenantId(tenantId);
        website.setDomainName("shop.example.test");
        // The website row is added for the tenant with 1L as the second argument, and deleted
        // again with the same pair.
        websites.addTenantWebsite(tenantId, 1L, website);
        assertEquals(1, jdbc.queryForObject("select count(*) from tenant_website_info where tenant_id = ?", Integer.class, tenantId));
        websites.deleteTenantWebsite(tenantId, 1L);
        assertEquals(0, jdbc.queryForObject("select count(*) from tenant_website_info where tenant_id = ?", Integer.class, tenantId));

        // Before any setting exists, the service returns an object whose fields are empty rather
        // than null.
        assertNull(service(TenantH5SettingService.class).getH5SettingInfo(tenantId).getTitle());
        jdbc.update("insert into tenant_h5_setting(tenant_id,title) values(?,?)", tenantId, "微商城");
        // "我的" has sort 2 and "首页" sort 1. The icons come back ordered by sort, so 首页 is first
        // even though it was inserted second.
        jdbc.update("insert into tenant_h5_tabbar_icon(tenant_id,name,sort) values(?,?,2),(?,?,1)", tenantId, "我的", tenantId, "首页");
        TenantH5SettingDto h5 = service(TenantH5SettingService.class).getH5SettingInfo(tenantId);
        assertEquals("微商城", h5.getTitle());
        assertEquals("首页", h5.getTenantH5TabbarIconDto().get(0).getName());
        assertEquals(2, h5.getTenantH5TabbarIconDto().size());

        BaseTenantSupplyChainSettingService settings = service(BaseTenantSupplyChainSettingService.class);
        TenantSupplyChainSettingDto setting = new TenantSupplyChainSettingDto();
        setting.setTenantId(tenantId);
        setting.setType(1);
        setting.setSettingValue("{\"autoAudit\":1}");
        setting.setStatus(1);
        // The second argument picks the action: 1 adds, 2 updates and returns 1, and 3 changes
        // nothing and returns 0. The stored value is the one sent with the update.
        assertEquals(1, settings.addAndUpdateSupplyChainSetting(setting, 1));
        setting.setSettingValue("{\"autoAudit\":0}");
        assertEquals(1, settings.addAndUpdateSupplyChainSetting(setting, 2));
        assertEquals(0, settings.addAndUpdateSupplyChainSetting(setting, 3));
        assertEquals("{\"autoAudit\":0}", settings.getSupplyChainSettingByTenantIdAndType(tenantId, 1).getSettingValue());
        // No setting of type 2 exists, so null is returned.
        assertNull(settings.getSupplyChainSettingByTenantIdAndType(tenantId, 2));
    }

    @Test
    void monthlyTargetsSaveByMonthAndAmount() {
        long tenantId = DubboCaller.newId();
        BaseTenantTargetService targets = service(BaseTenantTargetService.class);
        TenantTarget january = new TenantTarget();
        january.setTenantId(tenantId);
        january.setMonthDate("2026-01");
        january.setTargetAmount(new BigDecimal("1000.00"));
        // Targets without an id are inserted, one per month.
        targets.save(january);
        TenantTarget february = new TenantTarget();
        february.setTenantId(tenantId);
        february.setMonthDate("2026-02");
        february.setTargetAmount(new BigDecimal("2000.00"));
        targets.save(february);

        List<TenantTarget> list = targets.getListByTenantId(tenantId);
        assertEquals(2, list.size());
        TenantTarget stored = targets.getByTenantIdAndMonth(tenantId, "2026-02");
        stored.setTargetAmount(new BigDecimal("2500.00"));
        // Saving a loaded target with its id changes it in place, so there are still two targets.
        targets.save(stored);
        assertEquals(2, targets.getListByTenantId(tenantId).size());
        assertEquals(new BigDecimal("2500.00"), targets.getById(stored.getId()).getTargetAmount());

        // This update sets both the amount and the admin user id on the target with that id.
        targets.updateTargetAmountAndAdminUserIdById(new BigDecimal("3000.00"), 77L, stored.getId());
        TenantTarget updated = targets.getById(stored.getId());
        assertEquals(new BigDecimal("3000.00"), updated.getTargetAmount());
        assertEquals(77L, updated.getAdminUserId());
        assertNull(targets.getByTenantIdAndMonth(tenantId, "2026-03"));
    }
}
