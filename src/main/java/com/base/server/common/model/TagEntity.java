/*
 * Serializable Lombok record of a tag, holding only an id and a name.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 标签（tag）
 **/
@Data
public class TagEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
