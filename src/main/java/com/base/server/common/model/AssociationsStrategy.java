/*
 * Serializable Lombok record of one association row: adminUserId and autoContactId are the two
 * linked ids, and contactType, a String code, says which pairing it is.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 服务人员与poi、门店、渠道的关联关系
 **/
@Data
public class AssociationsStrategy implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long adminUserId;
    private Long autoContactId;
    /**
     * 1:用户与poi; 2:用户与渠道; 3:渠道与门店; 4:poi与门店
     */
    private String contactType;
    private Integer status;
    private Date createTime;
}
