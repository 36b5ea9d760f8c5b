/*
 * Manages store groups and their links to stores for a tenant, and is exposed both as a Dubbo
 * service and as a Spring bean. Group rows go through PoiGroupMapper and group-to-store link rows
 * through PoiGroupPoiMapper, joined by the group's generated viewId. Create writes the group and
 * then its links. Update and store-side reassignment delete the existing link rows first and then
 * batch-insert new ones, so the link set is replaced rather than merged. The read methods load a
 * tenant's groups and then each group's link rows, then resolve stores through PoiMapper and, for
 * channel views, shop ids through ShopMapper, issuing separate queries per group and per store.
 */
package com.base.server.service;

import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.dto.PoiGroupPageDto;
import com.base.server.common.dto.PoiGroupPoiDto;
import com.base.server.common.dto.PoiGroupVo;
import com.base.server.common.dto.PoiInfoVo;
import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiGroupService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.PoiGroupMapper;
import com.base.server.dao.mapper.PoiGroupPoiMapper;
import com.base.server.dao.mapper.PoiMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 门店分组服务方法实现
 */
@DubboService
@Service
public class BasePoiGroupImpl implements BasePoiGroupService {

    private static final Logger log = LoggerFactory.getLogger(BasePoiGroupImpl.class);

    @Autowired
    private PoiGroupMapper poiGroupMapper;

    @Autowired
    private PoiGroupPoiMapper poiGroupPoiMapper;

    @Autowired
    private PoiMapper poiMapper;

    @Autowired
    private ShopMapper shopMapper;


    /**
     *门店分组新增
     * @param poiGroupDto
     */
    @Override
    public void addPoiGroup(PoiGroupDto poiGroupDto) {
        // The viewId is generated here and set on the DTO before the insert so the group row and
        // every link row built below carry the same key; links refer to the group by this viewId.
        Long viewId = UniqueKeyGenerator.generateViewId();
        poiGroupDto.setViewId(viewId);
        poiGroupDto.setStatus(1);
        //添加门店分组
        poiGroupMapper.insert(poiGroupDto);

        List<Long> poiIds = poiGroupDto.getPoiIds();
        // A null or empty poiIds list creates the group with no store links and skips batchSave
        // entirely.
        if (CollectionUtils.isNotEmpty(poiIds)){
            List<PoiGroupPoiDto> poiGroupPoiDtos = new ArrayList<>();
            for (Long poiId : poiIds){
                PoiGroupPoiDto poiGroupPoiDto = new PoiGroupPoiDto();
                poiGroupPoiDto.setPoiGroupId(viewId);
                poiGroupPoiDto.setPoiId(poiId);
                poiGroupPoiDto.setStatus(1);
                poiGroupPoiDtos.add(poiGroupPoiDto);
            }
            //添加门店分组关联门店
            poiGroupPoiMapper.batchSave(poiGroupPoiDtos);
        }
    }


    /**
     *门店分组关联门店新增
     * @param poiGroupIds
     * @param poiId
     */
    @Override
    public void addPoiGroupPoi(List<Long> poiGroupIds,Long poiId) {

        //根据poiId删除其与门店分组的关联
        poiGroupPoiMapper.deletePoi(poiId);
        //添加门店与门店分组的关联
        List<PoiGroupPoiDto> poiGroupPoiDtos = new ArrayList<>();

        // Because deletePoi has already run, this call replaces the store's group memberships
        // wholesale; an empty poiGroupIds list leaves the store in no group.
        for (Long poiGroupId : poiGroupIds){
            PoiGroupPoiDto poiGroupPoiDto = new PoiGroupPoiDto();
            poiGroupPoiDto.setPoiGroupId(poiGroupId);
            poiGroupPoiDto.setPoiId(poiId);
            poiGroupPoiDto.setStatus(1);
            poiGroupPoiDtos.add(poiGroupPoiDto);
        }
        // The insert is skipped when there is nothing to save.
        if (!poiGroupPoiDtos.isEmpty()){
            poiGroupPoiMapper.batchSave(poiGroupPoiDtos);
        }

    }

    /**
     * 门店分组修改
     * @param poiGroupDto
     */
    @Override
    public void updatePoiGroup(PoiGroupDto poiGroupDto) {
        //修改门店分组基础信息
        poiGroupMapper.update(poiGroupDto);
        //删除门店分组关联门店关系
        poiGroupPoiMapper.delete(poiGroupDto.getViewId());

        // The old links were deleted above regardless, so an update with null or empty poiIds
        // leaves the group with no stores; links are keyed by the DTO's viewId, which must
        // therefore be set by the caller.
        List<Long> poiIds = poiGroupDto.getPoiIds();
        if (CollectionUtils.isNotEmpty(poiIds)){
            List<PoiGroupPoiDto> poiGroupPoiDtos = new ArrayList<>();
            for (Long poiId : poiIds){
                PoiGroupPoiDto poiGroupPoiDto = new PoiGroupPoiDto();
                poiGroupPoiDto.setPoiGroupId(poiGroupDto.getViewId());
                poiGroupPoiDto.setPoiId(poiId);
                poiGroupPoiDto.setStatus(1);
                poiGroupPoiDtos.add(poiGroupPoiDto);
            }
            //添加门店分组关联门店关系
            poiGroupPoiMapper.batchSave(poiGroupPoiDtos);
        }
    }

