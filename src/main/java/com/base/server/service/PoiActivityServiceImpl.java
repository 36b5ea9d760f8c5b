/*
 * Maintains the link rows between a poi and its activities. updatePoiActivityInfo rebuilds the
 * links in two steps. It first deletes every row for the poi, then inserts one row per given
 * activity id, so the delete must come first.
 */
package com.base.server.service;

import com.base.server.common.model.PoiActivityEntity;
import com.base.server.common.service.PoiActivityService;
import com.base.server.common.vo.ActivityVo;
import com.base.server.dao.mapper.PoiActivityMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class PoiActivityServiceImpl implements PoiActivityService {

    @Autowired
    private PoiActivityMapper poiActivityMapper;

    @Override
    public void savePoiActivityInfo(Long poiId, List<Long> activityIds) {
        PoiActivityEntity poiActivityEntity = new PoiActivityEntity();
        // One entity object is reused, with both of its fields set again before each
        // insertSelective.
        for (Long activityId : activityIds) {
            poiActivityEntity.setActivityId(activityId);
            poiActivityEntity.setPoiId(poiId);
            poiActivityMapper.insertSelective(poiActivityEntity);
        }
    }

    @Override
    public void updatePoiActivityInfo(Long poiId,List<Long> activityIds) {
        // The delete runs first, so an empty activity list leaves the poi with no activity links.
        deletePoiActivityInfo(poiId);
        savePoiActivityInfo(poiId, activityIds);
    }

    @Override
    public void deletePoiActivityInfo(Long poiId) {
        poiActivityMapper.deleteByPoiId(poiId);
    }

    @Override
    public List<ActivityVo> getActivityByPoiId(Long poiId) {
        return poiActivityMapper.getActivityByPoiId(poiId);
    }
}
