/*
 * Looks up the CloudPrinter implementation that matches a brand code string.
 */
package com.base.server.common.factory;

/**
 * @description: 按厂商编码取云打印机实现
 */
public interface CloudPrinterFactoryService {

    CloudPrinter getCloudPrinterBrand(String brand);
}
