package com.base.server.common.constants;

/**
 * @description: 公共常量
 */
public class CommonConstant {

    /**
     * 城市状态：正常
     */
    public static final Integer CITY_STATUS_NORMAL = 1;

    /**
     * 会员卡配置状态：正常
     */
    public static final Integer M_CARD_CONFIG_STATUS_NORMAL = 1;

    /**
     * 礼品卡分类状态：正常
     */
    public static final Integer GIFT_CARD_CLASSITY_NORMAL = 1;
}
