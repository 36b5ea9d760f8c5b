/*
 * Member record: numeric id with string viewId and userCode, owning tenant, channel, shop and poi,
 * name, nickname, phone, avatar, coded gender and status, and creation time.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员
 **/
@Data
public class MUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String userCode;
    private Long tenantId;
    private Long channelId;
    private Long shopId;
    private Long poiId;
    private String name;
    private String nickName;
    private String phone;
    private String avatar;
    private Integer gender;
    private Integer status;
    private Date createTime;
}
