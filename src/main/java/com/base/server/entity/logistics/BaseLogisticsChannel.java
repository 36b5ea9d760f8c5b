package com.base.server.entity.logistics;

import com.base.server.common.model.BaseEntity;
import lombok.Data;

/**
 * 物流信息
 */
@Data
public class BaseLogisticsChannel extends BaseEntity {

    /**
     * 表id
     */
    private Long viewId;


    /**
     * 租户Id
     */
    private Long tenantId;

    /**
     * 店铺Id
     */
    private Long merchantId;

    /**
     * 物流类型
     */
    private String logisticsType;

    /**
     * 物流渠道编码
     */
    private String channel;

    /**
     * 物流状态
     */
    private String logisticsStatus;

    /**
     * 物流渠道名称
     */
    private String channelName;

    /**
     * 物流渠道路径
     */
    private String iconUrl;
}
