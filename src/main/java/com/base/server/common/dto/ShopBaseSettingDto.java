/*
 * Input for updating a shop's base settings: mini program code, phone and notice.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺基础配置修改
 **/
@Data
public class ShopBaseSettingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String miniProgramsMa;
    private String phone;
    private String shopNotice;
}
