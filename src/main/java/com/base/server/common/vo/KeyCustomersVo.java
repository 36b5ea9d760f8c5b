/*
 * Holds one key customer's descriptive fields, mostly strings, with tenant, code and view id.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * @description: 大客户
 **/
@Data
public class KeyCustomersVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private String customerCode;
    private String customerName;
    private String customerPersonCharge;
    private String customerCategory;
    private String enterpriseCity;
    private String credentialsType;
    private String backName;
    private String payType;
    private String paymentType;
    private String agreementGoods;
    private String goodsType;
    private String attachment;
    /**
     * Independent of the attachment string above; nothing in this class keeps the two consistent.
     */
    private List<Map<String, String>> attachmentList;
    private String shopIds;
    /**
     * Independent of the shopIds string and of shopNum; each is set on its own.
     */
    private List<ShopCityVo> cityShopList;
    private Integer shopNum;
    /**
     * Held as a Long rather than a Date.
     */
    private Long createDate;
}
