/*
 * One row of the store qualifications page: the store, its count of qualifications, and the
 * recently expired qualification together with its time.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店资质分页列表项
 **/
@Data
public class PoiQualificationsPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer qualificationsNum;
    private Date recentlyExpiredTime;
    private String recentlyExpiredQualifications;
}
