/*
 * Looks up administrator users for other services over Dubbo, forwarding either a shop id or a
 * view string to the admin-user mapper.
 */
package com.base.server.service;

import com.base.server.common.model.AdminUser;
import com.base.server.common.service.BaseAdminUserService;
import com.base.server.dao.mapper.AdminUserMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseAdminUserServiceImpl implements BaseAdminUserService {


    @Autowired
    private AdminUserMapper adminUserMapper;


    /**
     * 通过店铺id，获取管理员
     * @param shopId
     * @return
     */
    public AdminUser getAdminUserForShop(Long shopId){
        return adminUserMapper.getAdminUserForShop(shopId);
    }

    /**
     * 根据用户信息获取查看的数据情况
     * @param adminUserViews
     * @return
     */
    public List<AdminUser> getAdminUserViews(String adminUserViews) {
        return adminUserMapper.getAdminUserViews(adminUserViews);
    }

}
