/*
 * Serializable Lombok record of a channel shop. On top of BaseEntity's id, status and timestamps,
 * it adds contact and location details, channel login and parameters, and many order, printing,
 * delivery and inventory settings. Because of @EqualsAndHashCode(callSuper = true), equals and
 * hashCode also compare the inherited fields, so two shops that differ only in id or updateTime
 * are unequal.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 渠道网店
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class Shop extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String name;
    private Integer city;
    private String phone;
    private String address;
    private String runtime;
    private String description;
    private Integer type;
    private Long tenantId;
    /**
     * Coordinates are Strings here, unlike LbsEntity's Doubles.
     */
    private String lon;
    private String lat;
    private Integer channelId;
    private String username;
    private String password;
    private String requestParam;
    private String channelShopId;
    private Long poiId;
    private Integer needPos;
    private Integer paramEffective;
    private Integer deductPoint;
    private Integer orderConfirm;
    private Integer orderPrint;
    private Integer financeType;
    private Integer printerCount;
    private String autoTime;
    private Integer orderDispatch;
    private Integer isPopup;
    private String weeks;
    private String miniProgramsMa;
    private String shopImage;
    private Double deliveryRadius;
    private Integer selfMentionLimit;
    /**
     * Delivery amounts are BigDecimal; compare them with compareTo, since equals also checks
     * scale.
     */
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private BigDecimal freeDeliveryThreshold;
    private Integer selfMention;
    private Integer preOrderSetting;
    private Integer appointmentTime;
    private Double orderTimeLimit;
    private String shopNotice;
    private Integer isPrint;
    private String properties;
    private Integer inventoryModel;
    private String earliestSendTime;
    private String pickTime;
    private Integer deliverySwitch;
}
