/*
 * Sales channel codes and their names. The codes are not contiguous, running 1 to 5 and then 18 to
 * 23, so they cannot serve as array indexes; valueMap, filled once in the static block, resolves
 * them instead.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 销售渠道
 */
public enum ChannelEnum {

    CHANNEL_MT(1, "美团外卖"),
    CHANNEL_ELMWM(2, "饿了么外卖"),
    CHANNEL_BDWM(3, "百度外卖"),
    CHANNEL_BD_WL(4, "百度物流"),
    CHANNEL_WAP(5, "美零电商"),
    CHANNEL_OFFLINE_SHOP(18, "线下门店"),
    CHANNEL_GYL(19, "供应链"),
    CHANNEL_TIANJIE(20, "天街"),
    CHANNEL_KB(21, "口碑"),
    CHANNEL_DYTG(22, "抖音团购"),
    CHANNEL_MTTG(23, "美团团购");

    private Integer value;
    private String display;

    private static Map<Integer, ChannelEnum> valueMap = new HashMap<>();

    static {
        for (ChannelEnum e : ChannelEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    ChannelEnum(Integer value, String display) {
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
     * Returns null for codes outside the list, such as 6 or 17. Integer keys compare by equals, so
     * any Integer with the value 18 finds CHANNEL_OFFLINE_SHOP.
     */
    public static ChannelEnum getByValue(Integer value) {
        return valueMap.get(value);
    }
}
