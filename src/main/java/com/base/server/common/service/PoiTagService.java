/*
 * Links stores to tags: save, replace, delete and read a store's tag ids, returning TagVo.
 */
package com.base.server.common.service;

import com.base.server.common.vo.TagVo;

import java.util.List;

/**
 * @description: 门店标签关联服务
 **/
public interface PoiTagService {

    void savePoiTagInfo(Long poiId, List<Long> tagIds);

    /**
     * 以给定标签替换门店的全部标签
     */
    void updatePoiActivityInfo(Long poiId, List<Long> tagIds);

    void deletePoiActivityInfo(Long poiId);

    List<TagVo> getTagByPoiId(Long poiId);
}
