/*
 * Serializable Lombok record of a constant type: a name, a ctype code, a type, a status and
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 常量类型
 **/
@Data
public class ConstantType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Integer ctype;
    private Integer status;
    private Integer type;
    private Date createTime;
    private Date updateTime;
}
