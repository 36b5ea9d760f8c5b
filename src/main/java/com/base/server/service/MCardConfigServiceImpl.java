/*
 * Serves membership-card configuration records to remote callers as DTOs. The tenant overload
 * builds a filter example holding the normal-status constant and the tenant id, then hands it to
 * the example overload. That overload queries the DAO and maps every returned row through
 * doList2DtoList and do2dto. The service keeps no state of its own beyond the injected DAO.
 */
package com.base.server.service;

import com.base.server.common.constants.CommonConstant;
import com.base.server.common.dto.MCardConfigDto;
import com.base.server.common.model.MCardConfig;
import com.base.server.common.service.MCardConfigService;
import com.base.server.dao.MCardConfigDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@DubboService
public class MCardConfigServiceImpl implements MCardConfigService {

    private static final Logger log = LoggerFactory.getLogger(MCardConfigServiceImpl.class);
    @Resource
    private MCardConfigDao mCardConfigDao;

    @Override
    public List<MCardConfigDto> getMCardConfigList(Long tenantId) {
        // The example is used as the query filter, and only its status and tenant fields are
        // filled in here.
        MCardConfig mCardConfig = new MCardConfig();
        mCardConfig.setStatus(CommonConstant.M_CARD_CONFIG_STATUS_NORMAL);
        mCardConfig.setTenantId(tenantId);
        return getMCardConfigList(mCardConfig);
    }

    /**
     * 查询列表
     *
     * @param mCardConfig
     * @return
     */
    @Override
    public List<MCardConfigDto> getMCardConfigList(MCardConfig mCardConfig) {
        // A null filter is replaced by an empty example, so queryAll is never called with null.
        if (Objects.isNull(mCardConfig)) {
            mCardConfig = new MCardConfig();
        }
        return doList2DtoList(mCardConfigDao.queryAll(mCardConfig));
    }

    /**
     * do转dto 类方法
     *
     * @param mCardConfig
     * @return
     */
    private MCardConfigDto do2dto(MCardConfig mCardConfig) {
        // A null element yields an empty DTO rather than being dropped, so the output list keeps
        // the input's size and order.
        MCardConfigDto mCardConfigDto = new MCardConfigDto();
        if (Objects.isNull(mCardConfig)) {
            return mCardConfigDto;
        }
        // Fields are copied one by one. A field added to both the model and the DTO needs its own
        // line here, or it will stay unset in every result.
        mCardConfigDto.setViewId(mCardConfig.getViewId());
        mCardConfigDto.setTenantId(mCardConfig.getTenantId());
        mCardConfigDto.setChoiceVipImg(mCardConfig.getChoiceVipImg());
        mCardConfigDto.setVipImg(mCardConfig.getVipImg());
        mCardConfigDto.setOrderVipImg(mCardConfig.getOrderVipImg());
        mCardConfigDto.setCardType(mCardConfig.getCardType());
        mCardConfigDto.setInstructions(mCardConfig.getInstructions());
        mCardConfigDto.setRecharge(mCardConfig.getRecharge());
        mCardConfigDto.setCreateTime(mCardConfig.getCreateTime());
        mCardConfigDto.setUpdateTime(mCardConfig.getUpdateTime());
        mCardConfigDto.setCardName(mCardConfig.getCardName());
        mCardConfigDto.setScope(mCardConfig.getScope());
        mCardConfigDto.setUrl(mCardConfig.getUrl());
        return mCardConfigDto;
    }

    /**
     * do集合转dto集合
     *
     * @param doList
     * @return
     */
    private List<MCardConfigDto> doList2DtoList(List<MCardConfig> doList) {
        List<MCardConfigDto> dtoList = new ArrayList<>();
        // Null or empty input returns a new empty list, so callers of either public method never
        // receive null.
        if (CollectionUtils.isEmpty(doList)) {
            return dtoList;
        }
        for (MCardConfig mCardConfig : doList) {
            dtoList.add(do2dto(mCardConfig));
        }
        return dtoList;
    }
}
