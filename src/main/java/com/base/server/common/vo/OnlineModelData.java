/*
 * Per-channel row: channel id, name and avatar string, with an Integer count and a BigDecimal
 * income.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 线上渠道经营数据
 **/
@Data
public class OnlineModelData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String channelName;
    private String channelAvatar;
    private Integer count;
    private BigDecimal income;
}
