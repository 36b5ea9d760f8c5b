package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrintChannelDto;
import com.base.server.common.dto.PrinterConfigDto;
import com.base.server.common.model.PrintChannel;
import com.base.server.common.service.BaseCloudPrinterService;
import com.base.server.common.service.BasePrintChannelService;
import com.base.server.common.service.BasePrinterConfigService;
import com.base.server.common.vo.PrintChannelVo;
import com.base.server.common.vo.PrinterConfigVo;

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
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class CloudPrinterTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    @DynamicPropertySource
    static void printerClouds(DynamicPropertyRegistry registry) {
        registry.add("sunmi.url", () -> HttpStandInServer.baseUrl() + "/sunmi");
        registry.add("jiabo.url", () -> HttpStandInServer.baseUrl() + "/jiabo");
    }

    /**
     * Every service in these tests is reached this way rather than autowired, so calls go through
     * the same remote-call path a client would use.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Brand id is "1" only for SUNMI and "3" for every other code. For example, JIABO gives "3",
     * which the row check in the first test reads back as 3L.
     */
    private static PrinterConfigDto device(String brandCode, String deviceid, String name, long poiId) {
        PrinterConfigDto dto = new PrinterConfigDto();
        dto.setBrandId("SUNMI".equals(brandCode) ? "1" : "3");
        dto.setBrandCode(brandCode);
        dto.setDeviceid(deviceid);
        dto.setName(name);
        dto.setPoiId(poiId);
        return dto;
    }

    /**
     * Counts local config rows for a device id; a count of 0 means the service removed the row or
     * never wrote one.
     */
    private int configs(String deviceid) {
        return jdbc.queryForObject("select count(*) from printer_config where deviceid = ?", Integer.class, deviceid);
    }

    @Test
    void cloudPrintersOfBothBrandsBindReportPrintAndUnbind() throws Exception {
        BaseCloudPrinterService printers = service(BaseCloudPrinterService.class);
        // Random poi and device ids keep this test's rows apart from other tests that share the
        // same tables.
        long poiId = DubboCaller.newId();
        String sn = "SN" + DubboCaller.newId();
        String jiabo = "JB" + DubboCaller.newId();
        Result sunmiAdded = printers.addDev(device("SUNMI", sn, "店" + poiId, poiId));
        Result jiaboAdded = printers.addDev(device("JIABO", jiabo, "后厨", poiId));
        assertEquals(200, sunmiAdded.getCode());
        assertEquals("绑定成功", jiaboAdded.getMsg());
        Map<String, Object> row = jdbc.queryForMap("select brand_id, brand_code, name, team, view_id from printer_config where deviceid = ?", jiabo);
        // brand_id comes back from queryForMap as a Long, so the expected value is 3L and not the
        // string passed in the DTO.
        assertEquals(3L, row.get("brand_id"));
        assertEquals("JIABO", row.get("brand_code"));
        assertEquals("后厨", row.get("name"));
        // The service stores the poi id as a string in the team column and fills view_id itself;
        // neither is set in the DTO.
        assertEquals(String.valueOf(poiId), row.get("team"));
        assertTrue(row.get("view_id") != null);

        assertEquals("1", printers.printStatus("SUNMI", sn));
        assertEquals("1", printers.printStatus("JIABO", jiabo));
        // printRun returns the cloud's raw JSON text, so each brand is checked on its own success
        // field: a numeric code for SUNMI and a message for JIABO.
        assertEquals(10000, JSONObject.parseObject(printers.printRun("小票一", sn, "SUNMI", poiId)).getIntValue("code"));
        assertEquals("发送成功", JSONObject.parseObject(printers.printRun("小票二", jiabo, "JIABO", poiId)).getString("msg"));

        assertEquals("解绑成功", printers.delDev(device("SUNMI", sn, "店" + poiId, poiId)).getMsg());
        assertEquals("删除成功", printers.delDev(device("JIABO", jiabo, "后厨", poiId)).getMsg());
        // Both unbind paths must delete the local row, so the summed count of the two devices is
        // 0.
        assertEquals(0, configs(sn) + configs(jiabo));
        // Once the JIABO device is deleted, the cloud no longer knows it and its status reads
        // "-1".
        assertEquals("-1", printers.printStatus("JIABO", jiabo));
    }

    @Test
    void cloudRefusalsKeepLocalRowsAsTheyAre() {
        BaseCloudPrinterService printers = service(BaseCloudPrinterService.class);
        long poiId = DubboCaller.newId();
        String jiabo = "JB" + DubboCaller.newId();
        printers.addDev(device("JIABO", jiabo, "前台", poiId));
        // Binding the same JIABO device a second time is refused by the cloud. The Result carries
        // code 500 and the cloud's sub_code and sub_msg in its data map, and the existing local
        // row is neither duplicated nor removed.
        Result again = printers.addDev(device("JIABO", jiabo, "前台", poiId));
        assertEquals(500, again.getCode());
        assertEquals(-5, ((Map<?, ?>) again.getData()).get("sub_code"));
        assertEquals("设备编号已存在", ((Map<?, ?>) again.getData()).get("sub_msg"));
        assertEquals(1, configs(jiabo));
        // A device id that was never bound gets a failure message on delete instead of an
        // exception.
        Result unknown = printers.delDev(device("JIABO", "JB" + DubboCaller.newId(), "无", poiId));
        assertEquals("删除失败", unknown.getMsg());

        String sn = "SN" + DubboCaller.newId();
        printers.addDev(device("SUNMI", sn, "店" + poiId, poiId));
        // A second SUNMI bind of the same serial under another name fails, and the cloud's error
        // text is passed through in the data map.
        Result bound = printers.addDev(device("SUNMI", sn, "别店", poiId));
        assertEquals("绑定失败", bound.getMsg());
        assertEquals("printer already bound", ((Map<?, ?>) bound.getData()).get("error"));
        // The unbind uses the other name and the test expects failure. The row count that follows
        // shows the local config survives a refused unbind.
        Result wrongShop = printers.delDev(device("SUNMI", sn, "别店", poiId));
        assertEquals("解绑失败", wrongShop.getMsg());
        assertEquals(1, configs(sn));

        // A brand code with no matching cloud makes printStatus throw instead of returning a
        // status string.
        assertThrows(RuntimeException.class, () -> printers.printStatus("NOBRAND", sn));
    }

    @Test
    void printingNeedsALocalConfigAndAnOnlineDevice() {
        BaseCloudPrinterService printers = service(BaseCloudPrinterService.class);
        long poiId = DubboCaller.newId();
        String sn = "SN" + DubboCaller.newId();
        printers.addDev(device("SUNMI", sn, "店" + poiId, poiId));
        // The device is bound under poiId, so printing for poiId + 1 finds no local config and
        // throws with that message.
        Exception otherPoi = assertThrows(Exception.class, () -> printers.printRun("小票", sn, "SUNMI", poiId + 1));
        assertEquals("打印配置不存在", otherPoi.getMessage());

        String offline = "JB" + DubboCaller.newId();
        // This device was never bound, and the test expects the error to report its status of -1.
        Exception notBound = assertThrows(Exception.class, () -> printers.printRun("小票", offline, "JIABO", poiId));
        assertEquals("设备状态:-1", notBound.getMessage());
    }

    @Test
    void devicesOfAPoiWithTheirStatus() {
        BaseCloudPrinterService printers = service(BaseCloudPrinterService.class);
        BasePrinterConfigService configs = service(BasePrinterConfigService.class);
        long poiId = DubboCaller.newId();
        String online = "JB" + DubboCaller.newId();
        String offline = "JB" + DubboCaller.newId();
        printers.addDev(device("JIABO", online, "在线", poiId));
        jdbc.update("insert into printer_config(view_id,brand_id,brand_code,deviceid,name,poi_id) values(?,3,'JIABO',?,'离线',?)", offline, offline, poiId);
        // This row belongs to the next poi and must be left out of the list for poiId.
        jdbc.update("insert into printer_config(view_id,brand_id,brand_code,deviceid,name,poi_id) values(?,3,'JIABO',?,'别店',?)", offline + "x", offline + "x", poiId + 1);

        List<PrinterConfigVo> devices = configs.selectForDeviceListByPoi(poiId);
        // The test expects devices back in insertion order, and status is a parallel field: "1"
        // for the cloud-bound device and "-1" for the one inserted directly.
        assertEquals(Arrays.asList(online, offline), devices.stream().map(PrinterConfigVo::getDeviceid).collect(Collectors.toList()));
        assertEquals(Arrays.asList("1", "-1"), devices.stream().map(PrinterConfigVo::getStatus).collect(Collectors.toList()));
        assertEquals("离线", configs.selectForDevice(offline).getName());
        // An unknown device id yields null rather than an exception.
        assertNull(configs.selectForDevice(offline + "y"));
        assertTrue(configs.selectForDeviceListByPoi(DubboCaller.newId()).isEmpty());
    }

    /**
     * Inserts a print template straight into the table and returns its new view_id, so channels
     * can point at it.
     */
    private String template(long poiId, int type, String name) {
        String viewId = String.valueOf(DubboCaller.newId());
        jdbc.update("insert into print_template(view_id,poi_id,name,type) values(?,?,?,?)", viewId, poiId, name, type);
        return viewId;
    }

    private static PrintChannelDto channel(String viewId, long poiId, String name, String templateViewId, String deviceID) {
        PrintChannelDto dto = new PrintChannelDto();
        dto.setViewId(viewId);
        dto.setPoiId(poiId);
        dto.setName(name);
        dto.setTemplateViewId(templateViewId);
        dto.setDeviceID(deviceID);
        return dto;
    }

    @Test
    void printChannelsSaveListWithDeviceStatusAndDelete() {
        BasePrintChannelService channels = service(BasePrintChannelService.class);
        long poiId = DubboCaller.newId();
        String jiabo = "JB" + DubboCaller.newId();
        service(BaseCloudPrinterService.class).addDev(device("JIABO", jiabo, "收银台", poiId));
        String receipt = template(poiId, 1, "顾客联");
        String kitchen = template(poiId, 2, "厨房联");
        // deviceID is a comma-separated list. "JBnone" has no config row, which exercises the
        // placeholder values checked further down.
        channels.insertSelective(channel(null, poiId, "前台", receipt, jiabo + ",JBnone"));
        channels.insertSelective(channel(null, poiId, "后厨", kitchen, jiabo));
        PrintChannel front = channels.selectByPoiIdAndName(poiId, "前台");
        // Passing an existing viewId makes insertSelective update that channel. The null template
        // and device leave the stored values unchanged, as the next assertion shows, while the
        // name changes, so the old name no longer finds it.
        channels.insertSelective(channel(front.getViewId(), poiId, "前台改", null, null));
        assertEquals(receipt, channels.selectByViewId(Long.valueOf(front.getViewId())).getTemplateViewId());
        assertNull(channels.selectByPoiIdAndName(poiId, "前台"));

        // The second argument is a comma-separated list of template types; "1,2" covers both
        // templates created above.
        List<PrintChannelVo> list = channels.printChannelList(poiId, "1,2");
        assertEquals(Arrays.asList("前台改", "后厨"), list.stream().map(PrintChannelVo::getName).collect(Collectors.toList()));
        PrintChannelVo first = list.get(0);
        // Device name, status and brand are parallel lists in deviceID order. The unknown second
        // device gets " " as its name and brand and "0" as its status.
        assertEquals(Arrays.asList("收银台", " "), first.getDeviceName());
        assertEquals(Arrays.asList("1", "0"), first.getStatus());
        assertEquals(Arrays.asList("JIABO", " "), first.getBrandCode());
        assertEquals(1, channels.printChannelList(poiId, "2").size());
        assertEquals("厨房联", channels.printChannelListTemplateType(poiId, 2).getTemplateName());
        // No template of type 3 exists for this poi, so the lookup returns null.
        assertNull(channels.printChannelListTemplateType(poiId, 3));

        long otherPoi = DubboCaller.newId();
        channels.insertSelective(channel(null, otherPoi, "前台", template(otherPoi, 1, "顾客联"), jiabo));
        // The results follow the order of the poi id list, one type-1 channel per poi, and an
        // empty poi list gives an empty result.
        List<PrintChannelVo> receipts = channels.getPrintChannelListByPoiIdListAndType(Arrays.asList(poiId, otherPoi), 1);
        assertEquals(Arrays.asList(poiId, otherPoi), receipts.stream().map(PrintChannelVo::getPoiId).collect(Collectors.toList()));
        assertTrue(channels.getPrintChannelListByPoiIdListAndType(Collections.emptyList(), 1).isEmpty());

        channels.delByViewId(front.getViewId());
        assertNull(channels.selectByViewId(Long.valueOf(front.getViewId())));
        // After the delete only the kitchen channel remains for this poi.
        assertEquals(1, channels.printChannelList(poiId, "1,2").size());
    }
}
