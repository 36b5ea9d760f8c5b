/*
 * Tenant type codes and their names; the static block builds valueMap, so getDisplayByValue can
 * turn a stored type into its name.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 商户类型（tenant.type）
 */
public enum TenantTypeEnum {

    ENTERPRISE(1, "企业"),
    INDIVIDUAL(2, "个体工商户");

    private Integer value;
    private String display;

    private static Map<Integer, TenantTypeEnum> valueMap = new HashMap<>();

    static {
        for (TenantTypeEnum e : TenantTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    TenantTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * 类型名称，未知类型为 null
     */
    public static String getDisplayByValue(Integer value) {
        // For example, 2 gives 个体工商户 and 3 gives null. Because the key is a boxed Integer, a null
        // type also yields null instead of throwing.
        TenantTypeEnum result = valueMap.get(value);
        return result == null ? null : result.display;
    }
}
