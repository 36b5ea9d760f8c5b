/*
 * Holds one page of results built either from plain counts or from a PageHelper PageInfo. Lombok
 * @Data supplies the accessors, and the no-args constructor allows an empty instance to be filled
 * through setters.
 */
package com.base.server.common.constants;

import com.github.pagehelper.PageInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 分页数据：页码、每页条数、总条数、总页数和当前页数据
 */
@Data
@NoArgsConstructor
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;
    private Integer pageSize;
    private Long total;
    private Integer pages;
    private List<T> list;

    /**
     * Leaves pageNum and pageSize null and widens the int total to Long.
     */
    public Page(int total, int pages, List<T> list) {
        this.total = (long) total;
        this.pages = pages;
        this.list = list;
    }

    /**
     * total 为空时取 pageInfo 的总条数
     */
    public Page(Integer pageNum, Integer pageSize, List<T> list, Long total, PageInfo<?> pageInfo) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.list = list;
        // An explicit total wins: with total 120 and a PageInfo reporting 37, 120 is kept. The
        // next line reads pages from pageInfo in every case, so pageInfo must not be null even
        // when total is given.
        this.total = total != null ? total : pageInfo.getTotal();
        this.pages = pageInfo.getPages();
    }
}
