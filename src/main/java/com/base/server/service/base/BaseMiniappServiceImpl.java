/*
 * Stores and queries mini-program application records and ISV info rows through MyBatis mappers,
 * exposed as a Dubbo service. Incoming DTOs are copied onto BaseMiniapp entities by matching
 * property names with Spring BeanUtils and handed to mapper inserts and updates, and reads copy
 * entities back into VOs or DTOs. The entity's viewId leaves as the string uniqueId via toString
 * and comes back in through Long.parseLong. The callbacks for review results and creation, and the
 * ISV verify ticket, update existing rows with keys chosen by the mapper statements.
 */
package com.base.server.service.base;

import com.base.server.common.dto.base.BaseIsvInfoDto;
import com.base.server.common.dto.base.BaseMiniappDto;
import com.base.server.common.dto.base.NotifyApplyDto;
import com.base.server.common.service.base.BaseMiniappService;
import com.base.server.common.vo.base.BaseMiniappDetailVo;
import com.base.server.common.vo.base.BaseMiniappInfoVo;
import com.base.server.dao.mapper.TenantMapper;
import com.base.server.dao.mapper.base.BaseIsvInfoMapper;
import com.base.server.dao.mapper.base.BaseMiniappMapper;
import com.base.server.entity.base.BaseIsvInfo;
import com.base.server.entity.base.BaseMiniapp;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 小程序接口实现
 */
@DubboService
@Service
public class BaseMiniappServiceImpl implements BaseMiniappService {

    private static final Logger log = LoggerFactory.getLogger(BaseMiniappServiceImpl.class);
    @Autowired
    private BaseMiniappMapper baseMiniappMapper;

    @Autowired
    private BaseIsvInfoMapper baseIsvInfoMapper;

    @Autowired
    private TenantMapper tenantMapper;

    /**
     * 保存基础小程序信息
     *
     * @param baseMiniappDtoList 小程序业务
     */
    @Override
    @Transactional
    public void save(List<BaseMiniappDto> baseMiniappDtoList) {
        // The entries are saved in one transaction, so a failure partway rolls back the earlier
        // entries too.
        baseMiniappDtoList.forEach(e -> {
            BaseMiniapp baseMiniapp = new BaseMiniapp();
            BeanUtils.copyProperties(e, baseMiniapp);
            // 新增
            if (e.getId() == null) {
                // When only a tenant name is given, the name lookup must find a tenant, because
                // getId is called on its result directly.
                if (baseMiniapp.getTenantId() == null) {
                    // 没有租户id,就通过租户名称查找租户id
                    baseMiniapp.setTenantId(tenantMapper.selectByName(baseMiniapp.getTenantName()).getId());
                }

                Date date = new Date();
                baseMiniapp.setCreateTime(date);
                baseMiniapp.setUpdateTime(date);
                // New records start with status 1 and isApply 0.
                baseMiniapp.setStatus((byte) 1);
                // uniqueId must be a numeric string: "1024" becomes viewId 1024, while "abc"
                // throws NumberFormatException and rolls back the whole batch.
                baseMiniapp.setViewId(Long.parseLong(e.getUniqueId()));
                // The mini-program name is taken from the tenant name, replacing any name copied
                // from the DTO.
                baseMiniapp.setMiniappName(baseMiniapp.getTenantName());
                baseMiniapp.setIsApply(0);
                baseMiniappMapper.insertSelective(baseMiniapp);
            } else {
                // Existing rows get the copied fields only, without the timestamps, status or
                // viewId set for new rows.
                baseMiniappMapper.updateByPrimaryKeySelective(baseMiniapp);
            }
        });

    }

    /**
     * 小程序列表
     *
     * @param applyStatus 小程序申请状态
     */
    @Override
    public Map<String, Object> list(Integer applyStatus, String condition, Integer pageNum, Integer pageSize) {

        List<BaseMiniappInfoVo> result = new ArrayList<>();
        // startPage applies to the next query on this thread, so it must come directly before
        // selectList.
        PageHelper.startPage(pageNum, pageSize);
        List<BaseMiniapp> baseMiniapps = baseMiniappMapper.selectList(applyStatus, condition);
        PageInfo<BaseMiniapp> pageInfo = new PageInfo(baseMiniapps);

        for (BaseMiniapp baseMiniappTmp : pageInfo.getList()) {
            BaseMiniappInfoVo baseMiniappInfoVo = new BaseMiniappInfoVo();

            BeanUtils.copyProperties(baseMiniappTmp, baseMiniappInfoVo);

            result.add(baseMiniappInfoVo);
        }

        Map<String, Object> map = new HashMap<>();

        map.put("list", result);
        // total counts every matching row, not just this page: pageNum 2 and pageSize 10 with 25
        // matches gives 10 items and total 25.
        map.put("total", pageInfo.getTotal());

        return map;
    }

