/*
 * Paged result of rows plus page index, size, total and page count. It can be built full, or with
 * only the rows and total.
 */
package com.base.server.common.constants;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 分页结果：当前页数据、页码、每页条数、总条数和总页数
 */
@Data
@NoArgsConstructor
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> list;
    private Integer pageIndex;
    private Integer pageSize;
    private Long total;
    private Integer pages;

    /**
     * Leaves pageIndex, pageSize and pages null, so a caller reading them must handle null.
     */
    public PageResult(List<T> list, Long total) {
        this.list = list;
        this.total = total;
    }

    public PageResult(List<T> list, Integer pageIndex, Integer pageSize, Long total, Integer pages) {
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.total = total;
        this.pages = pages;
    }
}
