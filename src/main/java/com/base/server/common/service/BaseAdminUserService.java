/*
 * Looks up admin users: the one for a shop, or several from a single viewId string.
 */
package com.base.server.common.service;

import com.base.server.common.model.AdminUser;

import java.util.List;

/**
 * @description: 管理员
 */
public interface BaseAdminUserService {

    AdminUser getAdminUserForShop(Long shopId);

    List<AdminUser> getAdminUserViews(String adminUserViews);
}
