/*
 * Serializable id and name pair for one tag.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 标签
 **/
@Data
public class TagVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
