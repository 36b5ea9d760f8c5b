/*
 * Holds constants for shop status values.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 网店常量
 **/
@Data
public class ShopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 未删除网店的状态值(-1 为已删除)
     */
    public static final List<Integer> NORMAL_STATUS_TYPE_LIST = List.of(1, 2, 3);
}
