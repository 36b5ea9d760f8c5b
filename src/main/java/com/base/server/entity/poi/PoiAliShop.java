package com.base.server.entity.poi;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店与支付宝门店关联
 **/
@Data
public class PoiAliShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long poiId;
    private String shopId;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
