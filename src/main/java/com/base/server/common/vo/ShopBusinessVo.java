/*
 * Business settings: weeks and runtime as strings, Integer orderSetting, selfMention,
 * deliverySwitch and selfMentionLimit fields, and the earliest send and pick times as strings.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺营业配置
 **/
@Data
public class ShopBusinessVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String weeks;
    private Integer orderSetting;
    private String runtime;
    private Integer selfMention;
    private Integer deliverySwitch;
    private Integer selfMentionLimit;
    private String earliestSendTime;
    private String pickTime;
}
