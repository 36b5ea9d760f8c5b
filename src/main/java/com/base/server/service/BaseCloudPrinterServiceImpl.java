/*
 * Routes cloud printer operations to a brand-specific implementation. Every method asks
 * CloudPrinterFactory for the handler matching a brand code and delegates the call to it. Adding,
 * removing, checking status and printing all follow this pattern. The brand code comes either from
 * the PrinterConfigDto or from a method argument.
 */
package com.base.server.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;
import com.base.server.common.service.BaseCloudPrinterService;
import com.base.server.dao.mapper.PrinterConfigMapper;
import com.base.server.service.factory.CloudPrinterFactory;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseCloudPrinterServiceImpl implements BaseCloudPrinterService {

    private static final Logger log = LoggerFactory.getLogger(BaseCloudPrinterServiceImpl.class);

    @Autowired
    private CloudPrinterFactory cloudPrinterFactory;

    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    @Override
    public Result addDev(PrinterConfigDto printerConfigDto) {
        return cloudPrinterFactory.getCloudPrinterBrand(printerConfigDto.getBrandCode()).addDev(printerConfigDto);
    }

    @Override
    public String printStatus(String brandCode, String deviceID) {
        return cloudPrinterFactory.getCloudPrinterBrand(brandCode).printStatus(deviceID);
    }

    @Override
    public Result delDev(PrinterConfigDto printerConfigDto) {
        return cloudPrinterFactory.getCloudPrinterBrand(printerConfigDto.getBrandCode()).delDev(printerConfigDto);
    }

    @Override
    public String printRun(String printContent,String deviceID,String brandCode,Long poiId) throws Exception {
        // Only the content, device id and poi id reach the handler, since the brand code is used
        // just to pick it. Any exception the handler throws propagates to the caller.
        return cloudPrinterFactory.getCloudPrinterBrand(brandCode).printRun(printContent,deviceID,poiId);
    }
}
