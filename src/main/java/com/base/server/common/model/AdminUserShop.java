/*
 * Serializable Lombok join row that lets one admin user see one shop.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 管理员可查看的网店
 **/
@Data
public class AdminUserShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long adminUserId;
    private Long shopId;
}
