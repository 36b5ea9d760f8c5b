/*
 * One merchant or store qualification, holding certificate data, a validity window, a display flag
 * and audit fields. The codes used by its Integer fields are given in the class description.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 资质：qualificationsClass 1 商户资质、2 门店资质；isLongTerm 1 有期限、2 长期；isShow 1 展示、2 不展示
 **/
@Data
public class QualificationsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    /**
     * Applies to store qualifications, which have qualificationsClass 2; a class 1 qualification
     * belongs to the tenant.
     */
    private Long poiId;
    private Integer qualificationsClass;
    private String qualificationsTypeId;
    private String qualificationsTypeName;
    private String qualificationsPicture;
    private String qualificationsCode;
    private Integer isLongTerm;
    /**
     * startTime and endTime bound the validity when isLongTerm is 1.
     */
    private Date startTime;
    private Date endTime;
    private String businessScope;
    private String registrationAuthority;
    private Date issuanceTime;
    private Integer isShow;
    private Integer status;
    private Long createUser;
    private Long updateUser;
    private Date createTime;
    private Date updateTime;
}
