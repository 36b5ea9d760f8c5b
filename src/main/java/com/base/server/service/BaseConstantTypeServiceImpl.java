/*
 * Keeps named constant entries grouped by ctype and type. It rejects duplicate names on save and
 * offers per-type lists or a map of all groups.
 */
package com.base.server.service;

import com.base.server.common.exception.ConstantTypeException;
import com.base.server.common.model.ConstantType;
import com.base.server.common.service.BaseConstantTypeService;
import com.base.server.dao.ConstantTypeDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseConstantTypeServiceImpl implements BaseConstantTypeService {

	@Autowired
	private ConstantTypeDao constantTypeDao;

	/**
	 * 写入
	 *
	 * @param name
	 * @param type
	 * @param ctype
	 *
	 * @return ConstantType
	 */
	public ConstantType save(String name, Integer ctype, Integer type) throws ConstantTypeException {
		ConstantType constantType = new ConstantType();
		constantType.setCtype(ctype);
		constantType.setType(type);
		constantType.setName(name.trim());
		// 检测
		int count = constantTypeDao.getByNameAndType(name.trim(), ctype, type);
		if(count>0){
			throw new ConstantTypeException("该名称已存在");
		}
		constantType.setStatus(1);
		constantTypeDao.insert(constantType);
		// Returns the same object that was passed to insert, so any field the DAO sets on it is
		// visible to the caller.
		return constantType;
	}

	/**
	 * 更新
	 *
	 * @param constantType
	 */
	public void update(ConstantType constantType) {
		constantTypeDao.update(constantType);
	}

	/**
	 * 获取列表
	 *
	 * @return
	 */
	public List<ConstantType> getList(Integer ctype, Integer type) {
		return constantTypeDao.getList(ctype, type);
	}

	/**
	 * 获取All列表
	 *
	 * @param type
	 * @return Map
	 */
	public Map<Integer, Object> getAllConstantType(Integer type) {
		// Builds one entry per ctype from getTypeList. A type of 1 or 2 filters each group by that
		// type, and any other value loads every entry of the ctype. type must not be null, because
		// it is unboxed for the comparison.
		Map<Integer, Object> map = new HashMap<>();
		List<Integer> list = constantTypeDao.getTypeList();
		for (Integer ctype : list) {
			List<ConstantType> constantTypes;
			if (type == 1 || type == 2) {
				constantTypes = constantTypeDao.getList(ctype, type);
			} else {
				constantTypes = constantTypeDao.getAllList(ctype);
			}
			map.put(ctype, constantTypes);
		}
		return map;
	}
}
