/*
 * Lombok data holder with an Integer id, a name and a logo string; @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 渠道
 **/
@Data
public class ChannelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String logo;
}
