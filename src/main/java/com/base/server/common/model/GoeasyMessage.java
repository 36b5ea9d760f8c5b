/*
 * Serializable Lombok record of one pushed message: its title and content, the channel and
 * platform it went to, an error reason and params, the related order, shop and tenant, a read flag
 * and a grade.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 消息推送记录
 **/
@Data
public class GoeasyMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String title;
    private String content;
    private String channel;
    private String errorReason;
    private String params;
    private Integer type;
    private String orderViewId;
    private Long shopId;
    private Long tenantId;
    private Integer ifRead;
    private String messagePlatform;
    private Integer grade;
}
