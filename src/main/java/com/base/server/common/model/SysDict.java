package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 系统数据字典项
 **/
@Data
public class SysDict implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String dataType;
    private String dataCode;
    private String dataValue;
}
