/*
 * Holds whether to show the linkage popup and which shops it lists, both as ShopVo items and as
 * key-value maps.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * @description: 是否弹出联动框及联动店铺
 **/
@Data
public class ShopIsPopupVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boolean wrapper, so Lombok generates getIsPopup and setIsPopup, and the value can be null.
     */
    private Boolean isPopup;
    private List<ShopVo> shopVos;
    private List<Map<String, Object>> listMap;
}
