package com.base.server.dao;

import com.base.server.common.model.Tenant;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantDao {
    String ALL = " id,view_id,name,logo,head_name,head_phone,enterprise_name,city,channel,business_category,type,industry,status,"
            + "is_open_wechat_xcx,is_open_h5_ec,goods_share_template_url,create_time,update_time";

    @Select("select " + ALL + " from tenant where id = #{id}")
    Tenant getById(@Param("id") Long id);
}
