/*
 * Maintains the link rows between a poi and its tags, in the same shape as the activity links.
 * updatePoiActivityInfo calls deletePoiActivityInfo to remove every tag row for the poi. It then
 * inserts one row per given tag id, so an empty list leaves no tags.
 */
package com.base.server.service;

import com.base.server.common.model.PoiTagEntity;
import com.base.server.common.service.PoiTagService;
import com.base.server.common.vo.TagVo;
import com.base.server.dao.mapper.PoiTagMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class PoiTagServiceImpl implements PoiTagService {

    @Autowired
    private PoiTagMapper poiTagMapper;

    @Override
    public void savePoiTagInfo(Long poiId, List<Long> tagIds) {
        // One entity object is reused, with both fields set again before each insertSelective.
        PoiTagEntity poiTagEntity = new PoiTagEntity();
        for (Long tagId : tagIds) {
            poiTagEntity.setPoiId(poiId);
            poiTagEntity.setTagId(tagId);
            poiTagMapper.insertSelective(poiTagEntity);
        }
    }

    @Override
    public void updatePoiActivityInfo(Long poiId, List<Long> tagIds) {
        deletePoiActivityInfo(poiId);
        savePoiTagInfo(poiId, tagIds);
    }

    @Override
    public void deletePoiActivityInfo(Long poiId) {
        poiTagMapper.deleteByPoiId(poiId);
    }

    @Override
    public List<TagVo> getTagByPoiId(Long poiId) {
        return poiTagMapper.getTagByPoiId(poiId);
    }
}
