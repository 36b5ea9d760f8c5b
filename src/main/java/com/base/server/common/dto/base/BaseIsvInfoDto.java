/*
 * Service provider record with a name, an appId and a ticket string; Lombok @Data bases equality
 * on all four fields.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 服务商信息
 **/
@Data
public class BaseIsvInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String isvName;
    private String appId;
    private String ticket;
}
