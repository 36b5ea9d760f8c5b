/*
 * Declares MyBatis access to PoiEntity rows: primary-key CRUD, a tenant's Shop list, and a PoiVo
 * list filtered by a PoiListDto.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.PoiListDto;
import com.base.server.common.model.PoiEntity;
import com.base.server.common.model.Shop;
import com.base.server.common.vo.PoiVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface YueShiSanPoiMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PoiEntity record);

    int insertSelective(PoiEntity record);

    PoiEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PoiEntity record);

    int updateByPrimaryKey(PoiEntity record);

    List<Shop> getShopList(Long tenantId);

    List<PoiVo> getPoiList( PoiListDto poiListDto);
}
