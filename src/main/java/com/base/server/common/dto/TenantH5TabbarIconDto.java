/*
 * One bottom navigation icon of a tenant's H5 page, with normal and selected images, a link and a
 * sort value.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户H5底部导航图标
 **/
@Data
public class TenantH5TabbarIconDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String name;
    private String icon;
    private String selectedIcon;
    private String linkUrl;
    /**
     * An Integer order key for the icon.
     */
    private Integer sort;
}
