/*
 * Paged filter for shop-channel rows; each list narrows the result by shops, channels or poi ids.
 * Channel ids are Integers, the same type as ChannelEnum values.
 */
package com.base.server.common.dto.business;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 网点渠道分页查询条件
 **/
@Data
public class AdminShopChannelReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNo;
    private Integer pageSize;
    private List<Long> shopIds;
    private List<Integer> channelIds;
    private List<Long> poiIds;
}
