/*
 * Implements the cloud printer contract for one printer brand, registered as the Spring bean
 * jiabo_brand. It sends each command through JIABOUtil.pushToPrinter and reads the code and msg
 * fields of the JSON reply. Adding or deleting a device changes the local printer configuration
 * table only after the remote call reports success, so the table tracks the remote device list.
 * printRun calls printStatus first and sends content only when the device reports online.
 */
package com.base.server.factory.print;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.factory.CloudPrinter;
import com.base.server.common.model.PrinterConfig;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.PrinterConfigMapper;
import com.base.server.utils.JIABOUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description JIABO打印机打印
 */
@Component("jiabo_brand")
public class JIABOPrinnt implements CloudPrinter, Serializable {
    private static final Logger log = LoggerFactory.getLogger(JIABOPrinnt.class);

    /**
     * Mapper for the local printer configuration table; addDev inserts rows into it and delDev
     * removes them.
     */
    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    @Override
    public Result addDev(PrinterConfigDto printerConfigDto) {
        String deviceid = printerConfigDto.getDeviceid();
        Map<String, String> params = new HashMap<>();
        params.put("devName", printerConfigDto.getName());
        params.put("grpID", "");
        String result = JIABOUtil.pushToPrinter("adddev", deviceid, params);
        JSONObject jsonObject = JSONObject.parseObject(result);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // A PrinterConfig row is inserted only when both code 1 and the exact success message
        // match; the team field reuses the POI id as a string.
        if (1 == jsonObject.getInteger("code") && "添加成功".equals(jsonObject.getString("msg"))) {
            PrinterConfig printerConfig = new PrinterConfig();
            printerConfig.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
            printerConfig.setBrandId(Long.valueOf(printerConfigDto.getBrandId()));
            printerConfig.setDeviceid(printerConfigDto.getDeviceid());
            printerConfig.setName(printerConfigDto.getName());
            printerConfig.setPoiId(printerConfigDto.getPoiId());
            printerConfig.setTeam(String.valueOf(printerConfigDto.getPoiId()));
            printerConfig.setBrandCode(printerConfigDto.getBrandCode());
            printerConfigMapper.insertSelective(printerConfig);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "绑定成功");
        } else if (-5 ==jsonObject.getInteger("code") && "设备编号已存在".equals(jsonObject.getString("msg"))) {
            // A duplicate device number (code -5) is returned to the caller as sub_code and
            // sub_msg. Every other reply falls through to a generic error with sub_code 500.
            resultMap.put("sub_code", jsonObject.getInteger("code"));
            resultMap.put("sub_msg", jsonObject.getString("msg"));
            return new Result(ReturnCodeEnum.ERROR, resultMap);
        }
        resultMap.put("sub_code", "500");
        resultMap.put("sub_msg", "请求异常");
        return new Result(ReturnCodeEnum.ERROR, resultMap);
    }

    @Override
    public String printStatus(String deviceID) {
        Map<String, String> params = new HashMap<>();
        String result = JIABOUtil.pushToPrinter("getStatus", deviceID, params);
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (1 == jsonObject.getInteger("code") && "查询成功".equals(jsonObject.getString("msg"))) {
            // Only the first status entry is read. An online value of 1 gives "1" and any other
            // value gives "-1", while a failed query returns the ERROR code as a string.
            JSONArray statusList = jsonObject.getJSONArray("statusList");
            JSONObject statusJson = (JSONObject) statusList.get(0);
            Integer online = statusJson.getInteger("online");
            if (online != 1) {
                return "-1";
            } else {
                return String.valueOf(1);
            }
        }
        return String.valueOf(ReturnCodeEnum.ERROR.getValue());
    }

    @Override
    public Result delDev(PrinterConfigDto printerConfigDto) {
        String deviceid = printerConfigDto.getDeviceid();
        Map<String, String> params = new HashMap<>();
        String result = JIABOUtil.pushToPrinter("deldev", deviceid, params);
        JSONObject jsonObject = JSONObject.parseObject(result);
        // The local row is removed by device id only when the remote delete succeeds, so a failed
        // remote call leaves the table unchanged.
        if (1 == jsonObject.getInteger("code") && "删除成功".equals(jsonObject.getString("msg"))) {
            printerConfigMapper.delByDeviceid(deviceid);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "删除成功");
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(), "删除失败");
    }

    @Override
    public String printRun(String printContent, String deviceID, Long poiId) throws Exception {

        // Content is sent only when printStatus returns "1". Any other result, including the error
        // code, raises an exception that carries the status in its message.
        String printStatus = printStatus(deviceID);
        if (printStatus.equals("1")) {
            Map<String, String> params = new HashMap<String, String>();
            // charset and mode go to the sendMsg command as fixed values, and the raw reply string
            // is returned to the caller without being parsed.
            params.put("charset", "1");
            params.put("mode", "3");
            params.put("msgDetail", printContent);
            return JIABOUtil.pushToPrinter("sendMsg", deviceID, params);
        }
        log.error("设备状态异常{}", printStatus);
        throw new Exception("设备状态:" + printStatus);
    }
}
