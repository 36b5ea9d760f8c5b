/*
 * Venue entity bundled with the ids of its tags and activities. Both lists stay null unless set.
 */
package com.base.server.common.dto;

import com.base.server.common.model.PoiEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 场地及其标签、活动
 **/
@Data
public class PoiDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private PoiEntity poiEntity;
    private List<Long> tagIds;
    private List<Long> activityIds;
}
