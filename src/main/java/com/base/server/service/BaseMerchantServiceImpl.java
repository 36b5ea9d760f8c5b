/*
 * Service, exposed through both Spring and Dubbo, that stores and reads Merchant rows through
 * MerchantMapper. insert acts as an upsert keyed on tenant.
 */
package com.base.server.service;

import com.base.server.common.model.Merchant;
import com.base.server.common.service.BaseMerchantService;
import com.base.server.dao.mapper.MerchantMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class BaseMerchantServiceImpl implements BaseMerchantService {

    @Autowired
    private MerchantMapper merchantMapper;
    @Override
    public void insert(Merchant merchantEntity) {
        // If any merchant already exists for the tenant, that row is updated instead of inserted;
        // otherwise it is inserted.
        List<Merchant> byTenantId = merchantMapper.getByTenantId(merchantEntity.getTenantId());
        if(!byTenantId.isEmpty()){
            merchantEntity.setId(byTenantId.get(0).getId());
            merchantMapper.updateByPrimaryKeySelective(merchantEntity);
        }else {
            merchantMapper.insert(merchantEntity);
        }
    }

    @Override
    public Merchant getById(Long id) {
        return merchantMapper.getById(id);
    }

    @Override
    public List<Merchant> getByTenantId(Long tenantId) {
        return merchantMapper.getByTenantId(tenantId);
    }

    // 更新Merchant
    @Override
    public void updateByPrimaryKeySelective(Merchant merchantEntity) {
        merchantMapper.updateByPrimaryKeySelective(merchantEntity);
    }
}
