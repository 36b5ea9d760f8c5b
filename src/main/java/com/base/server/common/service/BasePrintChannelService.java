/*
 * Declares POI print channel storage: insert from a DTO, lists by POI, type or POI list, and
 * delete or select by view id or POI and name.
 */
package com.base.server.common.service;

import com.base.server.common.dto.PrintChannelDto;
import com.base.server.common.model.PrintChannel;
import com.base.server.common.vo.PrintChannelVo;

import java.util.List;

/**
 * @description: 门店打印渠道
 */
public interface BasePrintChannelService {

    void insertSelective(PrintChannelDto printChannelDto);

    List<PrintChannelVo> printChannelList(Long poiId, String types);

    PrintChannelVo printChannelListTemplateType(Long poiId, Integer type);

    List<PrintChannelVo> getPrintChannelListByPoiIdListAndType(List<Long> poiIdList, Integer type);

    /**
     * The view id is a String here but a Long in selectByViewId.
     */
    void delByViewId(String viewId);

    PrintChannel selectByViewId(Long viewId);

    PrintChannel selectByPoiIdAndName(Long poiId, String name);
}
