/*
 * Implements the cloud printer contract for a second printer brand, registered as the Spring bean
 * sunmi_brand. It posts parameter maps to API paths through SUNMIUtils.pushToPrinter and treats
 * reply code 10000 as success. The printer's name serves as the shop_id for the add, unbind and
 * status calls. printStatus reads that name from the stored PrinterConfig, so status checks depend
 * on a row written by addDev. printRun needs a config row for the device and POI, and then a "1"
 * from printStatus, before it pushes content.
 */
package com.base.server.factory.print;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.factory.CloudPrinter;
import com.base.server.common.model.PrinterConfig;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.PrinterConfigMapper;
import com.base.server.utils.SUNMIUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description sunmi打印机打印
 */
@Component("sunmi_brand")
public class SUNMIPrint implements CloudPrinter, Serializable {

    private static final Logger log = LoggerFactory.getLogger(SUNMIPrint.class);

    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    @Override
    public Result addDev(PrinterConfigDto printerConfigDto) {
        Map<String, String> map = new HashMap<String, String>();
        // The configured name is sent as shop_id. printStatus reads the same value back from the
        // stored row, so the two must match.
        map.put("shop_id", printerConfigDto.getName());
        String result = SUNMIUtils.pushToPrinter(map, printerConfigDto.getDeviceid(), "/v1/printer/printerAdd");
        JSONObject jsonObject = JSONObject.parseObject(result);
        // Success needs both code 10000 and data equal to the string success. Only then is a local
        // PrinterConfig row inserted, with the POI id copied into team.
        if (jsonObject.getInteger("code") == 10000 && "success".equals(jsonObject.getString("data"))) {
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
        } else if(null != jsonObject.getJSONObject("data")){
            // When the reply carries a data object, it is logged and returned with the error
            // result so the caller sees the remote details. Otherwise a bare failure result is
            // returned.
            JSONObject errData = jsonObject.getJSONObject("data");
            log.error("sunmi绑定失败结果{}",errData.toJSONString());
            return new Result(ReturnCodeEnum.ERROR.getValue(), "绑定失败", errData);
        }else{
            return new Result(ReturnCodeEnum.ERROR.getValue(), "绑定失败");
        }
    }

    @Override
    public String printStatus(String deviceID) {
        // Requires a stored row for this device, written by addDev, because the row's name
        // supplies the shop_id for the query.
        PrinterConfig printerConfig = this.printerConfigMapper.selectByDeviceid(deviceID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", printerConfig.getName());
        // No device id is passed, so the query covers the whole shop. Any reply with code 10000
        // counts as online and yields "1"; every other reply yields "-1".
        String result = SUNMIUtils.pushToPrinter(params, null, "/v1/machine/queryBindMachine");
        JSONObject jsonObject = JSONObject.parseObject(result);
        log.info("查询店铺下已绑定设备状态结果{}", jsonObject);
        if (jsonObject.getInteger("code") == 10000) {
            return String.valueOf(1);
        } else {
            log.error("SUNMI打印失败原因{}", jsonObject.toJSONString());
            return "-1";
        }
    }

    @Override
    public Result delDev(PrinterConfigDto printerConfigDto) {
        String deviceid = printerConfigDto.getDeviceid();
        Map<String, String> map = new HashMap<String, String>();
        map.put("shop_id", printerConfigDto.getName());
        String result = SUNMIUtils.pushToPrinter(map, deviceid, "/v1/printer/printerUnBind");
        JSONObject jsonObject = JSONObject.parseObject(result);
        // Unbinding counts as done only with code 10000 and no data object, and only then is the
        // local row deleted. A data object in the reply is logged and returned as the error
        // detail.
        if (jsonObject.getInteger("code") == 10000&&null == jsonObject.getJSONObject("data")) {
            printerConfigMapper.delByDeviceid(deviceid);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "解绑成功");
        }else if(null != jsonObject.getJSONObject("data")){
            JSONObject errData = jsonObject.getJSONObject("data");
            log.error("sunmi解绑失败结果{}",errData.toJSONString());
            return new Result(ReturnCodeEnum.ERROR.getValue(), "解绑失败", errData);
        }else{
            return new Result(ReturnCodeEnum.ERROR.getValue(), "解绑失败");
        }
    }

    @Override
    public String printRun(String printContent, String deviceID, Long poiId) throws  Exception{
        // The device must be configured for this POI; a missing row fails before any remote call
        // is made.
        PrinterConfig printerConfig = this.printerConfigMapper.selectByDeviceidAndPoi(deviceID, poiId);
        if (null == printerConfig) {
            throw new Exception("打印配置不存在");
        }
        String printStatus = this.printStatus(deviceID);
        if (printStatus.equals("1")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pushId", UniqueKeyGenerator.generateViewId().toString());   //唯一编号
            map.put("voiceCnt", "1");  //小票语音播报文字，不播报传0
            map.put("voice", "订单来了");
            map.put("orderCnt", "1");  //  调用打印次数
            map.put("orderType", "1"); // 数据返回方式 - 1 正常 2 异常【未出纸/开盖等】
            map.put("orderData", printContent);
            // The raw reply string is returned without parsing, so the caller must interpret it.
            return SUNMIUtils.pushToPrinter(map, deviceID, "/v1/printer/pushContent");
        } else {
            log.error("设备状态异常{}", printStatus);
            throw new Exception("设备状态:"+printStatus);
        }

    }

}
