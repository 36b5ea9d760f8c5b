/*
 * One dictionary entry with a Long id, and type, name and value all held as strings.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 数据字典项
 **/
@Data
public class DictionaryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String type;
    private String name;
    private String value;
}
