/*
 * A category with its own fields plus its child categories. The children are Classification model
 * objects, not nested ClassificationDto, so this shape carries a single level of children.
 */
package com.base.server.common.dto;

import com.base.server.common.model.Classification;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * @description: 类别及其子类别
 **/
@Data
public class ClassificationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long parentId;
    private Integer status;
    private Integer type;
    private Date createTime;
    private Date updateTime;
    /**
     * Holds Classification model objects and stays null when no children are set.
     */
    private List<Classification> dtoList;
}
