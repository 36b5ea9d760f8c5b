/*
 * Shop id and name, with city and channel each stored as an Integer code.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 网点(按城市、渠道分组查询)
 **/
@Data
public class ShopAllVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Integer city;
    private Integer channelId;
}