    @Override
    public void deletePoiGroup(Long viewId) {
        // The group row and its link rows are both removed by the same viewId.
        poiGroupMapper.delete(viewId);

        poiGroupPoiMapper.delete(viewId);
    }

    @Override
    public PageInfo<PoiGroupPageDto> getPageList(Long tenantId, int pageNo, int pageSize) {
        // PageHelper applies paging only to the next mapper query, so startPage must stay directly
        // before selectPoiGroupListPage; the per-group lookups below run unpaged.
        PageHelper.startPage(pageNo,pageSize);
        List<PoiGroupPageDto> poiGroupPageDtos = poiGroupMapper.selectPoiGroupListPage(tenantId);

        if (CollectionUtils.isNotEmpty(poiGroupPageDtos)){
            for (PoiGroupPageDto poiGroupPageDto : poiGroupPageDtos){
                List<Long> poiIds = new ArrayList<>();
                List<String> poiNames = new ArrayList<>();
                // One link query per group on the current page, followed by one store query, so a
                // page of 10 groups issues up to 20 extra queries.
                List<PoiGroupPoiDto> poiGroupPoiDtos = poiGroupPoiMapper.selectGroupPoi(poiGroupPageDto.getViewId());
                if (CollectionUtils.isNotEmpty(poiGroupPoiDtos)){
                    for (PoiGroupPoiDto poiGroupPoiDto : poiGroupPoiDtos){
                        poiIds.add(poiGroupPoiDto.getPoiId());
                    }
                    log.info("poiIds========== {}", poiIds);
                    // Stores are fetched with the tenant id as a filter, so a link to a store not
                    // returned for this tenant contributes no name; when a group has no links or
                    // no matching stores, pois stays unset and poiNames is empty.
                    List<Poi> pois = poiMapper.getByTenantIdPoiIds(tenantId,poiIds);
                    if (CollectionUtils.isNotEmpty(pois)){
                        poiGroupPageDto.setPois(pois);
                        for (Poi poi : pois){
                            poiNames.add(poi.getName());
                        }
                    }
                }
                poiGroupPageDto.setPoiNames(poiNames);
            }
        }

        // PageInfo is built from the list returned by the paged query, which keeps its total and
        // page counts; the DTOs were filled in place above.
        return new PageInfo<>(poiGroupPageDtos);
    }

    @Override
    public List<PoiGroupDto> getPoiGroupList(Long tenantId) {
        return poiGroupMapper.selectPoiGroupList(tenantId);
    }

    @Override
    public List<PoiGroupVo> getPoiGroupPoiList(Long tenantId) {
        // Follows the same group, link and store resolution as getPageList but without paging,
        // producing one PoiGroupVo per group with id/name pairs; a tenant with no groups yields an
        // empty list.
        List<PoiGroupVo> poiGroupVos = new ArrayList<>();

        List<PoiGroupDto> poiGroupDtos = poiGroupMapper.selectPoiGroupList(tenantId);

        if (CollectionUtils.isNotEmpty(poiGroupDtos)){
            for (PoiGroupDto poiGroupDto : poiGroupDtos){
                PoiGroupVo poiGroupVo = new PoiGroupVo();
                List<Long> poiIds = new ArrayList<>();
                List<PoiInfoVo> poiInfoVos = new ArrayList<>();
                List<PoiGroupPoiDto> poiGroupPoiDtos = poiGroupPoiMapper.selectGroupPoi(poiGroupDto.getViewId());
                if (CollectionUtils.isNotEmpty(poiGroupPoiDtos)) {
                    for (PoiGroupPoiDto poiGroupPoiDto : poiGroupPoiDtos) {
                        poiIds.add(poiGroupPoiDto.getPoiId());
                    }
                    log.info("poiIds========== {}", poiIds);
                    List<Poi> pois = poiMapper.getByTenantIdPoiIds(tenantId, poiIds);
                    if (CollectionUtils.isNotEmpty(pois)) {
                        for (Poi poi : pois) {
                            PoiInfoVo poiInfoVo = new PoiInfoVo();
                            poiInfoVo.setPoiId(poi.getId());
                            poiInfoVo.setPoiName(poi.getName());
                            poiInfoVos.add(poiInfoVo);
                        }
                    }
                }

                poiGroupVo.setPoiGroupName(poiGroupDto.getPoiGroupName());
                poiGroupVo.setTenantId(poiGroupDto.getTenantId());
                poiGroupVo.setViewId(poiGroupDto.getViewId());
                // Groups with no links or no matching stores still appear, with an empty
                // poiInfoVos list.
                poiGroupVo.setPoiInfoVos(poiInfoVos);
                poiGroupVos.add(poiGroupVo);
            }
        }
        return poiGroupVos;
    }

