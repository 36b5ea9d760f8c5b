/*
 * Serializable Lombok record of a city: its names, several codes, a picture URL, and a map held as
 * a JSON string that callers must parse themselves.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 城市
 **/
@Data
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String englishName;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String ddCode;
    private String pictureUrl;
    private String cityCode;
    private String cityMapJson;
}
