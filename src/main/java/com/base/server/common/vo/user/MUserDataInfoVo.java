/*
 * Stored member dashboard figures for one tenant and poi: total and new member counts plus when
 * they were last updated.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员看板数据
 **/
@Data
public class MUserDataInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long poiId;
    private Long totalUserNum;
    private Long newUserNum;
    private Date updateTime;
}
