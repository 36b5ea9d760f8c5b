/*
 * A qualification type of a tenant with status and audit fields. Status 1 means enabled and 2
 * means disabled.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 资质类别：qualificationsTypeStatus 1 启用、2 禁用
 **/
@Data
public class QualificationsTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long tenantId;
    /**
     * qualificationsTypeId is a String code, separate from the numeric id and viewId.
     */
    private String qualificationsTypeId;
    private String qualificationsTypeName;
    private Integer qualificationsTypeStatus;
    private Long createUser;
    private Long updateUser;
    private Date createTime;
    private Date updateTime;
}
