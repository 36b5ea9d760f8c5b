/*
 * Declares cloud printer calls keyed by brand code and device id: binding and unbinding return
 * Result, while status and printing return a String.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;

/**
 * @description: 云打印：按厂商绑定、查询状态、解绑设备和打印
 */
public interface BaseCloudPrinterService {

    Result addDev(PrinterConfigDto printerConfigDto);

    String printStatus(String brandCode, String deviceID);

    Result delDev(PrinterConfigDto printerConfigDto);

    String printRun(String printContent, String deviceID, String brandCode, Long poiId) throws Exception;
}
