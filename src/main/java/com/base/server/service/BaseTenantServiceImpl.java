/*
 * Reads and writes tenant records for Dubbo callers, mostly by passing calls to TenantDao. It adds
 * a few rules of its own. save upserts by the tenant id, and delete sets status to -1 instead of
 * removing the row. One getById overload fills in the app key for a given platform, and
 * getByUniqueCode rejects an empty code. The multi-unit mark reads as true only when it is 1. The
 * paged tenant list goes through SuperAdminMapper with PageHelper.
 */
package com.base.server.service;

import com.base.server.common.dto.TenantUmengKeyDto;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantExtend;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.vo.TenantListVo;
import com.base.server.dao.TenantDao;
import com.base.server.dao.mapper.SuperAdminMapper;
import com.base.server.dao.mapper.TenantDirectorMapper;
import com.base.server.dao.mapper.TenantUmengKeyMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.base.server.common.constants.Page;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BaseTenantServiceImpl implements BaseTenantService {

	@Autowired
	private TenantDao dao;
	@Autowired
	private SuperAdminMapper superAdminMapper;
	@Autowired
	private TenantDirectorMapper tenantDirectorMapper;
	@Autowired
	private TenantUmengKeyMapper tenantUmengKeyMapper;

	@Transactional
	public void save(Tenant tenant) {
		Long id = tenant.getId();
		// Whether a row with this id already exists decides between update and insert.
		Tenant existing = dao.getById(id);
		if (existing != null) {
			dao.update(tenant);
		} else {
			dao.insert(tenant);
		}
	}

	@Override
	public Tenant getById(Long id) {
		return dao.getById(id);
	}

	@Override
	public Tenant getById(Long id, int platform) {
		Tenant tenant = dao.getById(id);
		List<TenantUmengKeyDto> tenantUmengKeyDtos = tenantUmengKeyMapper.selectUmengKeyByTenantId(id);
		if (CollectionUtils.isNotEmpty(tenantUmengKeyDtos)) {
			for (TenantUmengKeyDto tenantUmengKeyDto : tenantUmengKeyDtos) {
				// Each entry whose platform equals the argument sets umengAppKey on the tenant. If
				// several match, the last in list order wins; with no match, the tenant keeps what
				// the DAO returned.
				if (tenantUmengKeyDto.getPlatform() == platform) {
					tenant.setUmengAppKey(tenantUmengKeyDto.getUmengAppKey());
				}
			}
		}
		return tenant;
	}

	public Tenant getByViewId(Long viewId) {
		return dao.getByViewId(viewId);
	}

	public List<Tenant> getList(Integer pageIndex, Integer size) {
		// pageIndex counts from zero: pageIndex 3 with size 10 starts at offset 30.
		Integer firstData = pageIndex * size;
		return dao.getPage(firstData, size);
	}

	public Integer getCount() {
		return dao.getCount();
	}

	public List<Tenant> getAll() {
		return dao.getAll();
	}

	public void delete(Long id) {
		// Soft delete: the row stays and its status becomes -1.
		dao.updateStatus(-1, id);
	}

	public List<Tenant> getListBySearchName(String searchName) {
		return dao.getListBySearchName(searchName);
	}

	@Override
	public Tenant insert(Tenant tenant) {
		dao.insert(tenant);
		return tenant;
	}

	@Override
	public TenantExtend getTenantExtendByTenantId(Long tenantId) {
		return dao.getTenantExtendByTenantId(tenantId);
	}

	@Override
	public void updateShopTransferConfig(Integer tenantId, Integer status) {
		dao.updateShopTransferConfig(tenantId, status);
	}

	@Override
	public Tenant getByUniqueCode(String uniqueCode) {
		// A null or empty code throws RuntimeException before the DAO is queried.
		if (StringUtils.isEmpty(uniqueCode)) {
			throw new RuntimeException("uniqueCode参数错误！");
		}
		return dao.getByUniqueCode(uniqueCode);
	}

	@Override
	public void updateNegativeStock(Integer tenantId, Integer negativeStock) {
		dao.updateNegativeStock(tenantId, negativeStock);
	}

	/**
	 * 分页获取商家列表
	 *
	 * @param pageNum    当前页
	 * @param pageSize   当前页条数
	 * @param searchName 搜索条件
	 * @param type       列表类型
	 * @return 分页数据
	 */
	@Override
	public Page<TenantListVo> getTenantPage(Integer pageNum, Integer pageSize, String searchName, Integer type) {
		// PageHelper pages the next query run on this thread, so startPage must stay directly
		// before findTenantList. The PageInfo built from the returned list supplies the totals.
		PageHelper.startPage(pageNum, pageSize);
		List<TenantListVo> tenantList = superAdminMapper.findTenantList(searchName, type);
		return new Page(pageNum, pageSize, tenantList, null, new PageInfo<>(tenantList));
	}

	@Override
	public Boolean getMultiUnitMark(Long tenantId) {
		Integer mark = dao.getMultiUnitMark(tenantId);
		// Only a stored value of 1 counts as on; null or any other number gives false.
		return mark != null && mark == 1;
	}

	@Override
	public void turnOnMultiUnit(Long tenantId) {
		dao.updateMultiUnitMark(tenantId, 1);
	}

}
