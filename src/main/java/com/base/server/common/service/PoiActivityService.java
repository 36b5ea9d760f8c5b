/*
 * Links stores to activities: save, update or delete a store's activity ids, and read them back as
 * ActivityVo.
 */
package com.base.server.common.service;

import com.base.server.common.vo.ActivityVo;

import java.util.List;

/**
 * @description: 门店活动关联服务
 **/
public interface PoiActivityService {

    void savePoiActivityInfo(Long poiId, List<Long> activityIds);

    void updatePoiActivityInfo(Long poiId, List<Long> activityIds);

    void deletePoiActivityInfo(Long poiId);

    List<ActivityVo> getActivityByPoiId(Long poiId);
}
