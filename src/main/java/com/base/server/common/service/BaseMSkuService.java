/*
 * Declares one lookup that returns an MSkuEntityBase by its Long id.
 */
package com.base.server.common.service;

import com.base.server.common.model.MSkuEntityBase;

/**
 * @description: 商品SKU
 */
public interface BaseMSkuService {

    MSkuEntityBase getById(Long id);
}
