package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 实体基类：主键
 **/
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
