/*
 * Serializable Lombok record of an activity, holding only an id and a name.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 活动（activity）
 **/
@Data
public class ActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