    @Override
    public List<PoiGroupVo> getPoiShopGroupPoiList(Long tenantId,String channelIds) {
        // Same flow as getPoiGroupPoiList, but each store also gets the shop id found for the
        // requested channels.
        List<PoiGroupVo> poiGroupVos = new ArrayList<>();

        List<PoiGroupDto> poiGroupDtos = poiGroupMapper.selectPoiGroupList(tenantId);
        if (CollectionUtils.isNotEmpty(poiGroupDtos)) {
            for (PoiGroupDto poiGroupDto : poiGroupDtos) {
                PoiGroupVo poiGroupVo = new PoiGroupVo();
                List<Long> poiIds = new ArrayList<>();
                List<PoiInfoVo> poiInfoVos = new ArrayList<>();
                List<PoiGroupPoiDto> poiGroupPoiDtos = poiGroupPoiMapper.selectGroupPoi(poiGroupDto.getViewId());
                if (CollectionUtils.isNotEmpty(poiGroupPoiDtos)) {
                    for (PoiGroupPoiDto poiGroupPoiDto : poiGroupPoiDtos) {
                        poiIds.add(poiGroupPoiDto.getPoiId());
                    }
                    log.info("poiIds========== {}", poiIds);
                    List<Poi> pois = poiMapper.getByTenantIdPoiIds(tenantId, poiIds);
                    if (CollectionUtils.isNotEmpty(pois)) {
                        // channelIds is split on commas only once a group has matching stores,
                        // e.g. "3,5" becomes ["3","5"]; no trimming is done, so "3, 5" yields "
                        // 5".
                        List<String> channelList = Arrays.asList(channelIds.split(","));
                        for (Poi poi : pois) {
                            PoiInfoVo poiInfoVo = new PoiInfoVo();
                            poiInfoVo.setPoiId(poi.getId());
                            poiInfoVo.setPoiName(poi.getName());
                            // One shop query per store, passing the store id as a string together
                            // with the channel list.
                            Long shopId = shopMapper.getByPoiIdChannelId(String.valueOf(poi.getId()),channelList);
                            poiInfoVo.setShopId(shopId);
                            poiInfoVos.add(poiInfoVo);
                        }
                    }
                }

                poiGroupVo.setPoiGroupName(poiGroupDto.getPoiGroupName());
                poiGroupVo.setTenantId(poiGroupDto.getTenantId());
                poiGroupVo.setViewId(poiGroupDto.getViewId());
                poiGroupVo.setPoiInfoVos(poiInfoVos);
                poiGroupVos.add(poiGroupVo);
            }
        }
        return poiGroupVos;
    }


    @Override
    public  List<Long> getGroupPoiIdByTenantId (Long tenantId){
        // Collects the viewIds of all the tenant's groups and resolves their store ids in a single
        // mapper call.
        List<PoiGroupDto> poiGroupDtos = poiGroupMapper.selectPoiGroupList(tenantId);
        List<Long> poiGroupIds = new ArrayList<>();
        List<Long> poiIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(poiGroupDtos)){
            for (PoiGroupDto poiGroupDto : poiGroupDtos ){
                poiGroupIds.add(poiGroupDto.getViewId());
            }
        }
        // Repeats the emptiness check so the mapper is never called with an empty group id list; a
        // tenant without groups gets an empty list.
        if (CollectionUtils.isNotEmpty(poiGroupDtos)){
            poiIds = poiGroupPoiMapper.getPoiIdByPoiGroupId(poiGroupIds);
        }
        return poiIds;
    }


    @Override
    public  List<Long> getGroupPoiIdsByPoiId (Long poiId){
        // Returns the viewIds of the groups this store is linked to, straight from the link table.
        return poiGroupPoiMapper.getPoiGroupIdsByPoiId(poiId);
    }

    @Override
    public List<PoiGroupDto> getGroupPoisByPoiId(Long poiId) {
        List<PoiGroupDto> poiGroupDtos = new ArrayList<>();
        // Uses two steps: group ids from the link rows, then group details; a store in no group
        // returns an empty list without the second query.
        List<Long> poiGroupIds = poiGroupPoiMapper.getPoiGroupIdsByPoiId(poiId);
        if (CollectionUtils.isNotEmpty(poiGroupIds)){
            poiGroupDtos = poiGroupMapper.getPoiGroupInfoByPoiGroupIds(poiGroupIds);
        }
        return poiGroupDtos;
    }

    @Override
    public int isOnlyPoiGroupName(Long tenantId,String poiGroupName,Long poiGroupId) {

        // Passes tenant, name and group id straight to the mapper and returns its int result
        // unchanged.
        return poiGroupMapper.isOnlyPoiGroupName(tenantId,poiGroupName,poiGroupId);
    }

}
