/*
 * Page of import records with page number, size and rows, plus a QualificationsImportNumDto of
 * total, success and failed counts. @AllArgsConstructor takes the fields in declaration order.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 导入记录分页：页码、每页条数、当前页数据和各状态条数
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;
    private Integer pageSize;
    private List<T> list;
    private QualificationsImportNumDto count;
}
