/*
 * Serializable Lombok record of a poi's print template: name, type, content text and a confirmType
 * code.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店打印模版
 **/
@Data
public class PrintTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long poiId;
    private String name;
    private Integer type;
    private String content;
    private Integer confirmType;
}
