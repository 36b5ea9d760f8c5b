/*
 * A tenant's H5 settings with title, logo and theme colour, plus its bottom navigation icons.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户H5设置及其底部导航图标
 **/
@Data
public class TenantH5SettingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String title;
    private String logo;
    private String themeColor;
    /**
     * Holds a list of icons despite the singular field name.
     */
    private List<TenantH5TabbarIconDto> tenantH5TabbarIconDto;
}
