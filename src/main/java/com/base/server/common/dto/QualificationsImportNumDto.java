/*
 * Row counts of one import: total, success and failed.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 导入条数
 **/
@Data
public class QualificationsImportNumDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer totalNum;
    private Integer successNum;
    private Integer failedNum;
}
