/*
 * Serializable Lombok data holder for a Long id and a name, with generated accessors, equals and
 * hashCode.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 活动
 **/
@Data
public class ActivityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
