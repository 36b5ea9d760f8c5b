/*
 * Handles merchant onboarding and two per-tenant setting updates. saveAndBind checks the request
 * and stamps the platform onto the business DTO. It then hands that same DTO to
 * BaseSuperAdminService three times in order: save the basic tenant info, bind the sales channel,
 * bind the city. Bad input and a failed basic save come back as an error Result, while a failed
 * channel or city binding is raised as an Exceptions. The two update methods pass their arguments
 * straight to TenantMapper and return its count.
 */
package com.base.server.service;

import com.base.server.common.dto.BusinessDto;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.service.BaseTenantInService;
import com.base.server.common.utils.StringUtil;
import com.base.server.dao.mapper.TenantMapper;
import com.base.server.common.constants.Result;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.base.server.common.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.Exceptions;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class BaseTenantInServiceImpl implements BaseTenantInService {

    private static final Logger log = LoggerFactory.getLogger(BaseTenantInServiceImpl.class);

    @Autowired
    private BaseSuperAdminService baseSuperAdminService;

    @Autowired
    private TenantMapper tenantMapper;

    /**
     * 商户入驻接口
     *
     * @param businessDto 商户信息
     */
    @Transactional
    @Override
    public Result saveAndBind(BusinessDto businessDto, String platform) throws Exceptions {
        // 验证入参
        if (Objects.isNull(businessDto)) {
            // Each validation failure returns before any save call, with the ERROR code. Only a
            // blank phone gets its own message; the other checks share the generic "incomplete
            // input" text.
            return new Result(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "入参信息有误，请完善信息");
        }
        if (StringUtil.isBlank(businessDto.getPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "手机为空");
        }
        if (StringUtil.isBlank(businessDto.getSalesChannel())) {
            return new Result(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "入参信息有误，请完善信息");
        }
        if (StringUtil.isBlank(businessDto.getCity())) {
            return new Result(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "入参信息有误，请完善信息");
        }
        if (StringUtil.isBlank(platform)) {
            return new Result(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "入参信息有误，请完善信息");
        }

        log.info("平台来源：{}", platform);
        // The platform is copied onto the DTO before any save, because the later calls receive
        // only the DTO.
        businessDto.setPlatform(platform);

        // 保存基本信息
        Result saveResult = baseSuperAdminService.saveTenantInfo(businessDto);
        log.info("===商户基本信息保存结果集：{}", saveResult);
        if (saveResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            // Passes the failing code, message and data through unchanged, and stops before
            // channel and city binding run.
            return new Result(saveResult.getCode(), saveResult.getMsg(), saveResult.getData());
        }

        // 商户绑定销售渠道
        Result channelResult = baseSuperAdminService.saveChannel(businessDto);
        log.info("===商户绑定销售渠道：{}", channelResult);
        if (channelResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            // Runs only after the basic save succeeded; a failure here throws instead of returning
            // a Result.
            throw new Exceptions(ExceptionsEmum.ERROR, "商户绑定销售渠道失败");
        }

        // 商户绑定城市
        Result cityResult = baseSuperAdminService.saveCity(businessDto);
        log.info("===商户绑定城市：{}", cityResult);
        if (cityResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            // City binding is the last step and runs only when channel binding succeeded.
            throw new Exceptions(ExceptionsEmum.ERROR, "商户绑定城市失败");
        }

        return new Result(ReturnCodeEnum.SUCCEED);
    }

	@Override
	public int updateGoodsShareTemplateUrl(Long tenantId, String goodsShareTemplateUrl) {
		return tenantMapper.updateGoodsShareTemplateUrl(tenantId, goodsShareTemplateUrl);
	}

	@Override
	public int updateWechatOrH5(Long tenantId, String isOpenWechatXcx, String isOpenH5Ec) {
		return tenantMapper.updateWechatOrH5(tenantId, isOpenWechatXcx, isOpenH5Ec);
	}
}
