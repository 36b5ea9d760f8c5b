/*
 * Exercises the key-customer service end to end against the shared database, going through the
 * reference that DubboCaller returns. Each test gets a fresh tenant id and two fresh Region rows
 * in setUp, so counts and lists see only that test's customers. Customers are created through the
 * service, and insert reads the generated view_id back by tenant and name, because the detail,
 * update, log and delete calls all take that id as their key. The assertions pin how stored codes
 * become display labels, how addresses built from region codes become names, and what the update
 * log records for each kind of column.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.dto.KeyCustomersDto;
import com.base.server.common.dto.UpdateKeyCustomersDto;
import com.base.server.common.service.keycustomers.KeyCustomersService;
import com.base.server.common.vo.KeyCustomersListVo;
import com.base.server.common.vo.KeyCustomersLogVo;
import com.base.server.common.vo.KeyCustomersVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class KeyCustomersTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private KeyCustomersService service;
    private long tenantId;
    private String province, city;

    /**
     * Adds a Region dictionary row under a unique code of "R" plus a new id and returns that code,
     * so addresses can refer to a region that only this test knows; the service turns the code
     * back into the name given here.
     */
    private String region(String name) {
        String code = "R" + DubboCaller.newId();
        jdbc.update("insert into sys_dict(data_type,data_code,data_value) values('Region',?,?)", code, name);
        return code;
    }

    private String insert(String name, String category, String credentialsType, String agreementGoods) {
        KeyCustomersVo vo = new KeyCustomersVo();
        vo.setTenantId(tenantId);
        vo.setCustomerName(name);
        vo.setCustomerCategory(category);
        vo.setCredentialsType(credentialsType);
        // The same code goes into both the credentials type and the bank name, so one argument
        // drives both label lookups; with "2" the detail view shows the identity-card label and a
        // bank name, and with "99" both lookups fall back to their unknown labels.
        vo.setBackName(credentialsType);
        vo.setAgreementGoods(agreementGoods);
        vo.setGoodsType("1");
        vo.setPayType("1");
        // Address format: comma-separated region codes, then ';' and the street. The detail check
        // later expects only the province name, the city name and the street, so the unregistered
        // third code X adds nothing to the output.
        vo.setEnterpriseCity(province + "," + city + ",X;中山路1号");
        service.insertKeyCustomers(vo);
        // queryForObject throws unless exactly one row matches, so each test must use a distinct
        // customer name per tenant.
        return jdbc.queryForObject("select view_id from key_customers where tenant_id=? and customer_name=?", String.class, tenantId, name);
    }

    /**
     * Always requests page 1 with 10 rows, which is enough for the two customers a test creates; a
     * null name or category means that filter is not set.
     */
    private KeyCustomersListVo list(String name, String category) {
        KeyCustomersDto dto = new KeyCustomersDto();
        dto.setTenantId(tenantId);
        dto.setCustomerName(name);
        dto.setCustomerCategory(category);
        dto.setPageNo(1);
        dto.setPageSize(10);
        return service.queryKeyCustomersList(dto);
    }

    /**
     * Sends a type-1 change of one column as admin 5 and returns index 0 of the update log. The
     * second test calls this six times and checks each call's own new value at index 0, so the log
     * must list the newest entry first.
     */
    private KeyCustomersLogVo update(String viewId, String column, String oldValue, String newValue) {
        UpdateKeyCustomersDto dto = new UpdateKeyCustomersDto();
        dto.setTenantId(tenantId);
        dto.setViewId(viewId);
        dto.setType(1);
        dto.setUpdateColumns(column);
        dto.setOldValue(oldValue);
        dto.setNewValue(newValue);
        dto.setAdminUserId(5L);
        dto.setAdminUser("管理员");
        service.updateKeyCustomers(dto);
        return service.queryUpdateLog(tenantId, viewId).get(0);
    }

    private String column(String column, String viewId) {
        // The column name is concatenated into the SQL, so callers pass only literal column names.
        return jdbc.queryForObject("select " + column + " from key_customers where view_id=?", String.class, viewId);
    }

    @BeforeEach
    void setUp() {
        service = DubboCaller.reference(context, KeyCustomersService.class);
        // A new tenant per test keeps rows from other tests and earlier runs out of the totals
        // asserted below.
        tenantId = DubboCaller.newId();
        province = region("浙江省");
        city = region("宁波市");
    }

    @Test
    void keyCustomers() {
        // 甲 uses category 1, credentials and bank code 2, and agreement code 1; 乙 uses the other
        // codes, so the two rows differ in every field the filters and labels check.
        String first = insert("甲公司", "1", "2", "1");
        String second = insert("乙公司", "2", "1", "2");
        long shopA = DubboCaller.newId();
        long cityId = DubboCaller.newId();
        jdbc.update("insert into city(id,name,status) values(?,'客户城',1)", cityId);
        jdbc.update("insert into shop(id,name,city,status) values(?,'客户店一',?,2),(?,'客户店二',?,2)", shopA, cityId, shopA + 1, cityId);
        // Links two shops of one city to the first customer through a comma-separated shop_ids
        // value and adds a JSON attachment array, which the detail view parses into a list of
        // maps.
        jdbc.update("update key_customers set shop_ids=?,attachment=? where view_id=?", shopA + "," + (shopA + 1),
                "[{\"name\":\"合同\",\"url\":\"a.pdf\"}]", first);

        KeyCustomersListVo all = list(null, null);
        assertEquals(2, all.getTotal());
        // 乙 was inserted after 甲 yet is listed first, so the list is newest first; the list view's
        // enterpriseCity shows only the city name.
        assertEquals(List.of("乙公司", "甲公司"), all.getList().stream().map(KeyCustomersVo::getCustomerName).collect(Collectors.toList()));
        assertEquals("宁波市", all.getList().get(0).getEnterpriseCity());

        KeyCustomersVo vo = service.queryKeyCustomers(tenantId, first);
        assertEquals("身份证", vo.getCredentialsType());
        assertEquals("中国农业银行", vo.getBackName());
        assertEquals("全部商品", vo.getAgreementGoods());
        assertEquals("全店通用", vo.getGoodsType());
        assertEquals("a.pdf", vo.getAttachmentList().get(0).get("url"));
        // Shops are grouped by city: two shops give shopNum 2 and a single city entry whose
        // shopName joins both names with a comma.
        assertEquals(2, vo.getShopNum());
        assertEquals("客户店一,客户店二", vo.getCityShopList().get(0).getShopName());
        // The detail address joins the province name, the city name and the street with no
        // separators.
        assertEquals("浙江省宁波市中山路1号", vo.getEnterpriseCity());
        // createDate is today's date as a yyyyMMdd number, for example year, month and day digits
        // run together into one long.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), vo.getCreateDate());
        // The generated customer code starts with "KH" followed by the tenant id.
        assertTrue(vo.getCustomerCode().startsWith("KH" + tenantId));

        // The raw code "2" is stored in pay_type, while the log's new value holds its label.
        KeyCustomersLogVo log = update(second, "payType", "1", "2");
        assertEquals("2", column("pay_type", second));
        assertEquals("账期结算", log.getNewValue());
        assertEquals("管理员", log.getAdminUser());

        // A delete under another tenant must remove nothing; the second call takes comma-separated
        // view ids, and the total of 0 shows that both rows went only then.
        service.deleteKeyCustomers(tenantId + 1, first);
        service.deleteKeyCustomers(tenantId, first + "," + second);
        assertEquals(0, list(null, null).getTotal());
    }

    @Test
    void lookupsFiltersAndUpdateLogValues() {
        // Codes 99 and 9 have no label, which drives the unknown-value texts checked below.
        String viewId = insert("丙商行", "1", "99", "9");
        // Nulls the address directly so that reading the detail covers a customer with no address.
        jdbc.update("update key_customers set enterprise_city=null where view_id=?", viewId);
        insert("丁公司", "2", "1", "1");
        // The name filter matches a substring: "商行" finds 丙商行 and not 丁公司.
        assertEquals(1, list("商行", null).getTotal());
        assertEquals("丁公司", list(null, "2").getList().get(0).getCustomerName());
        // An unknown view id and a known view id under the wrong tenant both give null rather than
        // an exception.
        assertNull(service.queryKeyCustomers(tenantId, "nope"));
        assertNull(service.queryKeyCustomers(tenantId + 1, viewId));

        KeyCustomersVo unknown = service.queryKeyCustomers(tenantId, viewId);
        assertEquals("未知的证件类型", unknown.getCredentialsType());
        assertEquals("未知的开户行", unknown.getBackName());
        assertEquals("未知的协议商品", unknown.getAgreementGoods());
        // With no shop_ids set, the shop count is 0.
        assertEquals(0, unknown.getShopNum());

        // A person-in-charge value has the form "id;name": the id part (7) goes into the column
        // and the name part goes into the log.
        assertEquals("张三", update(viewId, "customerPersonCharge", "李四", "7;张三").getNewValue());
        assertEquals("7", column("customer_person_charge", viewId));
        // For category both the old and the new log values are turned into labels, 1 and 2 here.
        KeyCustomersLogVo category = update(viewId, "customerCategory", "1", "2");
        assertEquals("企业客户", category.getOldValue());
        assertEquals("个人客户", category.getNewValue());
        assertEquals("中国银行", update(viewId, "backName", "99", "3").getNewValue());
        assertEquals("天", update(viewId, "paymentType", "1", "2").getNewValue());
        // An address update is logged with region codes resolved to names and joined to the
        // street, in the same way as the detail view.
        assertEquals("浙江省宁波市新地址", update(viewId, "enterpriseCity", "", province + "," + city + ";新地址").getNewValue());
        // An unknown column name is still logged, with its new value left as given.
        assertEquals("x", update(viewId, "noSuchColumn", "", "x").getNewValue());
        // backName keeps the raw code 3 in the table, while its log entry shows the bank label.
        assertEquals("3", column("back_name", viewId));
        // Each of the six updates above added exactly one log entry.
        assertEquals(6, service.queryUpdateLog(tenantId, viewId).size());
    }
}
