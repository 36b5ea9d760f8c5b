/*
 * Declares merchant onboarding: saveAndBind takes a BusinessDto and a platform string, reports
 * through Result and may throw the framework's Exceptions, while two setters change a tenant's
 * share template URL and channel switches.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.BusinessDto;
import com.igoodsale.framework.utils.Exceptions;

/**
 * @description: 商户入驻：保存商户并绑定渠道、城市；商品分享模板、微信小程序或H5开关
 */
public interface BaseTenantInService {

    Result saveAndBind(BusinessDto businessDto, String platform) throws Exceptions;

    int updateGoodsShareTemplateUrl(Long tenantId, String goodsShareTemplateUrl);

    int updateWechatOrH5(Long tenantId, String isOpenWechatXcx, String isOpenH5Ec);
}
