/*
 * Returns a single Poi looked up by id through PoiDao, exactly as the DAO returns it.
 */
package com.base.server.service;

import com.base.server.common.model.Poi;
import com.base.server.common.service.PoiService;
import com.base.server.dao.PoiDao;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class PoiServiceImpl implements PoiService {

    @Autowired
    private PoiDao poiDao;

    @Override
    public Poi getPoi(Long id) {
        return poiDao.getById(id);
    }

}
