/*
 * City record with its display names, status, codes and picture URL.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市
 **/
@Data
public class CityDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String name;
    private String englishName;
    /**
     * A value of 1 matches CommonConstant.CITY_STATUS_NORMAL.
     */
    private Integer status;
    private String ddCode;
    private String pictureUrl;
    private String cityCode;
}
