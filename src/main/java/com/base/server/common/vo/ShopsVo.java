/*
 * One entry of a shop list, linking a shop id and name to its poiId and channelId.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 网点列表项
 **/
@Data
public class ShopsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private Long poiId;
    private Integer channelId;
}
