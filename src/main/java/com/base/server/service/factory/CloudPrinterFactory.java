/*
 * Finds the CloudPrinter implementation for a brand value. The brand is turned into its
 * BrandTypeEnum display text, and that text is the key into the injected printer map.
 */
package com.base.server.service.factory;

import com.base.server.common.enums.BrandTypeEnum;
import com.base.server.common.factory.CloudPrinter;
import com.base.server.common.factory.CloudPrinterFactoryService;

import java.io.Serializable;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description：云打印厂商服务 工厂
 */

@Component
@DubboService
public class CloudPrinterFactory implements CloudPrinterFactoryService, Serializable {
    /**
     * Spring fills this with every CloudPrinter bean, keyed by bean name.
     */
    @Autowired
    private Map<String, CloudPrinter> cloudPrinterMap;

    @Override
    public CloudPrinter getCloudPrinterBrand(String brand) {
        String beanName = BrandTypeEnum.getByValue(brand).getDisplay();
        // Returns null when no bean is registered under that display text.
        return cloudPrinterMap.get(beanName);
    }

}
