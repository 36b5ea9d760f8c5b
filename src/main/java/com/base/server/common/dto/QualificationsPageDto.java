/*
 * Fields of the qualification warning list, used both as the filter and as a list row. It covers
 * the class, type, store, code, validity dates, a term text, a day count in endDays and a
 * warnStatus code.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 资质预警列表的筛选条件和列表项
 **/
@Data
public class QualificationsPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Integer qualificationsClass;
    private String qualificationsTypeId;
    private String qualificationsTypeName;
    private Long poiId;
    private String poiName;
    private String qualificationsCode;
    private Integer isLongTerm;
    private Date startTime;
    private Date endTime;
    private String qualificationsTerm;
    private Long endDays;
    private Integer warnStatus;
}
