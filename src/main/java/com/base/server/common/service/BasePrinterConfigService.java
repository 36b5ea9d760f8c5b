/*
 * Declares printer configuration lookups: view objects for the devices of a POI, and one
 * PrinterConfig by device id.
 */
package com.base.server.common.service;

import com.base.server.common.model.PrinterConfig;
import com.base.server.common.vo.PrinterConfigVo;

import java.util.List;

/**
 * @description: 门店打印机配置
 */
public interface BasePrinterConfigService {

    List<PrinterConfigVo> selectForDeviceListByPoi(Long poiId);

    PrinterConfig selectForDevice(String deviceId);
}
