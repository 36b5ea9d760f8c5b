/*
 * Maps the shop table through MyBatis annotations. Each interface method carries the SQL it runs,
 * and MyBatis binds every #{name} placeholder to an @Param name, or to a Shop property for methods
 * that take one Shop, then maps the result columns back onto Shop. Most reads repeat one long
 * column list and filter by tenant, channel, city, poi or numeric status codes. Methods taking
 * comma-separated text expand it with a script foreach over String.split. getList instead builds
 * its whole statement in the nested SqlProvider, which parses every list item as a number before
 * appending it.
 */
package com.base.server.dao;

import com.base.server.common.model.Shop;
import com.base.server.common.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ShopDao {

  /**
   * Holds the full column list that the select statements below spell out inline. It includes
   * runtime, update_time, create_time, auto_time, is_print, properties, inventory_model,
   * earliest_send_time and pick_time, which insert never writes.
   */
  final static String ALL = "id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time";

  /**
   * Writes every Shop property named in the values list and returns the affected row count,
   * normally 1. With useGeneratedKeys, the id the database generates is copied back into shop.id,
   * so the caller reads the new key from the same object after the call. runtime, auto_time,
   * is_print, properties, inventory_model, earliest_send_time and pick_time are not written here.
   */
  @Insert("insert into shop(view_id,name,city,phone,address,description,type,status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,deduct_point,order_confirm,order_print,finance_type,printer_count,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice) "
      + "values(#{viewId},#{name},#{city},#{phone},#{address},#{description},#{type},#{status},#{tenantId},#{lon},#{lat},#{channelId},#{username},#{password},#{requestParam},#{channelShopId},#{poiId},#{needPos},#{paramEffective},#{deductPoint},#{orderConfirm},#{orderPrint},#{financeType},#{printerCount},#{orderDispatch},#{isPopup},"
      + "#{weeks},#{miniProgramsMa},#{shopImage},#{deliveryRadius},#{selfMentionLimit},#{initialDeliveryPrice},#{deliveryPrice},#{freeDeliveryThreshold},#{selfMention},#{preOrderSetting},#{appointmentTime},#{orderTimeLimit},#{shopNotice})")
  @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
  public int insert(Shop shop);

  /**
   * Overwrites every listed column of the row whose id equals shop.id. A Shop property left null
   * is written as null, so callers should load the row first, change it and pass it back.
   * is_print, properties, inventory_model, earliest_send_time and pick_time are not touched; use
   * the dedicated updates below for is_print.
   */
  @Update("update shop set view_id =#{viewId},name =#{name},city =#{city},phone =#{phone},address =#{address},runtime =#{runtime},description =#{description},type =#{type},status =#{status},tenant_id =#{tenantId},lon =#{lon},lat =#{lat},channel_id =#{channelId},username =#{username},password =#{password},request_param =#{requestParam},channel_shop_id =#{channelShopId},poi_id=#{poiId},need_pos=#{needPos},param_effective=#{paramEffective},deduct_point=#{deductPoint},order_confirm=#{orderConfirm},order_print=#{orderPrint},finance_type=#{financeType},printer_count=#{printerCount},order_dispatch=#{orderDispatch},is_popup=#{isPopup},weeks=#{weeks},mini_programs_ma=#{miniProgramsMa},shop_image=#{shopImage},"
      + "delivery_radius=#{deliveryRadius},self_mention_limit=#{selfMentionLimit},initial_delivery_price=#{initialDeliveryPrice},delivery_price=#{deliveryPrice},free_delivery_threshold=#{freeDeliveryThreshold},self_mention=#{selfMention},pre_order_setting=#{preOrderSetting},appointment_time=#{appointmentTime},order_time_limit=#{orderTimeLimit},shop_notice=#{shopNotice} where id =#{id}")
  public int update(Shop shop);

  /**
   * Returns only the id of one matching shop whose status is 2 or 3. limit 1 keeps several matches
   * from raising an error, and no match yields null because the return type is the wrapper Long.
   */
  @Select({"select id from shop where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId} and status in (2,3) limit 1"})
  public Long getShopIdByTanentIdChannelId(@Param("cityId") Long cityId, @Param("tenantId") Long tenantId, @Param("channelId") int channelId);

  /**
   * Returns every shop in the city, channel and tenant whose status is 2 or 3. The result is an
   * empty list when nothing matches.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where city = #{cityId} and channel_id = #{channelId} and status in (2,3) and tenant_id = #{tenantId} "})
  public List<Shop> getShopCityIdChannelId(@Param("cityId") Long cityId, @Param("channelId") int channelId, @Param("tenantId") Long tenantId);

  /**
   * Unlike most city filters here, this one also accepts status 1. Because it returns a single
   * Shop without limit, more than one row matching city, tenant, channel and poi makes MyBatis
   * throw instead of choosing one.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId} and status in (1,2,3) and poi_id = #{poiId}"})
  public Shop queryShopByCity(@Param("cityId") Long cityId, @Param("tenantId") Long tenantId, @Param("channelId") int channelId,
      @Param("poiId") Long poiId);

  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId} and status in (2,3) and poi_id != #{poiId}"})
  public List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId);

  /**
   * Primary-key lookup. It returns null when no row has this id, and the status is not checked, so
   * shops of any status are returned.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where id = #{id}"})
  public Shop getById(@Param("id") Long id);

  /**
   * Expects view_id to identify at most one row, since a single Shop is returned with no limit. A
   * second match makes MyBatis throw.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where view_id = #{viewId}"})
  public Shop getByViewId(@Param("viewId") Long viewId);

  /**
   * Channel listing for one tenant covering statuses 1, 2 and 3. channelId is an Integer here,
   * while some sibling methods take an int.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and channel_id =#{channelId} and status in (1,2,3)"})
  public List<Shop> getByTenantIdAndChannelId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

  /**
   * Exact lookup by the channel's own shop id within a tenant and channel, with no status filter.
   * At most one row may match, because no limit is applied.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and channel_id =#{channelId} and channel_shop_id = #{channelShopId}"})
  public Shop getByChannelShopIdAndTenantIdAndChannelId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId,
      @Param("channelShopId") String channelShopId);

  /**
   * Excludes only status -1 and ignores the tenant, so limit 1 picks one of possibly several
   * tenants' rows when the same channel shop id repeats. Without an order by, which row comes back
   * is left to the database.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where channel_shop_id = #{channelShopId} and channel_id = #{channelId} and `status` != -1 limit 1"})
  public Shop getByChannelShopIdAndChannelId(@Param("channelShopId") Long channelShopId, @Param("channelId") Integer channelId);

  /**
   * Changes only request_param and status, locating the row by viewId rather than id. An UPDATE
   * with limit 1 is MySQL syntax, which matches the backtick quoting used elsewhere here. The void
   * return discards the row count, so callers cannot tell whether a row matched.
   */
  @Update("update shop set request_param=#{requestParam},status=#{status} where view_id=#{viewId} limit 1")
  public void updateByViewId(Shop shop);

  /**
   * Finds one shop by the stored request_param text within a channel, across all tenants, for
   * statuses 1 to 3. limit 1 keeps duplicates from raising an error.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where request_param=#{requestParam} and channel_id=#{channelId} and status in (1,2,3) limit 1"})
  public Shop getByRequestParamAndChannelId(@Param("requestParam") String requestParam, @Param("channelId") int channelId);

  /**
   * List form of the previous lookup, narrowed to one tenant. It returns every matching row
   * instead of the first.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id =#{tenantId} and request_param=#{requestParam} and channel_id=#{channelId} and status in (1,2,3)"})
  public List<Shop> getByRequestParamAndChannelIdList(@Param("tenantId") Long tenantId, @Param("requestParam") String requestParam,
      @Param("channelId") int channelId);

  /**
   * Returns all status 2 or 3 shops on a channel across every tenant, so the result can be large.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where channel_id = #{channelId}  and status in (2,3)"})
  public List<Shop> getByChannelIdList(@Param("channelId") int channelId);

  /**
   * Sets status unconditionally by primary key. Compare updateStatusById, which skips rows already
   * at the target value.
   */
  @Update("update shop set status = #{status} where id=#{shopId}")
  public void updateStatus(@Param("status") int status, @Param("shopId") Long shopId);

  /**
   * The city parameter is named cityId in Java but bound as #{city}. No status filter applies, and
   * limit 1 returns an arbitrary match when several shops share the tenant, channel and city.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id=#{tenantId} and channel_id=#{channelId} and city=#{city} limit 1"})
  public Shop getByChannelIdAndTenantIdAndCity(@Param("tenantId") long tenantId, @Param("channelId") Integer channelId,
      @Param("city") Integer cityId);

  /**
   * 根据shopId获取poiId
   */
  @Select({"<script>select distinct poi_id from shop where id in "
      + "<foreach item='item' collection='shopIds.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></script>"})
  public List<Long> getPoisByshopIds(@Param("shopIds") String shopIds);

  /**
   * 根据渠道ID获取门店集合
   */
  @Select({"<script>select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where channel_id in <foreach item='item' collection='_parameter.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach> and status in (2,3)</script>"})
  public List<Shop> getByChannelIds(String channelIds);

  /**
   * Returns the ids of the tenant's shops under one poi with status 1, 2 or 3. An empty list means
   * none exist.
   */
  @Select({"select id from shop where tenant_id = #{tenantId} and poi_id = #{poiId} and status in(1,2,3)"})
  public List<Long> getIdsListByPoiId(@Param("poiId") long poiId, @Param("tenantId") Long tenant);

  /**
   * status is comma-separated text; the foreach splits it and binds each piece as its own
   * parameter. For example, "2,3" becomes status in (?,?) bound to "2" and "3". The text must not
   * be null, since split is called on it.
   */
  @Select({"<script>select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and poi_id = #{poiId} and status in"
      + "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></script>"})
  public List<Shop> getListByTenantIdAndPoiIdAndStatus(@Param("poiId") long poiId, @Param("tenantId") Long tenantId,
      @Param("status") String status);

  /**
   * Counts with the same filters as getListByTenantIdAndPoiIdAndStatus. count(-1) counts every
   * matching row, just like count(*), and returns 0 rather than null when nothing matches.
   */
  @Select({"<script>select count(-1) from shop "
      + "where tenant_id = #{tenantId} and poi_id = #{poiId} and status in"
      + "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></script>"})
  public Integer getCountByTenantIdAndPoiIdAndStatus(@Param("poiId") long poiId, @Param("tenantId") Long tenantId,
      @Param("status") String status);

  /**
   * Lists a tenant's shops across all channels and poi whose status is in the comma-separated
   * status text, which is split the same way as above.
   */
  @Select({"<script>select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and status in"
      + "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></script>"})
  public List<Shop> getListByTenantIdStatus(@Param("tenantId") Long tenantId, @Param("status") String status);

  /**
   * The statement is built by SqlProvider.getList from a map of these six named parameters. poiId,
   * channelId, status and shopIds must be non-null because the provider calls toString on each,
   * while zero or blank values drop the matching filter.
   */
  @SelectProvider(type = SqlProvider.class, method = "getList")
  public List<Shop> getList(@Param("tenantId") Long tenantId, @Param("poiId") String poiId, @Param("channelId") Long channelId,
      @Param("status") String status, @Param("city") Integer city, @Param("shopIds") String shopIds);

  /**
   * The extra status condition means a row already holding the target status is left unchanged,
   * and a missing id changes nothing. The void return hides which case happened.
   */
  @Update("update shop set status = #{status} where id = #{id} and status != #{status}")
  public void updateStatusById(@Param("id") Long id, @Param("status") Integer status);

  /**
   * Accepts only status 2, not the 2-or-3 set used by many lookups. limit 1 returns the first such
   * shop of the tenant for this poi and channel.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and status = 2 and poi_id = #{poiId} and channel_id = #{channel} limit 1"})
  public Shop getByPoiAndChannel(@Param("poiId") Long poiId, @Param("channel") Integer channel, @Param("tenantId") Long tenantId);

  /**
   * Expands the id list into an in clause. An empty list produces "in ()", which is not valid SQL,
   * so callers should skip the call when they have no ids. Ids with no row are simply absent from
   * the result.
   */
  @Select({"<script>select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop where id in "
      + "<foreach item='item' index='index' collection='shopIds' open='(' separator=',' close=')'>" + "#{item}"
      + "</foreach></script>"})
  public List<Shop> getListByShopIds(@Param("shopIds") List<Long> shopIds);

  @MapKey("id")
  @Select({"<script> select * from shop where id in " + "<foreach item='item' index='index' collection='shopIds' open='('"
      + " separator=',' close=')'>    #{item} </foreach></script> "})
  public Map<Long, Shop> getShopInfoMap(@Param("shopIds") List<Long> shopIds);

  /**
   * Sets is_popup to the autoTrans value on every status 2 shop of the poi, and returns the number
   * of rows changed. poiId arrives as text and is compared with the poi_id column as given.
   */
  @Update("update shop set is_popup = #{autoTrans} where poi_id = #{poiId} and status = 2")
  public int updateTransPropertyByPoiId(@Param("poiId") String poiId, @Param("autoTrans") String isPopUp,
      @Param("transType") String transType);

  /**
   * Writes the order_confirm column of one shop by id. It returns the number of rows changed, so 0
   * means no shop has that id.
   */
  @Update("update shop set order_confirm = #{confirmType} where id = #{shopId}")
  public int updateConfirmProperty(@Param("shopId") Long shopId, @Param("confirmType") Integer confirmType);

  /**
   * The parameter is named confirmType, but the value lands in is_print. Returns the number of
   * rows changed.
   */
  @Update("update shop set is_print = #{confirmType} where id = #{shopId}")
  public int updateConfirmPrint(@Param("shopId") Long shopId, @Param("confirmType") Integer confirmType);

  /**
   * Joins shop to poi on shop.poi_id and reads the poi's auto_trans_order for one shop. The return
   * type is a primitive int, so the shop and its poi row must both exist, because MyBatis cannot
   * return null as an int.
   */
  @Select("select poi.`auto_trans_order` from shop,poi where shop.poi_id = poi.id and shop.id = #{shopId}")
  public int ifAutoTransOrder(@Param("shopId") Long shopId);

  /**
   * Despite the name, it returns a whole Shop: the first row of any status for the poi. Without an
   * order by, which row that is stays unspecified.
   */
  @Select({"select * from shop where poi_id = #{factoryId} limit 1"})
  public Shop getIdByPoiId(@Param("factoryId") Long poiId);

  /**
   * Returns every shop of the poi with status 1 or 2, reading all columns with select *.
   */
  @Select({"select * from shop where poi_id = #{id} and status in (1,2)"})
  public List<Shop> getByPoiId(@Param("id") Long id);


  /**
   * Copies one location, address, city and name onto every shop of the poi whose status is in the
   * comma-separated status text. This keeps the poi's shops in step with each other. lat and lon
   * are bound as strings.
   */
  @Update("<script>update shop set lat = #{lat},lon = #{lon},address = #{address},city = #{city},name = #{name} where poi_id = #{poiId} and status in "
      + "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></script>")
  public void updateLatAndLonByPoiIdAndStatus(@Param("poiId") Long poiId, @Param("lat") String lat, @Param("lon") String lon,
      @Param("address") String address, @Param("city") Integer cityId, @Param("name") String name, @Param("status") String status);

  /**
   * Same split-status filter as getListByTenantIdStatus, additionally limited to one channel.
   */
  @Select({"<script>select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where tenant_id = #{tenantId} and status in"
      + "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
      + " and channel_id = #{channelId}</script>"})
  public List<Shop> getListByTenantIdAndChannelIdAndStatus(@Param("tenantId") Long tenant, @Param("channelId") Integer channelId,
      @Param("status") String status);

  /**
   * Matches on channel_shop_id alone, with no channel, tenant or status filter, and returns a
   * single Shop. A second matching row makes MyBatis throw.
   */
  @Select({"select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
      + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
      + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
      + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time from shop "
      + "where channel_shop_id = #{channelShopId}"})
  public Shop getByChannelShopByChannelShopId(String channelShopId);


  /**
   * Builds the SQL for getList. MyBatis calls getList with the named parameters collected into a
   * map, and each non-zero or non-blank value appends one more and-condition.
   */
  static class SqlProvider {

    /**
     * The result is plain SQL text with the values written directly into it rather than bound as
     * parameters. For that reason every list value goes through toIdList before it is appended.
     */
    public static String getList(Map<String, Object> map) {
      // A tenant of 0 after conversion means no tenant filter.
      long tenantId = StringUtil.toLongValue(map.get("tenantId"));
      // The map holds every declared parameter, even a null one, so a null poiId reaches this
      // toString and throws.
      String poiId = map.get("poiId").toString();
      // channelId is turned to text first and then converted, so it too must be non-null.
      long channelId = StringUtil.toLongValue(map.get("channelId").toString());
      String status = map.get("status").toString();
      // A city of 0 after conversion disables the city filter.
      int city = StringUtil.toIntValue(map.get("city"));
      String shopIds = map.get("shopIds").toString();

      StringBuffer sql = new StringBuffer();

      // "where 1=1" is always true, which lets each optional filter below begin with " and"
      // whether or not an earlier filter was added.
      sql.append("select id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,"
          + "status,tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,"
          + "deduct_point,order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,mini_programs_ma,shop_image"
          + ",delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,is_print,properties,inventory_model,earliest_send_time,pick_time "
          + "from shop where 1=1");

      // With tenantId 0, shops of every tenant can match.
      if (tenantId != 0) {
        sql.append(" and tenant_id = " + tenantId);
      }

      // poiId may list several ids. For example, "4, 9" becomes " and poi_id in (4,9)".
      if (StringUtil.isNotBlank(poiId)) {
        sql.append(" and poi_id in (" + toIdList(poiId) + ")");
      }

      // A channelId of 0 applies no channel filter, so shops of every channel remain.
      if (channelId != 0) {
        sql.append(" and channel_id = " + channelId);
      }

      // Appends the city condition only when a city was given, that is, when the converted value
      // is non-zero.
      if (city != 0) {
        sql.append(" and city = " + city);
      }

      // status is comma-separated text such as "2,3", and it becomes " and status in(2,3)". Each
      // piece must parse as a number.
      if (StringUtil.isNotBlank(status)) {
        sql.append(" and status in(" + toIdList(status) + ")");
      }

      // Restricts the result to the given shop ids. Together with the filters above, every
      // condition must hold for a row to be returned.
      if (StringUtil.isNotBlank(shopIds)) {
        sql.append(" and id in(" + toIdList(shopIds) + ")");
      }

      return sql.toString();
    }

    /**
     * Turns comma-separated text into a comma-separated list of canonical numbers. For example, "
     * 7, 08 ,9" becomes "7,8,9". A piece that is not a number, including one left empty by a
     * trailing comma, makes Long.parseLong throw NumberFormatException, so getList fails before
     * any SQL runs.
     */
    private static String toIdList(String value) {
      StringBuilder ids = new StringBuilder();
      // split drops trailing empty strings, but an empty piece in the middle such as "1,,2" still
      // reaches parseLong and throws.
      for (String part : value.split(",")) {
        if (ids.length() > 0) {
          ids.append(',');
        }
        // Only the parsed long, re-rendered as digits, is appended, so text beyond a number never
        // enters the statement.
        ids.append(Long.parseLong(part.trim()));
      }
      return ids.toString();
    }
  }
}
