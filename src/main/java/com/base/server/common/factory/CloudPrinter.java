/*
 * Contract each cloud printer brand implements: bind and unbind a device from a PrinterConfigDto,
 * query a device's status, and print content to a device id.
 */
package com.base.server.common.factory;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;

/**
 * @description: 云打印机厂商：绑定、状态、解绑、打印
 */
public interface CloudPrinter {

    Result addDev(PrinterConfigDto printerConfigDto);

    String printStatus(String deviceID);

    Result delDev(PrinterConfigDto printerConfigDto);

    /**
     * Only printRun declares a checked exception, so its callers must handle print failures.
     */
    String printRun(String printContent, String deviceID, Long poiId) throws Exception;
}
