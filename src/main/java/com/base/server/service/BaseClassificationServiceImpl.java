/*
 * Reads and writes classification entries arranged under the Classification.PARENT marker. getList
 * loads the top-level entries of a type and attaches each one's children with a further DAO query.
 * save checks for a duplicate name, inserts the entry, then rereads the new row by id.
 */
package com.base.server.service;

import com.base.server.common.dto.ClassificationDto;
import com.base.server.common.model.Classification;
import com.base.server.common.service.BaseClassificationService;
import com.base.server.dao.ClassificationDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseClassificationServiceImpl implements BaseClassificationService {

	private static final Logger log = LoggerFactory.getLogger(BaseClassificationServiceImpl.class);

	@Autowired
	private ClassificationDao classificationDao;
	
	public List<ClassificationDto> getList(Integer type) {
		// Costs one extra query per parent, so n top-level entries take n+1 DAO calls.
		List<Classification> list = classificationDao.getParentTypeList(Classification.PARENT, type);
		List<ClassificationDto> dtoList = new ArrayList<>();
		for (Classification classification : list) {
			ClassificationDto dto = new ClassificationDto();
			BeanUtils.copyProperties(classification, dto);
			dto.setDtoList(classificationDao.getParentTypeList(classification.getId(), type));
			dtoList.add(dto);
		}
		return dtoList;
	}

	/**
	 * 写入
	 *
	 * @param classification
	 * @return Classification
	 */
	public Classification save(Classification classification) throws ClassCastException {
		
		// A missing parent id places the entry at the top level.
		if(classification.getParentId() == null) {
			classification.setParentId(Classification.PARENT);
		}
		// The name is trimmed before the duplicate check, so names that differ only in surrounding
		// spaces count as the same. A null name fails here.
		classification.setName(classification.getName().trim());
		
		int count = classificationDao.getByNameAndParentId(classification.getName(), classification.getParentId(), classification.getType());
		if(count>0){
			// A duplicate with the same name, parent and type is rejected with a
			// ClassCastException carrying the message.
			throw new ClassCastException("该类别已存在");
		}
		classification.setStatus(1);
		classificationDao.insert(classification);
		
		// The reread uses the id found on the object after insert, so the DAO insert must fill in
		// the generated key.
		return this.getById(classification.getId());
	}

	/**
	 * 更新
	 *
	 */
	public void update(Classification classification) {
		classificationDao.update(classification);
	}

	/**
	 * 获取ById
	 *
	 * @param id
	 * @return
	 */
	public Classification getById(Long id) {
		return classificationDao.getById(id);
	}
}
