/*
 * Exposes one Dubbo operation that passes edited shop information straight to the shop mapper.
 */
package com.base.server.service.base;

import com.base.server.common.dto.base.BaseNewShopInfoDto;
import com.base.server.common.service.base.BaseNewShopService;
import com.base.server.dao.mapper.ShopMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseNewShopServiceImpl implements BaseNewShopService {

    private static final Logger log = LoggerFactory.getLogger(BaseNewShopServiceImpl.class);
    @Autowired
    private ShopMapper shopMapper;

    /**
     * 修改店铺信息
     *
     * @param shopInfoDto 修改店铺信息
     */
    @Override
    public void editShop(BaseNewShopInfoDto shopInfoDto) {
        // The DTO goes to the mapper without conversion, so which columns change is set by the
        // mapper statement.
        shopMapper.updateOneById(shopInfoDto);
    }

}
