/*
 * Input for updating a shop's delivery settings: appointment time, radius, prices and switches.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 店铺配送配置修改
 **/
@Data
public class ShopDeliverDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer appointmentTime;
    private Integer selfMentionLimit;
    private Double deliveryRadius;
    /**
     * Money values use BigDecimal to avoid binary rounding, while the radius is a Double.
     */
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private BigDecimal freeDeliveryThreshold;
    private Integer selfMention;
    private Integer deliverySwitch;
}
