/*
 * Tracks mini-program applications: batch save, paged listing as a Map filtered by apply status
 * and a condition, detail by id, ISV list, status notifications, verify ticket storage per app id,
 * and lookups of an application's state or a ready entry.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseIsvInfoDto;
import com.base.server.common.dto.base.BaseMiniappDto;
import com.base.server.common.dto.base.NotifyApplyDto;
import com.base.server.common.vo.base.BaseMiniappDetailVo;

import java.util.List;
import java.util.Map;

/**
 * @description: 小程序
 */
public interface BaseMiniappService {

    void save(List<BaseMiniappDto> baseMiniappDtoList);

    Map<String, Object> list(Integer applyStatus, String condition, Integer pageNum, Integer pageSize);

    BaseMiniappDetailVo detail(Long id);

    List<BaseIsvInfoDto> isvList();

    void notifyStatus(NotifyApplyDto notifyApplyDto);

    void saveVerifyTicket(String appId, String ticket);

    void applyStatusByCreate(BaseMiniappDto baseMiniappDto);

    /**
     * Matches on company and legal person fields plus an isApply flag.
     */
    BaseMiniappDto getApplyState(String companyName, String companyCode, String legalPersonaName, String legalPersonaWechat, Integer isApply);

    BaseMiniappDto getReadyOne(String isvName, Integer isApply);
}
