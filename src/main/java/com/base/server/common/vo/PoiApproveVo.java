/*
 * One poi row with city, address, phone, Integer type and status codes and a creation Date; Lombok
 * generates accessors, equals and hashCode.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店审批列表项
 **/
@Data
public class PoiApproveVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer cityId;
    private String cityName;
    private String address;
    private String phone;
    private Integer type;
    private Integer status;
    private Date createTime;
}
