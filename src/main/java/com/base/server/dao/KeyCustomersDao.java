/*
 * Declares access to key customer records per tenant: listing by a filter object, single lookup by
 * tenant and view id, insert, update, deleting several view ids passed as one string, and writing
 * and reading a change log per customer.
 */
package com.base.server.dao;

import com.base.server.common.dto.KeyCustomersDto;
import com.base.server.common.dto.UpdateKeyCustomersDto;
import com.base.server.common.vo.KeyCustomersLogVo;
import com.base.server.common.vo.KeyCustomersVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface KeyCustomersDao {

    List<KeyCustomersVo> queryKeyCustomersList(KeyCustomersDto keyCustomersDto);

    KeyCustomersVo queryKeyCustomers(@Param("tenantId") Long tenantId, @Param("viewId") String viewId);

    int insertSelective(KeyCustomersVo keyCustomersVo);

    void deleteByViewIds(@Param("tenantId") Long tenantId, @Param("viewIds") String viewIds);

    int updateKeyCustomers(UpdateKeyCustomersDto updateKeyCustomersDto);

    void insertLog(KeyCustomersLogVo keyCustomersLogVo);

    List<KeyCustomersLogVo> queryUpdateLog(Long tenantId,String customerViewId);

}
