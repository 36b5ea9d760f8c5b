/*
 * MyBatis mapper for a tenant's poi groups: insert, update, delete by view id, plain and paged
 * listing, lookup by a list of group ids, and a name check.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.dto.PoiGroupPageDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiGroupMapper {

    int insert(PoiGroupDto poiGroupDto);

    int update(PoiGroupDto poiGroupDto);

    /**
     * The Java argument poiGroupId is bound under the name viewId.
     */
    int delete(@Param("viewId") Long poiGroupId);

    List<PoiGroupDto> selectPoiGroupList(@Param("tenantId")Long tenantId);
    /**
     * 分页
     * @param tenantId
     * @return
     */
    List<PoiGroupPageDto> selectPoiGroupListPage(@Param("tenantId")Long tenantId);

    List<PoiGroupDto> getPoiGroupInfoByPoiGroupIds(@Param("list") List<Long> poiGroupIds);

    /**
     * Returns an int count rather than a boolean, taking the tenant, the candidate name and a
     * group id.
     */
    int isOnlyPoiGroupName(@Param("tenantId")Long tenantId, @Param("poiGroupName")String poiGroupName,@Param("poiGroupId")Long poiGroupId);
}
