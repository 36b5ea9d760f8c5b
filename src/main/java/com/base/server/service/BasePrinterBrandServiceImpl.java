/*
 * Returns every printer brand together with each brand's parameter rows, keyed by brand code,
 * packed into one map for the caller.
 */
package com.base.server.service;

import com.base.server.common.model.PrinterBrand;
import com.base.server.common.service.BasePrinterBrandService;
import com.base.server.dao.mapper.PrinterBrandMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 品牌
 *
 */
@DubboService
public class BasePrinterBrandServiceImpl implements BasePrinterBrandService {

    private static final Logger log = LoggerFactory.getLogger(BasePrinterBrandServiceImpl.class);

    @Autowired
    private PrinterBrandMapper printerBrandMapper;

    /**
     * 品牌参数
     *
     * @return
     */
    @Override
    public Map printerBrandAll() {
        List<PrinterBrand> brands = printerBrandMapper.brandAll();
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        // One probe object serves as the query filter for every brand; only brandCode is set on
        // it, and it is changed before each query.
        PrinterBrand printerBrand = new PrinterBrand();
        for (PrinterBrand brand : brands) {
            printerBrand.setBrandCode(brand.getBrandCode());
            List<PrinterBrand> printerBrands = printerBrandMapper.printerBrandAll(printerBrand);
            // Brands that share a code overwrite each other's entry, so param holds one list per
            // distinct code.
            param.put(brand.getBrandCode(), printerBrands);
        }
        // The caller reads two keys: "brands" with the full brand list and "param" mapping brand
        // code to that brand's parameter list.
        result.put("brands", brands);
        result.put("param", param);
        return result;
    }
}
