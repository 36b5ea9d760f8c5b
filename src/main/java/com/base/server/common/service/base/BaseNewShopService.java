/*
 * Edits a shop from a BaseNewShopInfoDto in one call.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseNewShopInfoDto;

/**
 * @description: 店铺信息修改
 */
public interface BaseNewShopService {

    void editShop(BaseNewShopInfoDto shopInfoDto);
}
