/*
 * Filter and paging input for the key-customer list: name and category filters plus pageNo and
 * pageSize.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 大客户列表查询条件
 **/
@Data
public class KeyCustomersDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String customerName;
    private String customerCategory;
    private Integer pageNo;
    private Integer pageSize;
}
