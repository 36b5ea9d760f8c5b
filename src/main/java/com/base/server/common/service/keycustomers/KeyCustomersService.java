/*
 * Manages key customers per tenant: list by filter DTO, fetch one by view id, insert, delete
 * several view ids passed in one String, update, and read the change log.
 */
package com.base.server.common.service.keycustomers;

import com.base.server.common.dto.KeyCustomersDto;
import com.base.server.common.dto.UpdateKeyCustomersDto;
import com.base.server.common.vo.KeyCustomersListVo;
import com.base.server.common.vo.KeyCustomersLogVo;
import com.base.server.common.vo.KeyCustomersVo;

import java.util.List;

/**
 * @description: 大客户
 */
public interface KeyCustomersService {

    KeyCustomersListVo queryKeyCustomersList(KeyCustomersDto keyCustomersDto);

    KeyCustomersVo queryKeyCustomers(Long tenantId, String viewId);

    /**
     * insertKeyCustomers returns nothing, while insert returns a String.
     */
    void insertKeyCustomers(KeyCustomersVo keyCustomersVo);

    String insert(KeyCustomersVo keyCustomersVo);

    void deleteKeyCustomers(Long tenantId, String viewIds);

    void updateKeyCustomers(UpdateKeyCustomersDto updateKeyCustomersDto);

    List<KeyCustomersLogVo> queryUpdateLog(Long tenantId, String viewId);
}
