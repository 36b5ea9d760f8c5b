/*
 * Delivery settings: appointment time and self-pickup limit as Integers, radius as a Double, and
 * three BigDecimal amounts for the starting price, delivery price and free-delivery threshold.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 店铺配送配置
 **/
@Data
public class ShopDeliverVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer appointmentTime;
    private Integer selfMentionLimit;
    private Double deliveryRadius;
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private BigDecimal freeDeliveryThreshold;
    /**
     * selfMention and deliverySwitch are Integers, so either may be null when unset.
     */
    private Integer selfMention;
    private Integer deliverySwitch;
}
