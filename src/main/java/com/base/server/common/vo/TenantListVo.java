/*
 * Holds the internal id and a separate viewId, plus head contact, enterprise name, type, status
 * and creation time for one tenant.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 超管商户列表
 **/
@Data
public class TenantListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String headName;
    private String headPhone;
    private String enterpriseName;
    private String type;
    private Integer status;
    private Date createTime;
}
