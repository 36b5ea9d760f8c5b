/*
 * One page of KeyCustomersVo rows together with a Long total, both plain Lombok-generated
 * accessors.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 大客户分页列表
 **/
@Data
public class KeyCustomersListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<KeyCustomersVo> list;
    private Long total;
}