    /**
     * 小程序详情
     *
     * @param id 小程序主键
     */
    @Override
    public BaseMiniappDetailVo detail(Long id) {

        BaseMiniappDetailVo result = new BaseMiniappDetailVo();

        BaseMiniapp baseMiniapp = baseMiniappMapper.selectOneByIdOrViewId(id);

        // A missing record yields an empty VO, not null.
        if (baseMiniapp != null) {
            BeanUtils.copyProperties(baseMiniapp, result);
        }

        return result;
    }

    /**
     * isv信息列表
     */
    @Override
    public List<BaseIsvInfoDto> isvList() {

        List<BaseIsvInfo> baseIsvInfos = baseIsvInfoMapper.selectList();

        List<BaseIsvInfoDto> result = new ArrayList<>();

        baseIsvInfos.stream().forEach(e -> {
            BaseIsvInfoDto baseIsvInfoDto = new BaseIsvInfoDto();

            BeanUtils.copyProperties(e, baseIsvInfoDto);

            result.add(baseIsvInfoDto);
        });


        return result;
    }

    /**
     * 小程序审核结果的推送更新
     *
     * @param notifyApplyDto 结果
     */
    @Override
    public void notifyStatus(NotifyApplyDto notifyApplyDto) {
        BaseMiniapp baseMiniapp = new BaseMiniapp();

        // Only properties with matching names and types are copied from the notification; the
        // mapper statement decides which row and columns change.
        BeanUtils.copyProperties(notifyApplyDto, baseMiniapp);

        baseMiniappMapper.updateApplyStatusByNotify(baseMiniapp);
    }

    /**
     * 保存/更新 票据
     *
     * @param appId  isv应用id
     * @param ticket 票据
     */
    @Override
    public void saveVerifyTicket(String appId, String ticket) {
        baseIsvInfoMapper.updateIsvTicket(appId, ticket);
    }

    /**
     * 创建小程序成功的回调
     *
     * @param baseMiniappDto 小程序信息
     */
    @Override
    public void applyStatusByCreate(BaseMiniappDto baseMiniappDto) {

        BaseMiniapp baseMiniapp = new BaseMiniapp();

        BeanUtils.copyProperties(baseMiniappDto, baseMiniapp);
        // Same numeric rule as in save: a non-numeric uniqueId throws before the update.
        baseMiniapp.setViewId(Long.parseLong(baseMiniappDto.getUniqueId()));
        baseMiniappMapper.updateApplyStatusByCreate(baseMiniapp);
    }

    /**
     * 通过条件查询申请状态
     *
     * @param companyName      企业名
     * @param companyCode      统一社会信用代码
     * @param legalPersonaName 法人名字
     * @param legalPersonaWechat  法人微信号
     * @return 小程序业务信息
     */
    @Override
    public BaseMiniappDto getApplyState(String companyName, String companyCode, String legalPersonaName, String legalPersonaWechat, Integer isApply) {
        BaseMiniapp baseMiniapp = baseMiniappMapper.selectApplyState(companyName, companyCode, legalPersonaName, legalPersonaWechat, isApply);
        if (Objects.nonNull(baseMiniapp)) {
            BaseMiniappDto baseMiniappDto = new BaseMiniappDto();
            BeanUtils.copyProperties(baseMiniapp, baseMiniappDto);
            // viewId must be set on the found row, or toString throws.
            baseMiniappDto.setUniqueId(baseMiniapp.getViewId().toString());
            return baseMiniappDto;
        }
        // Returns null when nothing matches, unlike detail, which returns an empty object.
        return null;
    }

    /**
     * 按服务商名称和申请状态查询小程序
     * @param isvName       服务商名称
     * @param isApply       申请状态
     * @return 小程序业务信息
     */
    @Override
    public BaseMiniappDto getReadyOne(String isvName,Integer isApply) {
        BaseMiniapp baseMiniapp = baseMiniappMapper.selectOneByIsvName(isvName,isApply);
        if (Objects.nonNull(baseMiniapp)) {
            BaseMiniappDto baseMiniappDto = new BaseMiniappDto();
            BeanUtils.copyProperties(baseMiniapp, baseMiniappDto);
            // Same viewId-to-uniqueId conversion as getApplyState.
            baseMiniappDto.setUniqueId(baseMiniapp.getViewId().toString());
            return baseMiniappDto;
        }
        return null;
    }
}
