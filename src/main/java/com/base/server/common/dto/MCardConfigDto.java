/*
 * Membership card configuration of a tenant. It holds images for several displays, the card type,
 * name, instructions, scope, recharge value, a URL and timestamps.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员卡配置
 **/
@Data
public class MCardConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private String choiceVipImg;
    private String vipImg;
    private String orderVipImg;
    private Integer cardType;
    private String instructions;
    private Integer recharge;
    private String cardName;
    private Integer scope;
    private String url;
    private Date createTime;
    private Date updateTime;
}
