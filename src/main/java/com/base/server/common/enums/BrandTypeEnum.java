/*
 * Resolves a cloud printer brand code to its constant through a map built once in the static
 * block; getDisplay then gives that brand's implementation bean name.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 云打印机厂商：value为厂商编码，display为其打印实现的bean名称
 */
public enum BrandTypeEnum {

    SUNMI("SUNMI", "sunmi_brand"),
    JIABO("JIABO", "jiabo_brand");

    private String value;
    private String display;

    private static Map<String, BrandTypeEnum> valueMap = new HashMap<>();

    static {
        for (BrandTypeEnum e : BrandTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    BrandTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * The lookup is case-sensitive: "SUNMI" gives SUNMI, but "sunmi" gives null.
     */
    public static BrandTypeEnum getByValue(String value) {
        return valueMap.get(value);
    }
}
