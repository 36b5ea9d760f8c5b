/*
 * Maps the poi_bill_order link table, which ties one poi_bill row to order ids. It offers an
 * insert that returns the generated id, updates of all fields or just status by id, a read by id,
 * and a lookup of every order id linked to one bill.
 */
package com.base.server.dao;

import com.base.server.common.model.PoiBillOrder;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * PoiBillOrder dao 接口
 * 
 *
 */
@Repository
public interface PoiBillOrderDao {

    /**
     * Shared column list for selects that map a whole PoiBillOrder.
     */
    String ALL = "id," + "update_time," + "create_time," + "status," + "poi_bill_id," + "order_id";

    @Insert("insert into poi_bill_order(poi_bill_id,order_id,status) values"
            + "(#{poiBillId},#{orderId},#{status})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(PoiBillOrder billOrder);

    @Update("update poi_bill_order set " + "status=#{status}," + "poi_bill_id=#{poiBillId}," + "order_id=#{orderId}"
            + " where id=#{id}")
    void update(PoiBillOrder billOrder);

    @Update("update poi_bill_order set status=#{status} where id=#{id}")
    void updateStatusById(@Param("status") Integer status, @Param("id") Long id);

    @Select("select " + ALL + " from poi_bill_order where id=#{id}")
    PoiBillOrder getById(@Param("id") Long id);

    /**
     * Selects only order_id, so the list holds plain ids. No status filter is applied, so links of
     * every status are returned, and a bill with no links gives an empty list.
     */
    @Select("select order_id from poi_bill_order where poi_bill_id=#{poiBillId}")
    List<Long> getOrderIdsByPoiBillId(@Param("poiBillId") Long poiBillId);

}
