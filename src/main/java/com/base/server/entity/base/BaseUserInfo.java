package com.base.server.entity.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员资料：每次保存新增一条，旧的置为无效
 **/
@Data
public class BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private Long tenantId;
    private Long shopId;
    private Long poiId;
    private Long channelId;
    private String name;
    private String nickName;
    private String phone;
    private String avatar;
    private Integer gender;
    private String modifier;
    private Integer modifierType;
    private Integer modifyType;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
