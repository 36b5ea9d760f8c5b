/*
 * One change record for a customer, keyed by the customersViewId string. It holds the Integer
 * type, the changed columns with their names, the old and new values as strings, and the admin id,
 * admin name and creation Date.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 大客户修改日志
 **/
@Data
public class KeyCustomersLogVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String customersViewId;
    private Integer type;
    private String updateColumns;
    private String updateColumnsName;
    private String oldValue;
    private String newValue;
    private Long adminUserId;
    private String adminUser;
    private Date createTime;
}
