/*
 * Declares constant type operations: save from a name and two Integer codes, update, list by the
 * same two codes, and a map of all entries for one type.
 */
package com.base.server.common.service;

import com.base.server.common.exception.ConstantTypeException;
import com.base.server.common.model.ConstantType;

import java.util.List;
import java.util.Map;

/**
 * @description: 常量类型
 */
public interface BaseConstantTypeService {

    ConstantType save(String name, Integer ctype, Integer type) throws ConstantTypeException;

    void update(ConstantType constantType);

    List<ConstantType> getList(Integer ctype, Integer type);

    Map<Integer, Object> getAllConstantType(Integer type);
}
