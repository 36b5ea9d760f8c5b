/*
 * Holds one tenant's website filing record: names, IP, domain, filing number, images, status and
 * audit fields. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 商户网站备案信息
 **/
@Data
public class TenantWebsiteInfoDto implements Serializable {

    /**
     * Explicit version id for Java serialization of this record.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long tenantId;
    private String websiteName;
    private String applicationProgramName;
    private String ipAddr;
    private String domainName;
    private String icpFilings;
    private String relatedImages;
    private Integer status;
    private Long createUser;
    private Long updateUser;
    private Date createTime;
    private Date updateTime;
}
