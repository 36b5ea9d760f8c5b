/*
 * Shop settings row: id, a miniProgramsMa string, a phone and the notice text.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺基础配置
 **/
@Data
public class ShopBaseSettingVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String miniProgramsMa;
    private String phone;
    private String shopNotice;
}
