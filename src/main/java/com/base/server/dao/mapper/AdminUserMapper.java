/*
 * Looks up admin users through MyBatis: the one tied to a shop id, or a list matched against a
 * single String argument.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.AdminUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AdminUserMapper {

    AdminUser getAdminUserForShop(Long shopId);

    List<AdminUser> getAdminUserViews(@Param("adminUserViews") String adminUserViews);
}
