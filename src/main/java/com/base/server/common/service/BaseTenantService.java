/*
 * Declares merchant storage and lookup by id, view id, unique code or search name, plus paged
 * listing and per-tenant switches for shop transfer, negative stock and multi-unit.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Page;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantExtend;
import com.base.server.common.vo.TenantListVo;

import java.util.List;

/**
 * @description: 商户
 */
public interface BaseTenantService {

    void save(Tenant tenant);

    Tenant getById(Long id);

    /**
     * Overload of getById that adds a platform as a primitive int.
     */
    Tenant getById(Long id, int platform);

    Tenant getByViewId(Long viewId);

    List<Tenant> getList(Integer pageIndex, Integer size);

    Integer getCount();

    List<Tenant> getAll();

    void delete(Long id);

    List<Tenant> getListBySearchName(String searchName);

    Tenant insert(Tenant tenant);

    TenantExtend getTenantExtendByTenantId(Long tenantId);

    /**
     * Takes the tenant id as Integer, unlike the Long ids used by most calls here.
     */
    void updateShopTransferConfig(Integer tenantId, Integer status);

    Tenant getByUniqueCode(String uniqueCode);

    void updateNegativeStock(Integer tenantId, Integer negativeStock);

    Page<TenantListVo> getTenantPage(Integer pageNum, Integer pageSize, String searchName, Integer type);

    Boolean getMultiUnitMark(Long tenantId);

    void turnOnMultiUnit(Long tenantId);
}
