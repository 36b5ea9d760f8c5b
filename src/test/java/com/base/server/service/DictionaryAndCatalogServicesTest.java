/*
 * Integration tests for the dictionary, system dictionary tree, constant type, classification,
 * SKU, demo, merchant and account services. Each test builds unique type codes or tenant ids from
 * DubboCaller.newId, seeds or saves data, then reads it back through the service or JdbcTemplate.
 * The system dictionary test builds a province, two cities and a district through pid links, then
 * checks lookups, tree shapes and batch replacement of a parent's children. Other tests check
 * trimming and duplicate-name rules, and how selective updates differ from full updates.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.ClassificationDto;
import com.base.server.common.exception.ConstantTypeException;
import com.base.server.common.model.Classification;
import com.base.server.common.model.ConstantType;
import com.base.server.common.model.DouYinAccount;
import com.base.server.common.model.Merchant;
import com.base.server.common.model.SysDict;
import com.base.server.common.service.BaseClassificationService;
import com.base.server.common.service.BaseConstantTypeService;
import com.base.server.common.service.BaseDemoService;
import com.base.server.common.service.BaseMSkuService;
import com.base.server.common.service.BaseMerchantService;
import com.base.server.common.service.DictionaryService;
import com.base.server.common.service.DouYinAccountService;
import com.base.server.common.service.SysDictService;
import com.base.server.common.vo.DictionaryVo;
import com.base.server.common.vo.SysDictTreeVo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class DictionaryAndCatalogServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Builds a dictionary entry. pid links it to its parent's data code, and null marks a root.
     */
    private static SysDict dict(String type, String code, String value, String pid) {
        SysDict dict = new SysDict();
        dict.setDataType(type);
        dict.setDataCode(code);
        dict.setDataValue(value);
        dict.setPid(pid);
        return dict;
    }

    private static Classification classification(String name, Long parentId, int type) {
        Classification classification = new Classification();
        classification.setName(name);
        classification.setParentId(parentId);
        classification.setType(type);
        return classification;
    }

    @Test
    void dictionariesByTypeAndSystemDictionaryTree() {
        String type = "t" + DubboCaller.newId();
        // The 'other' row checks that getDictionary filters by type. The two banks are expected in
        // insertion order.
        jdbc.update("insert into dictionary(type,name,value) values(?,'工商银行','1'),(?,'农业银行','2'),('other','x','1')", type, type);
        List<DictionaryVo> banks = service(DictionaryService.class).getDictionary(type);
        assertEquals(Arrays.asList("工商银行", "农业银行"), banks.stream().map(DictionaryVo::getName).collect(Collectors.toList()));

        SysDictService dicts = service(SysDictService.class);
        // Child codes are the parent code plus a two-digit suffix, and the district code extends
        // c1 the same way.
        String p = "p" + DubboCaller.newId(), c1 = p + "01", c2 = p + "02";
        dicts.addDict(dict(type, p, "浙江", null));
        dicts.addDict(dict(type, c1, "杭州", p));
        dicts.addDict(dict(type, c2, "宁波", p));
        dicts.addDict(dict(type, c1 + "01", "西湖区", c1));
        // The same code c2 is reused under a second type. findByDataType(type) still sees 4
        // entries, while the comma-separated type list sees all 5.
        dicts.addDict(dict(type + "h", c2, "宁波", null));
        assertEquals("杭州", dicts.findByTypeAndCode(type, c1).getDataValue());
        assertEquals(4, dicts.findByDataType(type).size());
        assertEquals(5, dicts.getSysDictList(type + "," + type + "h").size());
        assertEquals(Arrays.asList(c1, c2), dicts.findByPid(p).stream().map(SysDict::getDataCode).collect(Collectors.toList()));
        // Codes that do not exist are skipped silently, so only c2 is returned.
        assertEquals(1, dicts.findByTypeAndCodes(type, Arrays.asList(c2, "none")).size());

        List<SysDictTreeVo> tree = dicts.getSysDictTree(type);
        assertEquals(1, tree.size());
        // The tree has one root, p; its first child is c1 and c1's first child is the district,
        // three levels deep.
        assertEquals("西湖区", tree.get(0).getSysDictTreeVos().get(0).getSysDictTreeVos().get(0).getDataValue());
        List<SysDictTreeVo> cities = dicts.getTree(type, p);
        assertEquals(2, cities.size());
        // getAreaLength is the child count of each city: c1 has one district and c2 has none.
        assertEquals(1, cities.get(0).getAreaLength());
        assertEquals(0, cities.get(1).getAreaLength());

        // After the batch call under p, the test expects p's children to be exactly the two
        // entries passed: c1 renamed and a new code 03. c2 no longer appears under p, and entries
        // given a null pid are attached to p.
        dicts.batchUpdateNewCity(Arrays.asList(dict(type, c1, "杭州市", null), dict(type, p + "03", "温州市", null)), p);
        assertEquals(Arrays.asList("杭州市", "温州市"), dicts.findByPid(p).stream().map(SysDict::getDataValue).collect(Collectors.toList()));
        // c2 still resolves as a parent after being dropped from p, so its new district can be
        // listed under it.
        dicts.batchUpdateNewCity(Arrays.asList(dict(type, c2 + "01", "海曙区", null)), c2);
        assertEquals("海曙区", dicts.findByPid(c2).get(0).getDataValue());
        // delDict returns the number of rows removed.
        assertEquals(1, dicts.delDict(dict(type, p + "03", null, null)));
        assertNull(dicts.findByTypeAndCode(type, p + "03"));
    }

    @Test
    void constantTypesAndClassifications() throws Exception {
        // The id is narrowed to int, because constant types are keyed by an int type.
        int ctype = (int) DubboCaller.newId();
        BaseConstantTypeService constants = service(BaseConstantTypeService.class);
        // Leading and trailing spaces are trimmed before saving, and the stored status column is
        // expected to be 1.
        ConstantType saved = constants.save(" 规格 ", ctype, 1);
        constants.save("单位", ctype, 2);
        assertEquals("规格", saved.getName());
        assertEquals(1, jdbc.queryForObject("select status from constant_type where id = ?", Integer.class, saved.getId()));
        saved.setName("规格2");
        constants.update(saved);
        assertEquals("规格2", constants.getList(ctype, 1).get(0).getName());
        // getAllConstantType returns a map keyed by type. Argument 2 selects one of the two
        // entries, and 0 returns both.
        assertEquals(1, ((List<?>) constants.getAllConstantType(2).get(ctype)).size());
        assertEquals(2, ((List<?>) constants.getAllConstantType(0).get(ctype)).size());

        BaseClassificationService classes = service(BaseClassificationService.class);
        String name = "类" + DubboCaller.newId();
        Classification parent = classes.save(classification(" " + name + " ", null, 1));
        // A null parent id is replaced by Classification.PARENT on save, and the name is trimmed.
        assertEquals(Classification.PARENT, parent.getParentId());
        assertEquals(name, parent.getName());
        Classification child = classes.save(classification(name + "-子", parent.getId(), 1));
        classes.save(classification(name + "-乙", parent.getId(), 2));
        child.setName(name + "-甲");
        classes.update(child);
        assertEquals(name + "-甲", classes.getById(child.getId()).getName());
        // getList(1) returns top-level classifications whose child lists hold only type-1
        // children, so the type-2 child is left out. getList(0) returns both.
        ClassificationDto dto = classes.getList(1).stream().filter(d -> d.getId().equals(parent.getId())).findFirst().get();
        assertEquals(Arrays.asList(name + "-甲"), dto.getDtoList().stream().map(Classification::getName).collect(Collectors.toList()));
        assertEquals(2, classes.getList(0).stream().filter(d -> d.getId().equals(parent.getId())).findFirst().get().getDtoList().size());
    }

    @Test
    void duplicateNamesAreRefusedAfterTrimming() throws Exception {
        int ctype = (int) DubboCaller.newId();
        BaseConstantTypeService constants = service(BaseConstantTypeService.class);
        constants.save("颜色", ctype, 1);
        // A name that matches an existing one after trimming, under the same type and same third
        // argument, is refused with this message.
        assertEquals("该名称已存在", assertThrows(ConstantTypeException.class, () -> constants.save(" 颜色", ctype, 1)).getMessage());
        // The same name under a different third argument is accepted and is the only entry for
        // that argument.
        constants.save("颜色", ctype, 2);
        assertEquals(1, constants.getList(ctype, 2).size());

        BaseClassificationService classes = service(BaseClassificationService.class);
        String name = "类" + DubboCaller.newId();
        classes.save(classification(name, null, 1));
        assertThrows(ClassCastException.class, () -> classes.save(classification(name + " ", Classification.PARENT, 1)));
        // The same classification name with a different type is accepted, giving two rows with
        // that name.
        assertEquals(name, classes.save(classification(name, null, 2)).getName());
        assertEquals(2, jdbc.queryForObject("select count(*) from classification where name = ?", Integer.class, name));
    }

    @Test
    void skusByIdAndDemoGreeting() {
        long tenantId = DubboCaller.newId();
        jdbc.update("insert into m_sku(tenant_id,sku_code,sku_name) values(?,'A1','苹果'),(?,'B2','香蕉')", tenantId, tenantId);
        // Ids are read back in insertion order, so index 0 is the first SKU inserted.
        List<Long> ids = jdbc.queryForList("select id from m_sku where tenant_id = ? order by id", Long.class, tenantId);
        BaseMSkuService skus = service(BaseMSkuService.class);
        assertEquals("苹果", skus.getById(ids.get(0)).getSkuName());
        assertEquals("B2", skus.getById(ids.get(1)).getSkuCode());
        // A missing id returns null instead of throwing.
        assertNull(skus.getById(-1L));
        assertEquals("service3", service(BaseDemoService.class).sayHello());
    }

    @Test
    void merchantsUpsertByTenantAndDouYinAccounts() {
        long tenantId = DubboCaller.newId();
        BaseMerchantService merchants = service(BaseMerchantService.class);
        Merchant merchant = new Merchant();
        merchant.setTenantId(tenantId);
        merchant.setMerchantId("M1");
        merchant.setMerchantName("一店");
        // insert upserts by tenant. The second call with the same tenant replaces the merchant id
        // instead of adding a row, so one row with M2 remains.
        merchants.insert(merchant);
        merchant.setMerchantId("M2");
        merchants.insert(merchant);
        List<Merchant> rows = merchants.getByTenantId(tenantId);
        assertEquals(1, rows.size());
        assertEquals("M2", rows.get(0).getMerchantId());
        Merchant update = new Merchant();
        update.setId(rows.get(0).getId());
        update.setMerchantName("二店");
        // The selective update sets only the name, so the stored merchant id stays M2.
        merchants.updateByPrimaryKeySelective(update);
        Merchant stored = merchants.getById(update.getId());
        assertEquals("二店", stored.getMerchantName());
        assertEquals("M2", stored.getMerchantId());
        assertTrue(merchants.getByTenantId(-tenantId).isEmpty());

        DouYinAccountService accounts = service(DouYinAccountService.class);
        DouYinAccount account = new DouYinAccount();
        account.setTenantId(tenantId);
        account.setClientKey("key1");
        assertEquals(1, accounts.insertSelective(account));
        DouYinAccount saved = accounts.getByTenantId(tenantId);
        assertEquals("key1", saved.getClientKey());
        saved.setClientSecret("secret1");
        // The selective update writes the new secret and keeps the key. The full update below
        // writes the null key as well.
        accounts.updateByPrimaryKeySelective(saved);
        assertEquals("secret1", accounts.selectByPrimaryKey(saved.getId()).getClientSecret());
        saved.setClientKey(null);
        accounts.updateByPrimaryKey(saved);
        assertNull(accounts.selectByPrimaryKey(saved.getId()).getClientKey());
        // The same object is reused for a second tenant, and the plain insert reports one row.
        account.setTenantId(-tenantId);
        assertEquals(1, accounts.insert(account));
        assertEquals("key1", accounts.getByTenantId(-tenantId).getClientKey());
        assertEquals(1, accounts.deleteByPrimaryKey(saved.getId()));
        assertNull(accounts.selectByPrimaryKey(saved.getId()));
    }
}
