package com.base.server.dao.mapper;

import com.base.server.common.model.AssociationsStrategy;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务人员与poi、门店、渠道关系表
 */
public interface AssociationsStrategyMapper  {


    /**
     * 关联关系
     * @param adminUserId
     * @param autoContactId
     * @param contactType 1:用户与poi; 2：用户与渠道; 3：渠道与门店; 4:poi与门店
     * @param createTime
     */
    void insert(@Param("adminUserId") Long adminUserId,@Param("autoContactId") Long autoContactId,@Param("contactType") String contactType,
                @Param("createTime") Date createTime);

    /**
     * 更新
     * @param adminUserId
     * @param contactType 1:用户与poi; 2：用户与渠道; 3：渠道与门店; 4:poi与门店
     * @param status  0:筛选
     */
    void updateStatus(@Param("adminUserId") Long adminUserId,@Param("contactType") String contactType,@Param("status") int status);


    /**
     * 根据poiId、渠道查询服务人员id
     * @param poiId
     * @param channelId
     * @return
     */
    List<Long> getUserIdByPoiAndChannel(@Param("poiId") Long poiId,@Param("channelId") long channelId);


    /**
     * 查询与用户关联的poi和渠道
     * @param adminUserId
     * @return
     */
    List<AssociationsStrategy> getPoiAndChannelByUserId(@Param("adminUserId") long adminUserId);

    /**
     * 模糊查询该租户开启了自动接单的服务人员id
     * @param tenantId
     * @return
     */
    List<Long> getAutoContactAdminUser(@Param("tenantId") Long tenantId);

}
