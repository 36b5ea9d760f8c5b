/*
 * Keeps per-tenant user profile records, where saving hands any existing record for the user and
 * tenant to updateStatusByUserId and then inserts a new row with status 1. The user id travels as
 * a String in DTOs and as a Long in entities, converted with Long.valueOf on the way in and
 * String.valueOf on the way out. When a save has a shop but no channel, the channel is filled from
 * the shop service. historicalSource pages a user's records between two time strings.
 */
package com.base.server.service.base;

import com.alibaba.fastjson.JSON;
import com.base.server.common.dto.base.BaseUserInfoDto;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.base.BaseUserInfoService;
import com.base.server.common.vo.user.BaseUserInfoVo;
import com.base.server.dao.mapper.base.BaseUserInfoMapper;
import com.base.server.entity.base.BaseUserInfo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class BaseUserInfoServiceImpl implements BaseUserInfoService {


    private static final Logger log = LoggerFactory.getLogger(BaseUserInfoServiceImpl.class);

    @Autowired
    private BaseUserInfoMapper baseUserInfoMapper;

    @Autowired
    private BaseShopService baseShopService;

    @Override
    @Transactional
    public void saveOrEdit(BaseUserInfoDto baseUserInfoDto) {
        log.info("baseUserInfoDto---->{}", JSON.toJSONString(baseUserInfoDto));
        String userId = baseUserInfoDto.getUserId();
        Long tenantId = baseUserInfoDto.getTenantId();
        // userId must be numeric, or Long.valueOf throws before anything is written.
        BaseUserInfo baseUserInfoTmp = baseUserInfoMapper.selectOneByUserIdAndTenantId(Long.valueOf(userId), tenantId);
        log.info("baseUserInfoDto---->{}", JSON.toJSONString(baseUserInfoDto));
        if (baseUserInfoTmp != null) {
            // This runs in the same transaction as the insert, so a failed insert also undoes it.
            baseUserInfoMapper.updateStatusByUserId(Long.valueOf(userId), tenantId);
        }

        BaseUserInfo baseUserInfo = new BaseUserInfo();
        Date date = new Date();
        baseUserInfo.setCreateTime(date);
        baseUserInfo.setUpdateTime(date);
        // These defaults are set before the copy; the copy does not replace them because the DTO
        // has no status or time fields.
        baseUserInfo.setStatus((byte) 1);
        // Runs after the defaults are set; the DTO has no status or time fields, so those defaults
        // stay.
        BeanUtils.copyProperties(baseUserInfoDto, baseUserInfo);
        // The DTO's String userId is not copied into the Long property by BeanUtils, so it is set
        // here.
        baseUserInfo.setUserId(Long.valueOf(baseUserInfoDto.getUserId()));
        Long channelId = baseUserInfo.getChannelId();
        Long shopId = baseUserInfo.getShopId();
        // The channel is looked up only when it is missing and a shop is given: channelId null
        // with shopId 7 takes shop 7's channel.
        if (null == channelId && null != shopId) {
            Shop shop = baseShopService.getById(shopId);
            if (null != shop) {
                // The shop's channel goes through intValue, so it is read as an int before being
                // widened to long.
                baseUserInfo.setChannelId((long) shop.getChannelId().intValue());
            }
        }
        baseUserInfoMapper.insertSelective(baseUserInfo);
    }

    @Override
    public void updateStatusByUserId(String userId,Long tenantId) {
        // Delegates to the same status update that saveOrEdit uses before inserting.
        baseUserInfoMapper.updateStatusByUserId(Long.valueOf(userId),tenantId);
    }

    @Override
    public BaseUserInfoDto detail(String userId, Long tenantId) {

        BaseUserInfoDto result = new BaseUserInfoDto();
        BaseUserInfo baseUserInfoTmp = baseUserInfoMapper.selectOneByUserIdAndTenantId(Long.valueOf(userId), tenantId);

        // A missing record returns an empty DTO, not null.
        if (baseUserInfoTmp != null) {
            BeanUtils.copyProperties(baseUserInfoTmp, result);
            result.setUserId(String.valueOf(baseUserInfoTmp.getUserId()));
        }
        return result;
    }

    /**
     * 获取历史来源信息
     *
     * @param userId    用户id
     * @param pageIndex 当前页
     * @param pageSize  每页数量
     * @return 历史来源信息
     */
    @Override
    public Map<String, Object> historicalSource(String userId, Integer pageIndex, Integer pageSize,String startTime,String endTime) {

        // startPage must come directly before the mapper query it pages.
        PageHelper.startPage(pageIndex, pageSize);
        List<BaseUserInfoVo> baseUserInfos = baseUserInfoMapper.historicalSource(userId,startTime,endTime);

        PageInfo<BaseUserInfoVo> pageDtoPageInfo = new PageInfo(baseUserInfos);

        Map<String, Object> result = new HashMap<>();

        // The list is returned under "data", not "list" as in the mini-program listing, and total
        // is the count over all pages.
        result.put("data", baseUserInfos);
        result.put("total", pageDtoPageInfo.getTotal());

        return result;
    }
}
