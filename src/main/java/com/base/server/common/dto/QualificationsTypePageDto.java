/*
 * Row of the qualification type page, with the code, name, status, an isSystem flag and
 * timestamps.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 资质类别分页列表项
 **/
@Data
public class QualificationsTypePageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String qualificationsTypeId;
    private String qualificationsTypeName;
    private Integer qualificationsTypeStatus;
    /**
     * isSystem is an Integer flag whose values are set by the code that fills it.
     */
    private Integer isSystem;
    private Date createTime;
    private Date updateTime;
}
