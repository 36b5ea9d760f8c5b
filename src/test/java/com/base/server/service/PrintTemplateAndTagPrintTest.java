/*
 * Exercises printer brands, print templates, tag print rules and template sizes. Each test either
 * seeds rows directly with JdbcTemplate or saves them through services obtained with
 * DubboCaller.reference. It then checks what the services return and what the tables hold. Tenant,
 * POI, view and element ids come from DubboCaller.newId, so each test works on rows of its own.
 * printerBrandAll is not filtered by such ids and is checked with containsAll and indexOf rather
 * than exact lists. The helpers build a template size, a template with its elements, and rule DTOs
 * whose shop id is the POI id plus one.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.tagprint.TagPrintRuleDto;
import com.base.server.common.dto.tagprint.TagPrintRuleInfoDto;
import com.base.server.common.dto.tagprint.TagPrintRulePageDto;
import com.base.server.common.dto.template.ElementDto;
import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.dto.template.TemplateSizeDto;
import com.base.server.common.model.PrintTemplate;
import com.base.server.common.model.PrinterBrand;
import com.base.server.common.service.BasePrintTemplateService;
import com.base.server.common.service.BasePrinterBrandService;
import com.base.server.common.service.tagprint.BaseTagPrintService;
import com.base.server.common.service.template.BaseTemplateSizeService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PrintTemplateAndTagPrintTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Looks up a service reference from the Spring context each time it is called.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    @Test
    @SuppressWarnings("unchecked")
    void printerBrandsWithTheirActiveParameters() {
        String code = "B" + DubboCaller.newId();
        // Inserts three brand-parameter rows. The new code gets one status-1 and one status-0
        // parameter, and the code plus x gets only a status-0 parameter. The assertions expect a
        // brand to be listed only with an active parameter, and its parameter list to hold only
        // active entries.
        jdbc.update("insert into printer_brand(brand_code,brand_name,param_key,param_name,status) values(?,'测试',"
                + "'deviceid','编号',1),(?,'测试','key','密钥',0),(?,'停用','deviceid','编号',0)", code, code, code + "x");
        Map<String, Object> all = service(BasePrinterBrandService.class).printerBrandAll();
        List<PrinterBrand> brands = (List<PrinterBrand>) all.get("brands");
        List<String> codes = brands.stream().map(PrinterBrand::getBrandCode).collect(Collectors.toList());
        // SUNMI and JIABO are not inserted here. SUNMI is expected at id 1, and JIABO's parameters
        // in the order deviceid, name.
        assertTrue(codes.containsAll(Arrays.asList("SUNMI", "JIABO", code)));
        assertFalse(codes.contains(code + "x"));
        assertEquals(1L, brands.get(codes.indexOf("SUNMI")).getId());
        Map<String, List<PrinterBrand>> params = (Map<String, List<PrinterBrand>>) all.get("param");
        assertEquals(Arrays.asList("deviceid", "name"), params.get("JIABO").stream().map(PrinterBrand::getParamKey).collect(Collectors.toList()));
        assertEquals(1, params.get(code).size());
        assertEquals("编号", params.get(code).get(0).getParamName());
    }

    private static PrintTemplate printTemplate(long poiId, int type, String name) {
        PrintTemplate template = new PrintTemplate();
        template.setPoiId(poiId);
        template.setType(type);
        template.setName(name);
        // The content is the name in braces, so every template built here has distinct content.
        template.setContent("{" + name + "}");
        return template;
    }

    private static List<Integer> types(List<PrintTemplate> templates) {
        return templates.stream().map(PrintTemplate::getType).collect(Collectors.toList());
    }

    @Test
    void printTemplatesPerPoiTypeAndThoseStillFree() {
        BasePrintTemplateService templates = service(BasePrintTemplateService.class);
        long poiId = DubboCaller.newId();
        templates.saveTemplate(printTemplate(poiId, 1, "通用"));
        templates.saveTemplate(printTemplate(poiId, 2, "顾客联"));
        templates.saveTemplate(printTemplate(poiId, 3, "厨房联"));
        // A second save for type 2 at the same POI neither adds nor replaces. selectByPoi still
        // lists one template per type, and type 2 keeps its first name.
        templates.saveTemplate(printTemplate(poiId, 2, "重复"));
        assertEquals(Arrays.asList(1, 2, 3), types(templates.selectByPoi(poiId)));
        PrintTemplate customer = templates.selectByPoiAndType(poiId, 2);
        assertEquals("顾客联", customer.getName());
        assertNull(templates.selectByPoiAndType(poiId, 4));
        assertTrue(templates.selectByPoi(DubboCaller.newId()).isEmpty());

        // updateConfirmProperty returns the number of rows changed: 1 for the customer template
        // and 0 for view id -1.
        assertEquals(1, templates.updateConfirmProperty(Long.valueOf(customer.getViewId()), 1));
        assertEquals(1, templates.selectBytemplateViewId(Long.valueOf(customer.getViewId())).getConfirmType());
        assertEquals(0, templates.updateConfirmProperty(-1L, 1));

        // Before any channel uses it, type 2 is offered together with type 1 when "2" is
        // requested.
        assertEquals(Arrays.asList(1, 2), types(templates.poiAvailableTemplate(poiId, "2", null)));
        // Binding the customer template to a print channel is expected to drop it from the free
        // list on the next call.
        jdbc.update("insert into print_channel(view_id,poi_id,name,template_view_id,device_id) values(?,?,'前台',?,'')",
                String.valueOf(DubboCaller.newId()), poiId, customer.getViewId());
        assertEquals(Arrays.asList(1), types(templates.poiAvailableTemplate(poiId, "2", null)));
        // With "editing" as the third argument the bound type 2 is listed again. An empty string
        // gives the same result as null, leaving types 1 and 3.
        assertEquals(Arrays.asList(1, 2, 3), types(templates.poiAvailableTemplate(poiId, "2,3", "editing")));
        assertEquals(Arrays.asList(1, 3), types(templates.poiAvailableTemplate(poiId, "2,3", "")));
    }

    /**
     * Inserts a size row directly, with len and wid passed as strings, and returns its view id for
     * templates and rules to refer to.
     */
    private long templateSize(long tenantId, String len, String wid) {
        long viewId = DubboCaller.newId();
        jdbc.update("insert into template_size(view_id,tenant_id,len,wid) values(?,?,?,?)", viewId, tenantId, len, wid);
        return viewId;
    }

    /**
     * Creates a template on the given size. For each element code it adds an element at x 1, y 2
     * whose name equals its code, linked through element_template. Returns the template's view id,
     * which rule and template_goods rows use.
     */
    private long template(long tenantId, long sizeId, String name, String... elements) {
        long viewId = DubboCaller.newId();
        jdbc.update("insert into template(view_id,tenant_id,template_size_id,template_name) values(?,?,?,?)", viewId, tenantId, sizeId, name);
        for (String element : elements) {
            long elementId = DubboCaller.newId();
            jdbc.update("insert into element(view_id,element_name,element_code,x,y) values(?,?,?,1,2)", elementId, element, element);
            jdbc.update("insert into element_template(template_id,element_id) values(?,?)", viewId, elementId);
        }
        return viewId;
    }

    private static TemplateDto ruleTemplate(long viewId, int goodsType, String... skus) {
        TemplateDto dto = new TemplateDto();
        dto.setViewId(viewId);
        dto.setGoodsType(goodsType);
        dto.setGoodsSkuList(Arrays.asList(skus));
        return dto;
    }

    /**
     * The shop id is set to the POI id plus one; the list and cashier queries below pass the same
     * poiId + 1.
     */
    private static TagPrintRuleDto rule(long tenantId, long poiId, long sizeId, String name, TemplateDto... templates) {
        TagPrintRuleDto dto = new TagPrintRuleDto();
        dto.setTenantId(tenantId);
        dto.setPoiId(poiId);
        dto.setShopId(poiId + 1);
        dto.setRuleName(name);
        dto.setTemplateSizeId(sizeId);
        dto.setTemplateDtos(Arrays.asList(templates));
        return dto;
    }

    /**
     * Reads the SKUs stored for one template, in insertion order.
     */
    private List<String> goods(long templateId) {
        return jdbc.queryForList("select sku_id from template_goods where template_id = ? order by id", String.class, templateId);
    }

    @Test
    void tagPrintRulesSaveListDetailUpdateAndDelete() {
        BaseTagPrintService rules = service(BaseTagPrintService.class);
        long tenantId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        long size = templateSize(tenantId, "40.80", "30.20");
        long price = template(tenantId, size, "价签", "goodsName", "price");
        long weigh = template(tenantId, size, "称重签", "weight");
        rules.save(rule(tenantId, poiId, size, "水果", ruleTemplate(price, 2, "a", "b"), ruleTemplate(weigh, 1, "a", "b", "c")));
        // The second rule sits at another POI and uses a template with no elements and one SKU.
        rules.save(rule(tenantId, poiId + 9, size, "蔬菜", ruleTemplate(template(tenantId, size, "菜签"), 2, "d")));

        List<TagPrintRulePageDto> page = rules.getListPage(tenantId, null, null, 1, 10);
        // Rules are listed with the later-saved one first, so the vegetable rule comes before the
        // fruit rule.
        assertEquals(Arrays.asList("蔬菜", "水果"), page.stream().map(TagPrintRulePageDto::getRuleName).collect(Collectors.toList()));
        TagPrintRulePageDto fruit = page.get(1);
        // A rule's template names are joined with commas in rule order. The 40.80 by 30.20 size
        // shows as 40*30mm, with the decimals dropped.
        assertEquals("价签,称重签", fruit.getTemplateName());
        assertEquals("40*30mm", fruit.getTemplateSize());
        // Filtering on the fruit rule's POI and shop leaves one rule. Page 2 with size 1 holds the
        // second rule, the fruit one.
        assertEquals(1, rules.getListPage(tenantId, poiId, poiId + 1, 1, 10).size());
        assertEquals(Arrays.asList("水果"), rules.getListPage(tenantId, null, null, 2, 1).stream().map(TagPrintRulePageDto::getRuleName).collect(Collectors.toList()));
        // Goods types are stored per rule template in the order given, 2 then 1.
        assertEquals(Arrays.asList(2, 1), jdbc.queryForList("select goods_type from tag_print_rule_template where rule_id = ? order by id", Integer.class, fruit.getViewId()));

        TagPrintRuleInfoDto detail = rules.getRuleDetail(fruit.getViewId());
        List<TemplateDto> templates = detail.getTemplateSizeDto().getTemplateDtos();
        assertEquals(Arrays.asList(price, weigh), templates.stream().map(TemplateDto::getViewId).collect(Collectors.toList()));
        assertEquals(Arrays.asList("a", "b"), templates.get(0).getGoodsSkuList());
        assertEquals(2, templates.get(0).getGoodsType());
        assertEquals(Arrays.asList("goodsName", "price"), templates.get(0).getElementDtos().stream().map(ElementDto::getElementCode).collect(Collectors.toList()));
        assertEquals(1, templates.get(1).getGoodsType());
        // The type-1 template comes back with no SKU list at all, while the type-2 one keeps SKUs
        // a and b.
        assertNull(templates.get(1).getGoodsSkuList());

        TagPrintRuleDto change = rule(tenantId, poiId, size, "水果改", ruleTemplate(weigh, 2, "c"));
        change.setViewId(fruit.getViewId());
        // The update replaces the rule's templates, so only the weighing template remains, now
        // type 2 with SKU c.
        rules.update(change);
        assertEquals("水果改", rules.getRuleDetail(fruit.getViewId()).getRuleName());
        assertEquals(Arrays.asList(weigh), jdbc.queryForList("select template_id from tag_print_rule_template where rule_id = ?", Long.class, fruit.getViewId()));
        // The weighing template's goods are rewritten from a, b, c to c alone.
        assertEquals(Arrays.asList("c"), goods(weigh));

        // Deleting removes the rule, its template links and the goods of the templates still in
        // it. The price template, dropped earlier by the update, keeps its a and b.
        rules.delete(fruit.getViewId(), tenantId);
        assertEquals(0, jdbc.queryForObject("select count(*) from tag_print_rule where view_id = ?", Integer.class, fruit.getViewId()));
        assertEquals(0, jdbc.queryForObject("select count(*) from tag_print_rule_template where rule_id = ?", Integer.class, fruit.getViewId()));
        assertTrue(goods(weigh).isEmpty());
        assertEquals(Arrays.asList("a", "b"), goods(price));
        // With the vegetable rule's template links removed by hand, its joined template name is an
        // empty string rather than null.
        jdbc.update("delete from tag_print_rule_template where rule_id = ?", page.get(0).getViewId());
        assertEquals("", rules.getListPage(tenantId, null, null, 1, 10).get(0).getTemplateName());
    }

    @Test
    void cashierRulesKeepOnlyEnabledOnesAndRequestedSkus() {
        BaseTagPrintService rules = service(BaseTagPrintService.class);
        long tenantId = DubboCaller.newId();
        long poiId = DubboCaller.newId();
        long size = templateSize(tenantId, "60", "40");
        long price = template(tenantId, size, "价签", "price");
        long all = template(tenantId, size, "通用签", "goodsName");
        rules.save(rule(tenantId, poiId, size, "全部", ruleTemplate(price, 2, "a", "b"), ruleTemplate(all, 1, "a", "b", "c")));

        // Requests SKUs c, x and a at the rule's POI and shop. Each template returns the requested
        // SKUs it holds, in request order. The type-2 price template gives a, and the type-1
        // template gives c then a.
        List<TagPrintRuleInfoDto> info = rules.getPrintRuleInfo(tenantId, poiId, poiId + 1, Arrays.asList("c", "x", "a"));
        assertEquals(1, info.size());
        List<TemplateDto> templates = info.get(0).getTemplateSizeDto().getTemplateDtos();
        assertEquals(Arrays.asList("a"), templates.get(0).getGoodsSkuList());
        assertEquals("price", templates.get(0).getElementDtos().get(0).getElementCode());
        assertEquals(Arrays.asList("c", "a"), templates.get(1).getGoodsSkuList());
        // When no requested SKU matches, the first template has an empty SKU list and no elements.
        // With no SKUs requested at all, the rule has no template list.
        List<TemplateDto> none = rules.getPrintRuleInfo(tenantId, poiId, poiId + 1, Arrays.asList("x")).get(0).getTemplateSizeDto().getTemplateDtos();
        assertTrue(none.get(0).getGoodsSkuList().isEmpty());
        assertNull(none.get(0).getElementDtos());
        assertNull(rules.getPrintRuleInfo(tenantId, poiId, poiId + 1, Collections.emptyList()).get(0).getTemplateSizeDto().getTemplateDtos());
        // intersectionForList walks the second list and keeps every item found in the first,
        // duplicates included. Matching c, x, a, c against a, b, c gives c, a, c.
        assertEquals(Arrays.asList("c", "a", "c"), rules.intersectionForList(Arrays.asList("a", "b", "c"), Arrays.asList("c", "x", "a", "c")));

        String sku = "new" + DubboCaller.newId();
        // A new SKU is linked to the rule's type-1 template only, not to its type-2 one.
        rules.relationTagPprintTemplate(Arrays.asList(sku));
        assertTrue(goods(all).contains(sku));
        assertFalse(goods(price).contains(sku));

        long ruleId = rules.getListPage(tenantId, null, null, 1, 10).get(0).getViewId();
        // After status 0 the rule yields no cashier info but still appears in the management list.
        rules.updateStatus(ruleId, 0);
        assertTrue(rules.getPrintRuleInfo(tenantId, poiId, poiId + 1, Arrays.asList("a")).isEmpty());
        assertEquals(1, rules.getListPage(tenantId, null, null, 1, 10).size());
        // A POI without rules, with a null shop id, gives an empty list.
        assertTrue(rules.getPrintRuleInfo(tenantId, poiId + 5, null, Arrays.asList("a")).isEmpty());
    }

    @Test
    void templateSizesOfATenantAndTheirTemplates() {
        BaseTemplateSizeService sizes = service(BaseTemplateSizeService.class);
        long tenantId = DubboCaller.newId();
        long small = templateSize(tenantId, "30.90", "20.20");
        long large = templateSize(tenantId, "60", "40");
        // The size and template under the negated tenant id must not appear in this tenant's
        // results, even though that template uses this tenant's small size.
        templateSize(-tenantId, "10", "10");
        template(tenantId, small, "小签一");
        template(tenantId, small, "小签二");
        template(tenantId, large, "大签");
        template(-tenantId, small, "别家");

        List<TemplateSizeDto> list = sizes.getTemplateSizes(tenantId);
        // Sizes come back small then large. Their names are built from len and wid with no
        // decimals or unit, so 30.90 by 20.20 becomes 30*20.
        assertEquals(Arrays.asList(small, large), list.stream().map(TemplateSizeDto::getViewId).collect(Collectors.toList()));
        assertEquals(Arrays.asList("30*20", "60*40"), list.stream().map(TemplateSizeDto::getSizeName).collect(Collectors.toList()));
        // Only this tenant's two small templates are returned. An unknown size or tenant gives an
        // empty list.
        assertEquals(Arrays.asList("小签一", "小签二"), sizes.getTemplateBySize(tenantId, small).stream().map(TemplateDto::getTemplateName).collect(Collectors.toList()));
        assertTrue(sizes.getTemplateBySize(tenantId, DubboCaller.newId()).isEmpty());
        assertTrue(sizes.getTemplateSizes(DubboCaller.newId()).isEmpty());
    }
}
