/*
 * Serializable Lombok record holding one tenant's Douyin client key and client secret, with
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 抖音账号
 **/
@Data
public class DouYinAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long tenantId;
    private String clientKey;
    private String clientSecret;
    private Date createTime;
    private Date updateTime;
}
