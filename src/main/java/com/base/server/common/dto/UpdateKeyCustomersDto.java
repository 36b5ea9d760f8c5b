/*
 * Describes one field change on a key customer: which column, its display name, the old and new
 * values as text, and the admin who made it.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 大客户单个字段修改：修改的字段、前后值与操作人
 **/
@Data
public class UpdateKeyCustomersDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String viewId;
    private Integer type;
    private String updateColumns;
    private String updateColumnsName;
    private String oldValue;
    private String newValue;
    private Long adminUserId;
    private String adminUser;
}
