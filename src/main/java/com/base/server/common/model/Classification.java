/*
 * Serializable Lombok record of a classification; parentId links each entry to its parent, forming
 * a tree, and type and status qualify it.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 类别
 **/
@Data
public class Classification implements Serializable {

    private static final long serialVersionUID = 1L;

    /** parent id of a top-level classification */
    public static final Long PARENT = 0L;

    private Long id;
    private String name;
    private Long parentId;
    private Integer status;
    private Integer type;
    private Date createTime;
    private Date updateTime;
}
