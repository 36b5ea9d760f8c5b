/*
 * Edit data for transfer settings: a source type with its ids, and shops split into selected and
 * not selected ShopCityVo lists.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 转单设置编辑信息
 **/
@Data
public class TransferShopConfigEditVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer sourceType;
    private List<Long> sourceIds;
    private List<ShopCityVo> selectShopList;
    private List<ShopCityVo> noSelectShopList;
}
