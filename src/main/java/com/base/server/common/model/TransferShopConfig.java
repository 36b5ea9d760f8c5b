/*
 * Serializable Lombok transfer rule that sends a source shop's orders to a target shop. The
 * all-args constructor takes the fields in declaration order, so reordering them breaks callers.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 店铺转单配置：源店铺的订单转给目标店铺
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TransferShopConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private Long sourcePoi;
    private Long sourceShop;
    private Long targetShop;
    private Integer tenantId;
}
