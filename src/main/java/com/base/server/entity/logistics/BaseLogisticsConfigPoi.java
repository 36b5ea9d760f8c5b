package com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 物流配置关联的门店
 **/
@Data
public class BaseLogisticsConfigPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long configId;
    private Long tenantId;
    private Long poiId;
    private String poiName;
    private String cityId;
    private String cityName;
    private String province;
    private String city;
    private String district;
    private String address;
    private String goodsWeight;
    private String tips;
    private String method;
    private String defaultLogistics;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
