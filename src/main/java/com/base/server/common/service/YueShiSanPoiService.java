/*
 * Saves and updates a venue from a PoiDto and lists a city's venues as a PageResult.
 */
package com.base.server.common.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.PoiDto;
import com.base.server.common.dto.PoiListDto;

/**
 * @description: 场地设置服务
 **/
public interface YueShiSanPoiService {

    void savePoiInfo(PoiDto poiDto);

    void updatePoiInfo(PoiDto poiDto);

    /**
     * sort 2 按距离排序
     */
    PageResult getCityPoiList(PoiListDto poiListDto);
}
