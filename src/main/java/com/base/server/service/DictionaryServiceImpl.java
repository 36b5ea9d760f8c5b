/*
 * Returns the dictionary entries of one type as DictionaryVo objects, straight from DictionaryDao,
 * for callers over Dubbo.
 */
package com.base.server.service;

import com.base.server.common.service.DictionaryService;
import com.base.server.common.vo.DictionaryVo;
import com.base.server.dao.DictionaryDao;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class DictionaryServiceImpl implements DictionaryService {

    private static final Logger log = LoggerFactory.getLogger(DictionaryServiceImpl.class);

    @Autowired
    private DictionaryDao dictionaryDao;

    @Override
    public List<DictionaryVo> getDictionary(String type) {
        // The type string goes to the query unchanged, with no check for null or blank.
        return dictionaryDao.queryByType(type);
    }
}
