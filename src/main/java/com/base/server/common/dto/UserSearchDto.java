/*
 * One searchParam serves both name and phone matching; pageIndex and pageSize are boxed Integers
 * and can be null.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员查询条件：租户、渠道、姓名或手机号，分页
 **/
@Data
public class UserSearchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Long channelId;
    private String searchParam;
    private Integer pageIndex;
    private Integer pageSize;
}
