/*
 * The two member counts of MUserDataInfoVo without its ids or update time.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员看板指标：会员总数和当日新增数
 **/
@Data
public class MUserDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long totalUserNum;
    private Long newUserNum;
}
