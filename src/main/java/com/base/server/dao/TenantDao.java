/*
 * MyBatis mapper for the tenant table. insert and update handle the profile columns, while
 * is_transfer_order, negative_stock and multi_unit_mark change only through their own
 * single-column updates and are read back with getTenantExtendByTenantId or getMultiUnitMark.
 * Lookups by view id, head phone or unique code take the first match, and getAll and
 * getListBySearchName return only status 1 tenants.
 */
package com.base.server.dao;

import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantExtend;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantDao {
    /**
     * Includes the three setting columns and the timestamps, which insert and update never write.
     */
    String ALL = " id,view_id,name,logo,head_name,head_phone,enterprise_name,city,channel,business_category,type,industry,status,"
            + "is_open_wechat_xcx,is_open_h5_ec,goods_share_template_url,unique_code,is_transfer_order,negative_stock,multi_unit_mark,is_chain,qualification,link_alipay,create_time,update_time";

    /**
     * The generated id is written back into tenant.id.
     */
    @Insert("insert into tenant(view_id,name,logo,head_name,head_phone,enterprise_name,city,channel,business_category,type,industry,status,"
            + "is_open_wechat_xcx,is_open_h5_ec,goods_share_template_url,unique_code,is_chain,qualification,link_alipay) values(#{viewId},#{name},"
            + "#{logo},#{headName},#{headPhone},#{enterpriseName},#{city},#{channel},#{businessCategory},#{type},#{industry},#{status},"
            + "#{isOpenWechatXcx},#{isOpenH5Ec},#{goodsShareTemplateUrl},#{uniqueCode},#{isChain},#{qualification},#{linkAlipay})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    void insert(Tenant tenant);

    /**
     * Every listed column is set, so a null field on tenant clears it.
     */
    @Update("update tenant set view_id=#{viewId},name=#{name},logo=#{logo},head_name=#{headName},head_phone=#{headPhone},"
            + "enterprise_name=#{enterpriseName},city=#{city},channel=#{channel},business_category=#{businessCategory},type=#{type},"
            + "industry=#{industry},status=#{status},is_open_wechat_xcx=#{isOpenWechatXcx},is_open_h5_ec=#{isOpenH5Ec},"
            + "goods_share_template_url=#{goodsShareTemplateUrl},unique_code=#{uniqueCode},is_chain=#{isChain},qualification=#{qualification},"
            + "link_alipay=#{linkAlipay} where id = #{id}")
    void update(Tenant tenant);

    @Select("select " + ALL + " from tenant where id = #{id}")
    Tenant getById(@Param("id") Long id);

    /**
     * limit 1 keeps a single row if the value repeats; null when none matches.
     */
    @Select("select " + ALL + " from tenant where view_id = #{viewId} limit 1")
    Tenant getByViewId(@Param("viewId") Long viewId);

    /**
     * Same single-match rule, keyed by head_phone.
     */
    @Select("select " + ALL + " from tenant where head_phone = #{headPhone} limit 1")
    Tenant getByHeadPhone(@Param("headPhone") String headPhone);

    @Select("select " + ALL + " from tenant where unique_code = #{uniqueCode} limit 1")
    Tenant getByUniqueCode(@Param("uniqueCode") String uniqueCode);

    /**
     * firstData is the row offset; getCount gives the total across all statuses for paging.
     */
    @Select("select " + ALL + " from tenant order by id limit #{firstData},#{size}")
    List<Tenant> getPage(@Param("firstData") Integer firstData, @Param("size") Integer size);

    @Select("select count(-1) from tenant")
    Integer getCount();

    @Select("select " + ALL + " from tenant where status = 1 order by id")
    List<Tenant> getAll();

    /**
     * Substring match on name; with a null searchName, CONCAT yields NULL in MySQL and no row
     * matches.
     */
    @Select("select " + ALL + " from tenant where status = 1 and name like concat('%', #{searchName}, '%') order by id")
    List<Tenant> getListBySearchName(@Param("searchName") String searchName);

    @Update("update tenant set status = #{status} where id = #{id}")
    void updateStatus(@Param("status") Integer status, @Param("id") Long id);

    /**
     * Reads the three setting columns, with id aliased as tenant_id; null when the tenant does not
     * exist.
     */
    @Select("select id tenant_id,is_transfer_order,negative_stock,multi_unit_mark from tenant where id = #{tenantId}")
    TenantExtend getTenantExtendByTenantId(@Param("tenantId") Long tenantId);

    /**
     * Sets is_transfer_order from status; tenantId is an Integer here while the reads take a Long.
     */
    @Update("update tenant set is_transfer_order = #{status} where id = #{tenantId}")
    void updateShopTransferConfig(@Param("tenantId") Integer tenantId, @Param("status") Integer status);

    /**
     * Only negative_stock changes; no row changes when the id is absent.
     */
    @Update("update tenant set negative_stock = #{negativeStock} where id = #{tenantId}")
    void updateNegativeStock(@Param("tenantId") Integer tenantId, @Param("negativeStock") Integer negativeStock);

    /**
     * Returns null when the tenant is missing or the column is null, so callers unboxing to int
     * must check first.
     */
    @Select("select multi_unit_mark from tenant where id = #{tenantId}")
    Integer getMultiUnitMark(@Param("tenantId") Long tenantId);

    @Update("update tenant set multi_unit_mark = #{mark} where id = #{tenantId}")
    void updateMultiUnitMark(@Param("tenantId") Long tenantId, @Param("mark") Integer mark);
}
