package com.base.server.entity.logistics;

import com.base.server.common.model.BaseEntity;
import lombok.Data;

/**
 * 租户信息关联物流信息
 */
@Data
public class BaseLogisticsTenant extends BaseEntity {

    /**
     * 表id
     */
    private Long viewId;

    /**
     * 租户Id
     */
    private Long tenantId;

    /**
     * 租户名称
     */
    private String tenantName;

    /**
     * 店铺Id
     */
    private Long merchantId;

    /**
     * 店铺名称
     */
    private String merchantName;

    /**
     * 默认物流
     */
    private String defaultLogistics;
}
