/*
 * Declares one lookup returning a TenantDirector by Integer id.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantDirector;

/**
 * @description: 商户经营类目
 */
public interface BaseTenantDirectorService {

    TenantDirector getById(Integer id);
}
