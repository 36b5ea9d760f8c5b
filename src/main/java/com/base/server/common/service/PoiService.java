/*
 * Looks up one store as a Poi model by its Long id.
 */
package com.base.server.common.service;

import com.base.server.common.model.Poi;

/**
 * @description: 门店查询服务
 **/
public interface PoiService {

    Poi getPoi(Long id);
}
