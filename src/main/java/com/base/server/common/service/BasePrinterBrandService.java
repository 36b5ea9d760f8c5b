/*
 * Declares a single call that returns all printer brands as a raw, untyped Map.
 */
package com.base.server.common.service;

import java.util.Map;

/**
 * @description: 打印机厂商及其绑定参数
 */
public interface BasePrinterBrandService {

    Map printerBrandAll();
}
