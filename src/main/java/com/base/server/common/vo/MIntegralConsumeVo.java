/*
 * One points change record with its source, business id and type, a BigDecimal amount and Long
 * points. freezeDate is a String, while createTime is a Date.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 积分变动记录
 **/
@Data
public class MIntegralConsumeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Integer businessSource;
    private String businessId;
    private Integer businessType;
    private BigDecimal consumeAmount;
    private Long points;
    private String freezeDate;
    private Date createTime;
}
