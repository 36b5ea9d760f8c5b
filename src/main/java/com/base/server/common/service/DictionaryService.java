/*
 * Returns dictionary entries as DictionaryVo for a given type string.
 */
package com.base.server.common.service;

import com.base.server.common.vo.DictionaryVo;

import java.util.List;

/**
 * @description: 数据字典
 */
public interface DictionaryService {

    List<DictionaryVo> getDictionary(String type);
}
