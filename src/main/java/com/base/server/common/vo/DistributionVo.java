/*
 * A single label with an Integer count value, as one item of a distribution.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 分布统计项（名称与数量）
 **/
@Data
public class DistributionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Integer value;
}
