/*
 * Keeps a tenant's target records, including lookups by tenant and month, and passes queries and
 * updates to TenantTargetDao; save upserts by the record id.
 */
package com.base.server.service;

import com.base.server.common.model.TenantTarget;
import com.base.server.common.service.BaseTenantTargetService;
import com.base.server.dao.TenantTargetDao;

import java.math.BigDecimal;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseTenantTargetServiceImpl implements BaseTenantTargetService {


	@Autowired
	private TenantTargetDao tenantTargetDao;

	@Override
	public List<TenantTarget> getListByTenantId(Long tenantId) {
		return tenantTargetDao.getListByTenantId(tenantId);
	}

	@Override
	public void save(TenantTarget tenantTarget) {
		// The stored row found by the incoming id decides between insert and update; on update,
		// the id is copied back from that row.
		TenantTarget tenantTargetDB = tenantTargetDao.getById(tenantTarget.getId());
		if(null == tenantTargetDB){
			tenantTargetDao.insert(tenantTarget);
		}else{
			tenantTarget.setId(tenantTargetDB.getId());
			tenantTargetDao.update(tenantTarget);
		}
	}

	@Override
	public TenantTarget getByTenantIdAndMonth(Long tenantId, String monthDate) {
		return tenantTargetDao.getByTenantIdAndMonth(tenantId, monthDate);
	}

	@Override
	public void updateTargetAmountAndAdminUserIdById(BigDecimal amount, Long adminUserId,Long id) {
		// The DAO receives adminUserId before amount, the reverse of this method's own parameter
		// order.
		tenantTargetDao.updateTargetAmountAndAdminUserIdById(adminUserId, amount, id);
	}

	@Override
	public TenantTarget getById(Long id) {
		return tenantTargetDao.getById(id);
	}
}
