/*
 * Keeps balance records for a poi, with available and frozen amounts and payout account details.
 * Offers insert, full update, targeted updates of status, amounts or account, and lookups by id,
 * view id or poi_id.
 */
package com.base.server.dao;

import com.base.server.common.model.PoiBalance;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface PoiBalanceDao {
    String ALL = "id,view_id,update_time,create_time,status,tenant_id,balance,freeze_balance,poi_id,account,type,account_type,bank_code,enc_true_name,open_id";

    /**
     * The int result is the affected row count, and the generated id is copied into entity.id.
     */
    @Insert("insert into poi_balance(view_id,tenant_id,balance,freeze_balance,poi_id,account,type,account_type,status,bank_code,enc_true_name,open_id)" +
            " values(#{viewId},#{tenantId},#{balance},#{freezeBalance},#{poiId},#{account},#{type},#{accountType},#{status},#{bankCode},#{encTrueName},#{openId})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    public int insert(PoiBalance entity);

    @Update("update poi_balance set view_id=#{viewId},status=#{status},tenant_id=#{tenantId}," +
            "balance=#{balance},freeze_balance=#{freezeBalance},poi_id=#{poiId},account=#{account}," +
            "type=#{type},account_type=#{accountType},status=#{status},bank_code=#{bankCode},enc_true_name=#{encTrueName},open_id=#{openId} where id=#{id}")
    void update(PoiBalance entity);

    /**
     * Changes only status, leaving amounts and account untouched.
     */
    @Update("update poi_balance set status=#{status} where id=#{id}")
    void updateStatusById(@Param("status") Integer status, @Param("id") Long id);

    @Select("select " + ALL + " from poi_balance where id=#{id}")
    PoiBalance getById(@Param("id") Long id);

    @Select("select " + ALL + " from poi_balance where view_id=#{viewId}")
    PoiBalance getByViewId(@Param("viewId") Long viewId);

    /**
     * Returns one record: MyBatis throws if several rows share the poi_id, and returns null if
     * none matches.
     */
    @Select("select " + ALL + " from poi_balance where poi_id=#{poiId}")
    PoiBalance getBalanceByPoiId(@Param("poiId") Long poiId);

    /**
     * Writes both amounts as given rather than adding to stored values, so the caller computes the
     * new totals; moving 30 from 100 available with 0 frozen means passing 70 and 30.
     */
    @Update("update poi_balance set balance=#{balance},freeze_balance=#{freezeBalance} where id=#{id}")
    void updateBalanceAndFreezeBalance(@Param("balance") BigDecimal balance, @Param("freezeBalance") BigDecimal freezeBalance, @Param("id") Long id);

    /**
     * Replaces the payout account type and account together for one row.
     */
    @Update("update poi_balance set account_type=#{accountType},account=#{account} where id=#{id}")
    void updateAccountTypeAndAccountById(@Param("id") Long id, @Param("accountType") Integer accountType, @Param("account") String account);
}
