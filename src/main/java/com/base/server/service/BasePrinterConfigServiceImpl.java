/*
 * Reads a store's printer configurations and asks the cloud printer service for each printer's
 * live status before returning them; lookup of a single device goes straight to the mapper without
 * a status query.
 */
package com.base.server.service;

import com.base.server.common.model.PrinterConfig;
import com.base.server.common.service.BaseCloudPrinterService;
import com.base.server.common.service.BasePrinterConfigService;
import com.base.server.common.vo.PrinterConfigVo;
import com.base.server.dao.mapper.PrinterConfigMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BasePrinterConfigServiceImpl implements BasePrinterConfigService {

    private static final Logger log = LoggerFactory.getLogger(BasePrinterConfigServiceImpl.class);
    @Autowired
    private PrinterConfigMapper printerConfigMapper;

    @Autowired
    private BaseCloudPrinterService baseCloudPrinterService;

    /**
     * 根据门店查询所有打印机配置，并填充打印机状态
     *
     * @param poiId
     * @return
     */
    public List<PrinterConfigVo> selectForDeviceListByPoi(Long poiId) {
        // One remote status call is made per printer, so the time this takes grows with the number
        // of printers configured for the store.
        List<PrinterConfigVo> printerConfigVos = printerConfigMapper.selectForDeviceListByPoi(poiId);
            for (PrinterConfigVo printerConfigVo : printerConfigVos) {
                // Brand code and device id together identify the printer for the status query, and
                // the returned string is written onto the same VO that is returned.
                String printStatus = baseCloudPrinterService.printStatus(printerConfigVo.getBrandCode(),printerConfigVo.getDeviceid());
                printerConfigVo.setStatus(printStatus);
            }
        return printerConfigVos;
    }

    @Override
    public PrinterConfig selectForDevice(String deviceId) {
        return printerConfigMapper.selectByDeviceid(deviceId);
    }
}
