/*
 * Covers qualification types, tenant and POI qualifications, expiry warnings and Excel import
 * through QualificationsTypeService, QualificationsService and
 * QualificationsEarlyWarningRuleService. The helpers insert tenant, city and POI rows with
 * JdbcTemplate and build DTOs, and every service call that takes an acting user passes ADMIN.
 * Start and end times are set relative to the current time using DAY, so the day counts in the
 * assertions are measured against now. The import tests serve a generated workbook over HTTP,
 * record an import, run it, and read back the counts, the stored rows and the import records.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.dto.Page;
import com.base.server.common.dto.PageQualificationsTypeDto;
import com.base.server.common.dto.PoiInfo;
import com.base.server.common.dto.PoiQualificationsPageDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;
import com.base.server.common.dto.QualificationsImportDataDto;
import com.base.server.common.dto.QualificationsImportDto;
import com.base.server.common.dto.QualificationsImportNumDto;
import com.base.server.common.dto.QualificationsImportRecordDto;
import com.base.server.common.dto.QualificationsPageDto;
import com.base.server.common.dto.QualificationsPoiDto;
import com.base.server.common.dto.QualificationsPromptDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypePageDto;
import com.base.server.common.dto.TenantQualificationsDto;
import com.base.server.common.dto.TenantWebsiteInfoDto;
import com.base.server.common.service.QualificationsEarlyWarningRuleService;
import com.base.server.common.service.QualificationsService;
import com.base.server.common.service.QualificationsTypeService;
import com.base.server.common.utils.RedisClientUtil;
import com.github.pagehelper.PageInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class QualificationsTest {

    /**
     * Acting admin id passed to each service call that takes one.
     */
    private static final long ADMIN = 7L;
    /**
     * Milliseconds in one day, 24 × 3600 × 1000 = 86,400,000. The value is long, so day offsets
     * are multiplied in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private QualificationsTypeService types;
    private QualificationsService qualifications;
    private QualificationsEarlyWarningRuleService rules;

    @BeforeEach
    void setUp() {
        types = DubboCaller.reference(context, QualificationsTypeService.class);
        qualifications = DubboCaller.reference(context, QualificationsService.class);
        rules = DubboCaller.reference(context, QualificationsEarlyWarningRuleService.class);
    }

    /**
     * Inserts a tenant whose id and view id are the same fresh id. The name "资质商户" + id is what
     * getTenantQualificationsInfo later returns. The industry value decides which types the tenant
     * sees: an industry-1 tenant also sees types it never added, and an industry-0 tenant sees
     * only its own.
     */
    private long tenant(int industry) {
        long id = DubboCaller.newId();
        jdbc.update("insert into tenant(id,view_id,name,head_phone,type,industry,status) values(?,?,?,?,'1',?,1)",
                id, id, "资质商户" + id, "137" + id, industry);
        return id;
    }

    /**
     * Creates a new city row for each POI so the POI's city id exists. Returns the POI id used as
     * poi_id in qualifications.
     */
    private long poi(long tenantId, String name) {
        long city = DubboCaller.newId();
        jdbc.update("insert into city(id,view_id,name,status,city_code) values(?,?,?,1,'330200')", city, city, "资城" + city);
        long id = DubboCaller.newId();
        jdbc.update("insert into poi(id,tenant_id,name,city_id,address,status) values(?,?,?,?,'中山路1号',1)", id, tenantId, name, city);
        return id;
    }

    private static QualificationsTypeDto type(String name) {
        QualificationsTypeDto dto = new QualificationsTypeDto();
        dto.setQualificationsTypeName(name);
        return dto;
    }

    /**
     * Adds a type and requires return code 0, then finds the type by name in the tenant's list to
     * obtain its generated ids. orElseThrow fails the test if the new type is not visible there.
     */
    private QualificationsTypeDto addType(long tenantId, String name) {
        assertEquals(0, types.addQualificationsType(tenantId, ADMIN, type(name)));
        return types.getQualificationsTypeList(ADMIN, tenantId).stream()
                .filter(t -> name.equals(t.getQualificationsTypeName())).findFirst().orElseThrow();
    }

    /**
     * Collects names into a set, so the assertions ignore order.
     */
    private static Set<String> names(List<QualificationsTypeDto> list) {
        return list.stream().map(QualificationsTypeDto::getQualificationsTypeName).collect(Collectors.toSet());
    }

    /**
     * Builds a qualification; these tests pass class 1 with a null POI and class 2 with a POI. A
     * null endInDays gives long-term code 2 and no dates. Otherwise the code is 1, the start is
     * 100 days ago and the end is endInDays days from now, which may be in the past. Every call
     * gets its own code.
     */
    private static QualificationsDto qualification(int qualificationsClass, Long poiId, String typeId, Integer endInDays, int isShow) {
        QualificationsDto dto = new QualificationsDto();
        dto.setQualificationsClass(qualificationsClass);
        dto.setPoiId(poiId);
        dto.setQualificationsTypeId(typeId);
        dto.setIsLongTerm(endInDays == null ? 2 : 1);
        if (endInDays != null) {
            dto.setStartTime(new Date(System.currentTimeMillis() - 100 * DAY));
            // endInDays unboxes to int and is widened by the long DAY, so a product such as 300 ×
            // 86,400,000 does not overflow.
            dto.setEndTime(new Date(System.currentTimeMillis() + endInDays * DAY));
        }
        dto.setIsShow(isShow);
        dto.setQualificationsCode("Q-" + DubboCaller.newId());
        dto.setStatus(1);
        return dto;
    }

    /**
     * Copies the users into an ArrayList so the service gets a mutable list; with no users the
     * list is empty.
     */
    private static QualificationsEarlyWarningRuleDto rule(int days, Long... users) {
        QualificationsEarlyWarningRuleDto dto = new QualificationsEarlyWarningRuleDto();
        dto.setEarlyWarningTime(days);
        dto.setPushUserList(new ArrayList<>(Arrays.asList(users)));
        return dto;
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void qualificationTypesAddUpdatePageStatusAndDelete() {
        long tenantId = tenant(1);
        QualificationsTypeDto health = addType(tenantId, "健康证");
        QualificationsTypeDto hygiene = addType(tenantId, "卫生许可证");
        // The type id is the numeric id padded to four digits, so id 12 gives 0012.
        assertEquals(String.format("%04d", health.getId()), health.getQualificationsTypeId());
        assertEquals("健康证", types.getQualificationsInfoByQualificationsTypeId(health.getQualificationsTypeId()).getQualificationsTypeName());
        // An industry-1 tenant also sees 营业执照, which this test never added.
        assertTrue(names(types.getQualificationsTypeList(ADMIN, tenantId)).containsAll(Set.of("营业执照", "健康证", "卫生许可证")));

        QualificationsTypeDto rename = type("从业健康证");
        rename.setViewId(health.getViewId());
        assertEquals(0, types.updateQualificationsType(tenantId, ADMIN, rename));
        PageInfo<QualificationsTypePageDto> page = types.queryPageQualificationsType(1, 10, tenantId, ADMIN, new PageQualificationsTypeDto());
        // The page has four rows. The two types not added here come first, then the tenant's own
        // in the order added, with the rename applied.
        assertEquals(4, page.getTotal());
        assertEquals(Arrays.asList("营业执照", "食品经营许可证", "从业健康证", "卫生许可证"),
                page.getList().stream().map(QualificationsTypePageDto::getQualificationsTypeName).collect(Collectors.toList()));

        // Status 2 is expected to drop the type from getQualificationsTypeList.
        types.setQualificationsTypeStatus(tenantId, ADMIN, String.valueOf(hygiene.getViewId()), 2);
        assertFalse(names(types.getQualificationsTypeList(ADMIN, tenantId)).contains("卫生许可证"));

        long poiId = poi(tenantId, "类店");
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, hygiene.getQualificationsTypeId(), null, 1));
        // Deleting the type also removes the qualification saved with it at the POI. The type can
        // then no longer be found by its type id.
        types.deleteQualificationsType(tenantId, ADMIN, String.valueOf(hygiene.getViewId()));
        assertEquals(3, types.queryPageQualificationsType(1, 10, tenantId, ADMIN, new PageQualificationsTypeDto()).getTotal());
        assertEquals(0, count("select count(1) from qualifications where poi_id = ?", poiId));
        assertNull(types.getQualificationsInfoByQualificationsTypeId(hygiene.getQualificationsTypeId()));
    }

    @Test
    void qualificationTypeNamesAndSystemTypesByIndustry() {
        long retail = tenant(0);
        long other = tenant(0);
        QualificationsTypeDto own = addType(retail, "经营证");
        // A second type with the same name in the same tenant returns -1, while another tenant may
        // still use that name.
        assertEquals(-1, types.addQualificationsType(retail, ADMIN, type("经营证")));
        addType(other, "经营证");
        addType(retail, "许可证");
        QualificationsTypeDto clash = type("许可证");
        clash.setViewId(own.getViewId());
        // Renaming a type to a name the tenant already uses also returns -1.
        assertEquals(-1, types.updateQualificationsType(retail, ADMIN, clash));
        // a tenant outside industry 1 sees only its own types
        assertEquals(Set.of("经营证", "许可证"), names(types.getQualificationsTypeList(ADMIN, retail)));
        PageQualificationsTypeDto search = new PageQualificationsTypeDto();
        search.setQualificationsTypeName("经营");
        // The name search matches part of a name: 经营 finds 经营证 but not 许可证.
        assertEquals(1, types.queryPageQualificationsType(1, 10, retail, ADMIN, search).getTotal());
    }

    @Test
    void tenantAndPoiQualificationsSavedShownAndReplaced() {
        long tenantId = tenant(0);
        long poiId = poi(tenantId, "资质店");
        String license = addType(tenantId, "营业执照甲").getQualificationsTypeId();
        String food = addType(tenantId, "食品证甲").getQualificationsTypeId();
        qualifications.addQualifications(tenantId, ADMIN, qualification(1, null, license, 200, 1));
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, license, 100, 1));
        // The tenant gets one class-1 qualification. The POI gets the same type plus the food
        // type, saved with isShow 2.
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, food, 100, 2));

        TenantQualificationsDto tenantInfo = qualifications.getTenantQualificationsInfo(tenantId, ADMIN);
        assertEquals("资质商户" + tenantId, tenantInfo.getTenantInfoDto().getTenantName());
        // The tenant view lists only the class-1 qualification, not the POI's.
        assertEquals(Arrays.asList("营业执照甲"), tenantInfo.getQualificationsDtos().stream().map(QualificationsDto::getQualificationsTypeName).collect(Collectors.toList()));
        assertEquals(1, qualifications.getTenantQualifications(tenantId).size());
        var poiInfo = qualifications.getTenantPoiQualificationsInfo(tenantId, ADMIN, poiId);
        assertEquals("资质店", poiInfo.getPoiInfo().getPoiName());
        assertEquals(2, poiInfo.getQualificationsDtos().size());

        PageInfo<PoiQualificationsPageDto> poiPage = qualifications.queryPagePoiQualifications(1, 10, tenantId, ADMIN, new PoiInfo());
        assertEquals(1, poiPage.getList().size());
        assertEquals(2, poiPage.getList().get(0).getQualificationsNum());
        // The POI page row counts both POI qualifications and joins their type names with commas.
        // Splitting the names into a set ignores their order.
        assertEquals(Set.of("营业执照甲", "食品证甲"), Set.of(poiPage.getList().get(0).getRecentlyExpiredQualifications().split(",")));

        QualificationsDto poiQualification = poiInfo.getQualificationsDtos().get(0);
        // Looking up a POI qualification by view id returns the POI it belongs to.
        assertEquals("资质店", qualifications.getTenantOrPoiQualificationInfo(tenantId, ADMIN, poiQualification.getViewId()).getPoiInfo().getPoiName());
        QualificationsDto change = new QualificationsDto();
        change.setViewId(poiQualification.getViewId());
        change.setQualificationsCode("NEW-CODE");
        // Only the view id and code are set on the change. The stored code is read back to confirm
        // the write.
        qualifications.updateQualifications(change);
        assertEquals("NEW-CODE", jdbc.queryForObject("select qualifications_code from qualifications where view_id = ?", String.class, change.getViewId()));

        // the mini-program shows only the qualifications marked to show
        long shopId = DubboCaller.newId();
        // Adds a shop row on channel 18, status 2, linked to the POI, so getXcxQualifications can
        // be called with the shop id.
        jdbc.update("insert into shop(id,view_id,name,tenant_id,channel_id,status,poi_id) values(?,?,'资店',?,18,2,?)", shopId, shopId, tenantId, poiId);
        // Through the shop, only the POI's license entry counts, since the food one has isShow 2.
        // With a null shop and 1, the tenant's own qualification is returned.
        assertEquals(1, qualifications.getXcxQualifications(tenantId, shopId, 2).getQualificationsDtos().size());
        assertEquals(1, qualifications.getXcxQualifications(tenantId, null, 1).getQualificationsDtos().size());

        // replacing the tenant's qualifications keeps its POIs'
        TenantQualificationsDto replace = new TenantQualificationsDto();
        replace.setQualificationsDtos(new ArrayList<>(Arrays.asList(qualification(1, null, license, 300, 1), qualification(1, null, food, null, 1))));
        TenantWebsiteInfoDto website = new TenantWebsiteInfoDto();
        website.setWebsiteName("官网");
        replace.setTenantWebsiteInfoDto(website);
        // The two new items replace the tenant's class-1 list, and the website info is saved;
        // getXcxQualifications returns that website info below.
        qualifications.updateTenantQualificationsByTenantId(tenantId, ADMIN, replace);
        assertEquals(2, qualifications.getTenantQualifications(tenantId).size());
        assertEquals("官网", qualifications.getXcxQualifications(tenantId, null, 1).getTenantWebsiteInfoDto().getWebsiteName());
        assertEquals(2, count("select count(1) from qualifications where poi_id = ?", poiId));
        // Saving an empty list clears all of the tenant's class-1 qualifications.
        qualifications.saveOrUpdateTenantQualifications(tenantId, ADMIN, new ArrayList<>());
        assertEquals(0, qualifications.getTenantQualifications(tenantId).size());

        QualificationsPoiDto poiReplace = new QualificationsPoiDto();
        poiReplace.setPoiId(poiId);
        poiReplace.setQualificationsDtos(new ArrayList<>(Collections.singletonList(qualification(2, poiId, food, null, 1))));
        // The POI replacement leaves exactly one row for that POI and tenant, the new food entry.
        qualifications.updateTenantPoiQualificationsByTenantId(tenantId, ADMIN, poiReplace);
        assertEquals(1, count("select count(1) from qualifications where poi_id = ? and tenant_id = ?", poiId, tenantId));
        qualifications.deleteQualificationsByPoiId(tenantId, ADMIN, poiId);
        assertEquals(0, count("select count(1) from qualifications where poi_id = ?", poiId));
    }

    @Test
    void expiringQualificationsListedAndPromptedByTheRule() {
        long tenantId = tenant(0);
        long poiId = poi(tenantId, "预警店");
        String license = addType(tenantId, "营业执照乙").getQualificationsTypeId();
        qualifications.addQualifications(tenantId, ADMIN, qualification(1, null, license, 10, 1));
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, license, -3, 1));
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, license, 90, 1));
        // One tenant qualification ends in 10 days. The POI ones ended 3 days ago, end in 90 days,
        // or are long-term.
        qualifications.addQualifications(tenantId, ADMIN, qualification(2, poiId, license, null, 1));
        // without a rule nothing warns
        assertEquals(0, qualifications.getQualificationsListPage(new QualificationsPageDto(), 1, 10, tenantId).getSize());
        assertNull(qualifications.getQualificationsPromp(tenantId, ADMIN).getIsPrompt());

        rules.addQualificationsEarlyWarningRule(tenantId, rule(30, 1L, 2L));
        // With a 30-day rule, only the entries ending within 30 days or already past are listed,
        // in the order -3 then 10. The expired one carries warn status -1 and the one due in 10
        // days carries 1. The 90-day and long-term entries are left out.
        List<QualificationsPageDto> warned = qualifications.getQualificationsListPage(new QualificationsPageDto(), 1, 10, tenantId).getList();
        assertEquals(Arrays.asList(-1, 1), warned.stream().map(QualificationsPageDto::getWarnStatus).collect(Collectors.toList()));
        assertEquals(Arrays.asList(-3L, 10L), warned.stream().map(QualificationsPageDto::getEndDays).collect(Collectors.toList()));
        assertEquals("预警店", warned.get(0).getPoiName());

        // The prompt carries the rule's push users and one message per warned qualification. The
        // tenant one comes first (due in 10 days), then the POI's (3 days overdue).
        QualificationsPromptDto prompt = qualifications.getQualificationsPromp(tenantId, ADMIN);
        assertTrue(prompt.getIsPrompt());
        assertEquals(Arrays.asList(1L, 2L), prompt.getPushUsers());
        assertEquals(Arrays.asList("商户资质【营业执照乙】将于10天后到期;", "【预警店】门店资质【营业执照乙】已逾期3天;"), prompt.getPrompts());
    }

    @Test
    void warningPagesHoldOnlyQualificationsInTheWindow() {
        long tenantId = tenant(0);
        String license = addType(tenantId, "营业执照丙").getQualificationsTypeId();
        // Four tenant qualifications: one long-term and three ending in 5, 90 and 10 days.
        for (Integer days : Arrays.asList(null, 5, 90, 10)) {
            qualifications.addQualifications(tenantId, ADMIN, qualification(1, null, license, days, 1));
        }
        rules.addQualificationsEarlyWarningRule(tenantId, rule(30));
        PageInfo<QualificationsPageDto> page = qualifications.getQualificationsListPage(new QualificationsPageDto(), 1, 1, tenantId);
        // With page size 1 under a 30-day rule, only the 5 and 10 entries qualify: total 2, pages
        // 2, and page 1 holds the 5. The expected list mixes 5L, 2L and 2 because getEndDays and
        // getTotal return long and getPages returns int, and boxed equals needs matching types.
        assertEquals(Arrays.asList(5L, 2L, 2), Arrays.asList(page.getList().get(0).getEndDays(), page.getTotal(), page.getPages()));
    }

    @Test
    void tenantQualificationWithoutItsTypeIsStillPrompted() {
        // This tenant has no tenant row, and its qualification names a type id that does not
        // exist.
        long tenantId = DubboCaller.newId();
        qualifications.addQualifications(tenantId, ADMIN, qualification(1, null, "gone" + tenantId, 5, 1));
        rules.addQualificationsEarlyWarningRule(tenantId, rule(30));
        // The prompt is still written, with empty brackets where the type name would be, and the
        // type name reads as null.
        assertEquals(Arrays.asList("商户资质【】将于5天后到期;"), qualifications.getQualificationsPromp(tenantId, ADMIN).getPrompts());
        assertNull(qualifications.getTenantQualifications(tenantId).get(0).getQualificationsTypeName());
    }

    @Test
    void failedReplaceKeepsTheTenantsQualifications() {
        long tenantId = tenant(0);
        String license = addType(tenantId, "营业执照丁").getQualificationsTypeId();
        qualifications.addQualifications(tenantId, ADMIN, qualification(1, null, license, 100, 1));
        QualificationsDto tooLong = qualification(1, null, license, 100, 1);
        // A 65-character code is expected to make saving this item fail.
        tooLong.setQualificationsCode("C".repeat(65));
        TenantQualificationsDto replace = new TenantQualificationsDto();
        replace.setQualificationsDtos(new ArrayList<>(Arrays.asList(qualification(1, null, license, 200, 1), tooLong)));
        assertThrows(Exception.class, () -> qualifications.updateTenantQualificationsByTenantId(tenantId, ADMIN, replace));
        assertThrows(Exception.class, () -> qualifications.saveOrUpdateTenantQualifications(tenantId, ADMIN, replace.getQualificationsDtos()));
        // After both failed calls the tenant still has its original single qualification. Neither
        // the valid first item nor the removal of the old one persists.
        assertEquals(1, qualifications.getTenantQualifications(tenantId).size());
    }

    @Test
    void earlyWarningRuleAddedAndReplaced() {
        long tenantId = DubboCaller.newId();
        assertNull(rules.getEarlyWarningRule(tenantId));
        rules.addQualificationsEarlyWarningRule(tenantId, rule(15, 1L, 2L));
        QualificationsEarlyWarningRuleDto first = rules.getEarlyWarningRule(tenantId);
        assertEquals(15, first.getEarlyWarningTime());
        // The push users are stored as the list's text form, [1, 2].
        assertEquals("[1, 2]", first.getPushUser());

        QualificationsEarlyWarningRuleDto replace = rule(30, 3L);
        replace.setViewId(first.getViewId());
        // Adding again with the existing view id replaces the rule instead of inserting another,
        // so one row stays for the tenant.
        rules.addQualificationsEarlyWarningRule(tenantId, replace);
        QualificationsEarlyWarningRuleDto second = rules.getEarlyWarningRule(tenantId);
        assertEquals(30, second.getEarlyWarningTime());
        assertEquals("[3]", second.getPushUser());
        assertEquals(1, count("select count(1) from qualifications_early_warning_rule where tenant_id = ?", tenantId));
    }

    /**
     * Builds an xlsx in memory: five note rows, a 12-column header on row 6, then three data rows.
     * The first two rows are valid for the POI. One is long-term (是), uses a.jpg and is shown. The
     * other runs from 10 days ago to 300 days ahead, uses b.jpg and is not shown. The third names
     * another shop, so its POI number and name do not match.
     */
    private static byte[] importSheet(long poiId, String poiName) {
        Date start = new Date(System.currentTimeMillis() - 10 * DAY);
        Date end = new Date(System.currentTimeMillis() + 300 * DAY);
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            rows.add(Arrays.asList("说明" + i));
        }
        rows.add(Arrays.asList("门店编号", "门店名称", "资质类别名称", "资质证照图片名称", "证照编码", "资质是否长期", "开始时间", "结束时间",
                "登记机关", "发证时间", "经营范围", "前端是否展示"));
        rows.add(Arrays.asList(String.valueOf(poiId), poiName, "导入证", "a.jpg", "C-1", "是", null, null, "市监局", start, "零售", "是"));
        rows.add(Arrays.asList(String.valueOf(poiId), poiName, "导入证", "b.jpg", "C-2", "否", start, end, "市监局", start, "零售", "否"));
        rows.add(Arrays.asList(String.valueOf(poiId), "别的店", "导入证", "a.jpg", "C-3", "是", null, null, null, null, null, "是"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out).sheet("资质").doWrite(rows);
        return out.toByteArray();
    }

    /**
     * Import parameters with a fresh Redis image key per call, with the admin given both by name
     * and by view id.
     */
    private static QualificationsImportDto importParams(long tenantId, String dataUrl) {
        QualificationsImportDto dto = new QualificationsImportDto();
        dto.setTenantId(tenantId);
        dto.setAdminUser("导入员");
        dto.setAdminUserViewId(String.valueOf(ADMIN));
        dto.setFileName("资质.xlsx");
        dto.setDataUrl(dataUrl);
        dto.setImgKey("qualifications-img-" + DubboCaller.newId());
        return dto;
    }

    @Test
    void qualificationsImportedFromAnExcelFileAndRecorded() throws Exception {
        long tenantId = tenant(0);
        long poiId = poi(tenantId, "导入店");
        addType(tenantId, "导入证");
        byte[] sheet = importSheet(poiId, "导入店");
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/q.xlsx", exchange -> {
            // Answers 200 with the workbook's exact length, so the body is sent at a fixed length.
            exchange.sendResponseHeaders(200, sheet.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(sheet);
            }
        });
        files.start();
        try {
            QualificationsImportDto params = importParams(tenantId, "http://127.0.0.1:" + files.getAddress().getPort() + "/q.xlsx");
            // The image key is set before the import and is expected to be gone after it.
            RedisClientUtil.set(params.getImgKey(), "images");
            String recordViewId = qualifications.insertImportRecord(params);
            Map<String, String> images = new HashMap<>(Map.of("a.jpg", "https://img/a.jpg", "b.jpg", "https://img/b.jpg"));

            // importQualifications returns only the rows that failed, here the one naming 别的店.
            List<QualificationsImportDataDto> errors = qualifications.importQualifications(params, images, recordViewId, null);
            assertEquals(Arrays.asList("别的店"), errors.stream().map(QualificationsImportDataDto::getPoiName).collect(Collectors.toList()));
            QualificationsImportNumDto num = qualifications.getResultCount(recordViewId);
            // 3 rows read, 2 saved, 1 failed.
            assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(num.getTotalNum(), num.getSuccessNum(), num.getFailedNum()));
            // Pictures are stored as the URLs mapped from the sheet's image names: a.jpg for C-1
            // and b.jpg for C-2. The long-term cell 是 is stored as 2 and 否 as 1, the same codes
            // the qualification helper uses.
            assertEquals(Arrays.asList("https://img/a.jpg", "https://img/b.jpg"), jdbc.queryForList(
                    "select qualifications_picture from qualifications where poi_id = ? order by qualifications_code", String.class, poiId));
            assertEquals(Arrays.asList(2, 1), jdbc.queryForList(
                    "select is_long_term from qualifications where poi_id = ? order by qualifications_code", Integer.class, poiId));
            assertNull(RedisClientUtil.get(params.getImgKey()));

            qualifications.updateImportRecord("https://err/1.xlsx", recordViewId);
            // Finds the record by the admin name given in the parameters, page size 10, page 1.
            Page<QualificationsImportRecordDto> page = qualifications.getImportRecord("导入员", null, null, null, null, 10, 1, (int) tenantId);
            QualificationsImportRecordDto record = page.getList().get(0);
            assertEquals(1, record.getStatus());
            assertEquals("https://err/1.xlsx", record.getErrDataUrl());
            // The failure message points to data row 3, the mismatched one.
            assertEquals(Arrays.asList("第3条数据错误：门店编号与门店名称不匹配；"), record.getFailedMessage());
            assertEquals(1, page.getCount().getSuccessNum());
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            files.stop(0);
        }
    }

    @Test
    void importWithAnUnreachableFileIsRecordedAsFailed() {
        long tenantId = tenant(0);
        // Port 1 on the local host is expected to refuse the connection. The import then returns
        // no error rows.
        QualificationsImportDto params = importParams(tenantId, "http://127.0.0.1:1/missing.xlsx");
        String recordViewId = qualifications.insertImportRecord(params);
        assertTrue(qualifications.importQualifications(params, new HashMap<>(), recordViewId, null).isEmpty());
        // a server that answers 404: its error page is no file
        QualificationsImportDto notFound = importParams(tenantId, HttpStandInServer.baseUrl() + "/missing.xlsx");
        qualifications.importQualifications(notFound, new HashMap<>(), qualifications.insertImportRecord(notFound), null);
        // Filtering by -1 lists both failed records, each with the download-error result.
        // Filtering by 1, the status the successful import had in the test above, lists none.
        Page<QualificationsImportRecordDto> page = qualifications.getImportRecord(null, null, null, -1, null, 10, 1, (int) tenantId);
        assertEquals(2, page.getList().size());
        assertTrue(page.getList().stream().allMatch(record -> record.getResult().contains("数据文件下载出错")));
        assertEquals(0, qualifications.getImportRecord(null, null, null, 1, null, 10, 1, (int) tenantId).getList().size());
    }
}
