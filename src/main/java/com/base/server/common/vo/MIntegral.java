/*
 * Pairs an Integer state with a list of MIntegralVo rules. Lombok adds no-arg and all-args
 * constructors, in field order state then list.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 积分规则列表及积分总开关状态
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MIntegral implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer state;
    private List<MIntegralVo> integralRuleList;
}
