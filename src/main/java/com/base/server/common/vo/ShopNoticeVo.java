/*
 * Pairs a shop id with the text of that shop's notice.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺通知信息
 **/
@Data
public class ShopNoticeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopNotice;
}
