/*
 * Shared base of id, status and create/update times; Shop extends it and includes these fields in
 * its equality.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 实体公共字段：主键、状态、创建和修改时间
 **/
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
