/*
 * Lists GiftCardClassity entries as DTOs, either by tenant id or by a model used as a query.
 */
package com.base.server.common.service;

import com.base.server.common.dto.GiftCardClassityDto;
import com.base.server.common.model.GiftCardClassity;

import java.util.List;

/**
 * @description: 礼品卡分类
 */
public interface GiftCardClassityService {

    List<GiftCardClassityDto> getGiftCardClassityList(Long tenantId);

    List<GiftCardClassityDto> queryAll(GiftCardClassity giftCardClassity);
}
