/*
 * Import request holding the tenant and admin identity, the data file's name and URL, and the
 * image zip's URL, name and key.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店资质导入参数
 **/
@Data
public class QualificationsImportDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String adminUser;
    private String adminUserViewId;
    private String fileName;
    private String dataUrl;
    private String imgZipUrl;
    private String imgZipFileName;
    private String imgKey;
}
