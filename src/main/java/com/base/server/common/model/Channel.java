/*
 * Serializable Lombok record of a sales channel: name, type, remark, process and logo display
 * settings. Its id is an Integer, so Long channel ids held elsewhere need converting before
 * matching.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 销售渠道
 **/
@Data
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long viewId;
    private String name;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private String logo;
    private String logoText;
    private String logoColor;
    private Integer type;
    private String remark;
    private String process;
    private String logoBg;
    private String logoF;
}
