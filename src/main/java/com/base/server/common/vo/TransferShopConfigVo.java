/*
 * One shop's transfer row per channel, with the target shop ids and their names each kept as a
 * single string.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店下各渠道店铺的转单设置
 **/
@Data
public class TransferShopConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private Integer channelId;
    private String channelName;
    private String targetShopIds;
    private String targetShopNames;
}
