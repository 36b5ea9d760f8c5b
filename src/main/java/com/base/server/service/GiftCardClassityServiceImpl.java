/*
 * Lists a tenant's gift card categories as DTOs. getGiftCardClassityList builds a filter object
 * holding the tenant id and the normal status constant and passes it to queryAll. queryAll sends
 * the filter to GiftCardClassityDao and converts each returned model with do2dto.
 */
package com.base.server.service;

import com.base.server.common.constants.CommonConstant;
import com.base.server.common.dto.GiftCardClassityDto;
import com.base.server.common.model.GiftCardClassity;
import com.base.server.common.service.GiftCardClassityService;
import com.base.server.dao.GiftCardClassityDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@DubboService
public class GiftCardClassityServiceImpl implements GiftCardClassityService {

    private static final Logger log = LoggerFactory.getLogger(GiftCardClassityServiceImpl.class);

    @Resource
    private GiftCardClassityDao cardClassityDao;

    @Override
    public List<GiftCardClassityDto> getGiftCardClassityList(Long tenantId) {

        GiftCardClassity giftCardClassity = new GiftCardClassity();
        giftCardClassity.setStatus(CommonConstant.GIFT_CARD_CLASSITY_NORMAL);
        giftCardClassity.setTenantId(tenantId);
        // The filter has only tenant id and status set; queryAll can also be called directly with
        // other filters.
        return queryAll(giftCardClassity);
    }

    @Override
    public List<GiftCardClassityDto> queryAll(GiftCardClassity giftCardClassity) {

        return doList2DtoList(cardClassityDao.queryAll(giftCardClassity));
    }

    private GiftCardClassityDto do2dto(GiftCardClassity vo) {

        GiftCardClassityDto dto = new GiftCardClassityDto();
        // A null entry becomes an empty DTO instead of being dropped, so the result keeps one DTO
        // per returned row.
        if(Objects.isNull(vo)){
            return dto;
        }
        // Six fields are copied: viewId, name, tenantId, status and the two timestamps.
        dto.setViewId(vo.getViewId());
        dto.setName(vo.getName());
        dto.setTenantId(vo.getTenantId());
        dto.setStatus(vo.getStatus());
        dto.setCreateTime(vo.getCreateTime());
        dto.setUpdateTime(vo.getUpdateTime());
        return dto;
    }

    private List<GiftCardClassityDto> doList2DtoList(List<GiftCardClassity> doList) {

        List<GiftCardClassityDto> dtoList = new ArrayList<>();
        // Null or empty input gives a new empty list, so callers never receive null.
        if (CollectionUtils.isEmpty(doList)) {
            return dtoList;
        }
        for (GiftCardClassity giftCardClassity : doList) {
            dtoList.add(do2dto(giftCardClassity));
        }
        return dtoList;
    }
}
