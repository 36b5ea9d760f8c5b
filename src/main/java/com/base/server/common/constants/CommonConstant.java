package com.base.server.common.constants;

/**
 * @description: 公共常量
 */
public class CommonConstant {

    /**
     * 城市状态：正常
     */
    public static final Integer CITY_STATUS_NORMAL = 1;
}
