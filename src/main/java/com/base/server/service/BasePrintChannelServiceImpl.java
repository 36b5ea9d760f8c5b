/*
 * Manages print channels for each Poi over Dubbo. One method inserts or updates a channel
 * depending on whether a viewId was given. The list method adds brand, name and live status for
 * each bound device. Device details come from PrinterConfigMapper and status from
 * BaseCloudPrinterService, one lookup each per device id. The remaining methods pass straight to
 * PrintChannelMapper.
 */
package com.base.server.service;

import com.base.server.common.dto.PrintChannelDto;
import com.base.server.common.model.PrintChannel;
import com.base.server.common.model.PrinterConfig;
import com.base.server.common.service.BaseCloudPrinterService;
import com.base.server.common.service.BasePrintChannelService;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.PrintChannelVo;
import com.base.server.dao.mapper.PrintChannelMapper;
import com.base.server.dao.mapper.PrinterConfigMapper;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BasePrintChannelServiceImpl implements BasePrintChannelService {
    private static final Logger log = LoggerFactory.getLogger(BasePrintChannelServiceImpl.class);

    @Autowired
    private PrintChannelMapper printChannelMapper;
    @Autowired
    private BaseCloudPrinterService baseCloudPrinterService;
    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    /**
     * A blank viewId means a new channel: the DTO's properties are copied, a fresh viewId is
     * generated and the record is inserted. Otherwise the copied record updates the existing
     * channel matched by its viewId.
     */
    public void insertSelective(PrintChannelDto printChannelDto) {
        String viewId = printChannelDto.getViewId();

        PrintChannel record = new PrintChannel();
        BeanUtils.copyProperties(printChannelDto, record);
        if (StringUtil.isBlank(viewId)){
            //添加
            record.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
            printChannelMapper.insertSelective(record);
        }else {
            //更新
            printChannelMapper.updateByViewIdSelective(record);

        }
    }

    /**
     * deviceID holds comma-separated ids. Each id adds exactly one entry to all three lists, so
     * index i of deviceName, status and brandCode describes the same device. An id with no printer
     * config for this Poi gets " " as brand and name and "0" as status, and no status call is
     * made. For example, "A,B" where only A is configured gives names [A's name, " "] and statuses
     * [A's live status, "0"].
     */
    public List<PrintChannelVo> printChannelList(Long poiId,String types) {
        List<PrintChannelVo> printChannelVos = printChannelMapper.printChannelList(poiId,types);
        //deviceName为打印设备名称；status为该deviceID打印设备的实时状态；brandCode为厂商编码；deviceID是某一打印渠道绑定的打印设备ID(多个用逗号隔开)

        for(PrintChannelVo printChannelVo:printChannelVos){
            String deviceIDs = printChannelVo.getDeviceID();
            String[] deviceIDList = deviceIDs.split(",");
            List<String> brandCodeList = new ArrayList<>();
            List<String> deviceNameList = new ArrayList<>();
            List<String> deviceStatusList = new ArrayList<>();
            for(String deviceID:deviceIDList){
                PrinterConfig printerConfig = printerConfigMapper.selectByDeviceidAndPoi(deviceID,poiId);
                if(null == printerConfig){
                    brandCodeList.add(" ");
                    deviceNameList.add(" ");
                    deviceStatusList.add("0");
                }else{
                    brandCodeList.add(printerConfig.getBrandCode());
                    deviceNameList.add(printerConfig.getName());
                    String printStatus = baseCloudPrinterService.printStatus(printerConfig.getBrandCode(), deviceID);
                    deviceStatusList.add(printStatus);
                }
            }
            printChannelVo.setDeviceName(deviceNameList);
            printChannelVo.setStatus(deviceStatusList);
            printChannelVo.setBrandCode(brandCodeList);
        }
        return printChannelVos;
    }

    public PrintChannelVo printChannelListTemplateType(Long poiId, Integer type) {
        return printChannelMapper.printChannelListTemplateType(poiId,type);
    }

    /**
     * A null or empty list returns an empty list without a query. Otherwise the ids are passed as
     * one comma-joined string, for example [3, 7] becomes "3,7".
     */
    public List<PrintChannelVo> getPrintChannelListByPoiIdListAndType(List<Long> poiIdList, Integer type) {
        if(CollectionUtils.isEmpty(poiIdList)){
            return new ArrayList<>();
        }
        String poiIds = Joiner.on(",").join(poiIdList);
        return printChannelMapper.getPrintChannelListByPoiIdsAndType(poiIds,type);

    }

    public void delByViewId(String viewId) {
        printChannelMapper.delByViewId(viewId);
    }

    public PrintChannel selectByViewId(Long viewId) {
        return printChannelMapper.selectByViewId(viewId);
    }

    public PrintChannel selectByPoiIdAndName(Long poiId, String name) {
        return printChannelMapper.selectByPoiIdAndName(poiId,name);
    }
}
