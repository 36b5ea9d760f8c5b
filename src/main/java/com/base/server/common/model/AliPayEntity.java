/*
 * Serializable Lombok record of an Alipay payment setting, keyed by id and shop.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 支付宝支付配置（ali_pay）
 **/
@Data
public class AliPayEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long shopId;
}
