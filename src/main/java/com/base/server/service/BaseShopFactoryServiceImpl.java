/*
 * Keeps the link between shops and factories. It offers single lookups by shop or by factory, and
 * an upsert keyed on shop id. A bulk save points every shop of one store at the factory found for
 * a second store id.
 */
package com.base.server.service;

import com.base.server.common.model.ShopFactory;
import com.base.server.common.service.BaseShopFactoryService;
import com.base.server.dao.ShopFactoryDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BaseShopFactoryServiceImpl implements BaseShopFactoryService {

    @Autowired
    private ShopFactoryDao shopFactoryDao;

    @Override
    public ShopFactory getByShopId(Long shopId){
        return shopFactoryDao.getByShopId(shopId);
    }

    @Override
    public ShopFactory getByFactoryId(Long factoryId){
        return shopFactoryDao.getByFactoryId(factoryId);
    }

    @Transactional
    @Override
    public void save(ShopFactory shopFactory){
        // Shop id is the key: an existing row for the shop is updated, otherwise a new one is
        // inserted, and the transaction covers both the read and the write.
        ShopFactory shopFactoryDB = shopFactoryDao.getByShopId(shopFactory.getShopId());
        if(shopFactoryDB == null){
            shopFactoryDao.insert(shopFactory);
        }else{
            shopFactoryDao.update(shopFactory);
        }
    }
    /**
     *
     * 功能描述:基础维护工厂设置批量同步门店的工厂
     * @param params
     * @return boolean
     */
    @Override
    public boolean save(Map<String,Object> params){
        //查询出这个poiId下的门店ids
        if(null ==params.get("poiId") || null ==params.get("factoryPoiId")){
            // Both poiId and factoryPoiId are required; if either is missing the method returns
            // false before any query or write.
            return false;
        }
        List<Long> shopIds= shopFactoryDao.getShopByPoiId(params.get("poiId").toString());
        //查询出这个factoryId在工厂表中的记录
        Long factoryId= shopFactoryDao.getShopByFactoryId(params.get("factoryPoiId").toString());
        // Also false when the store has no shops or no factory matches factoryPoiId, again with
        // nothing saved.
        if(shopIds.size()<=0 || null ==factoryId){
            return false;
        }

        // One map is reused for every shop: factoryId and both timestamps are set once and only
        // shopId changes per save, so all rows get the same times.
        Map<String,Object> mapTemp=new HashMap<>();
        mapTemp.put("factoryId",factoryId);
        mapTemp.put("createTime",new Date());
        mapTemp.put("updateTime",new Date());
        for(Long shopId :shopIds){
            mapTemp.put("shopId",shopId);
            // Each shop id of the store gets one save call with the same factory id.
            shopFactoryDao.save(mapTemp);
        }
        return true;

    }
}
