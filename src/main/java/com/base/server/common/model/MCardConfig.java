/*
 * Serializable Lombok record of a tenant's membership card settings: card name and type, three
 * image fields, instructions, a recharge flag, scope, a URL, status and timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员卡配置
 **/
@Data
public class MCardConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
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
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
