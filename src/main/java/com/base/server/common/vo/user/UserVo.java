/*
 * User account summary with id, string viewId, name, phone, tenant, an Integer channelId and a
 * coded type.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 用户
 **/
@Data
public class UserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String userName;
    private String phone;
    private Long tenantId;
    private Integer channelId;
    private Integer type;
}
