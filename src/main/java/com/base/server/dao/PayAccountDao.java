/*
 * Stores pay_account rows, each tied to a poi_id, with insert, full update, lookup by id and
 * listing of all accounts of one poi.
 */
package com.base.server.dao;

import com.base.server.common.model.PayAccount;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface PayAccountDao {
    String ALL = " id,account_name,type,poi_id,create_time,update_time,status ";

    /**
     * The generated id is written back into entity.id.
     */
    @Insert("insert into pay_account" +
            "(account_name,type,status,poi_id) values" +
            "(#{accountName},#{type},#{status},#{poiId})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    public void insert(PayAccount entity);

    /**
     * Overwrites every editable column, so fields left null on entity are stored as NULL.
     */
    @Update("update pay_account set account_name=#{accountName},type=#{type},status=#{status},poi_id=#{poiId} " +
            "where id =#{id}")
    public void update(PayAccount entity);

    @Select("select " + ALL + " from pay_account where id = #{id}")
    public PayAccount getById(@Param("id") Long id);

    /**
     * Returns an empty list, not null, when the poi has no accounts.
     */
    @Select("select " + ALL + " from pay_account where poi_id = #{poiId}")
    List<PayAccount> getListByPoiId(@Param("poiId") Long poiId);
}
