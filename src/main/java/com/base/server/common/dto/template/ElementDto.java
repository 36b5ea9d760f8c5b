/*
 * One element placed on a label template, identified by name and code, with an integer position,
 * size and font size.
 */
package com.base.server.common.dto.template;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 标签模版元素及其位置
 **/
@Data
public class ElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String elementName;
    private String elementCode;
    private Integer x;
    private Integer y;
    private Integer width;
    private Integer height;
    private Integer fontSize;
}
