/*
 * Serves sales-channel data over Dubbo, mostly by forwarding to the channel DAO and mapper. A few
 * methods build channel lists from tenant, shop or admin links. getList and getByShop first gather
 * channel ids from tenant-channel or shop rows, then load each channel by id one at a time.
 * getChannelByTenantId instead takes channel ids from the tenant's shops via the shop service and
 * reuses getChannelByIdList. Apart from the injected data-access beans, no state is kept between
 * calls.
 */
package com.base.server.service;

import com.base.server.common.dto.OrderDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.AdminUserShop;
import com.base.server.common.model.Channel;
import com.base.server.common.model.Shop;
import com.base.server.common.model.ShopEntity;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.service.BaseChannelService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.vo.ChannelVo;
import com.base.server.common.vo.OnlineModelData;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.dao.ChannelDao;
import com.base.server.dao.ShopDao;
import com.base.server.dao.TenantChannelDao;
import com.base.server.dao.mapper.ChannelMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseChannelServiceImpl implements BaseChannelService {

    @Autowired
    private ChannelDao channelDao;

    @Autowired
    private TenantChannelDao tenantChannelDao;

    @Autowired
    private ShopDao shopDao;

    @Autowired
    private ChannelMapper channelMapper;

    @Autowired
    private BaseShopService baseShopService;

    /**
     * 根据id，获取渠道
     * @param id
     * @return
     */
    public Channel getById(Integer id) {
        return channelDao.getById(id);
    }

    public Channel getByViewId(Long viewId) {
        return channelDao.getByViewId(viewId);
    }

    /**
     * 获取所有渠道
     * @return
     */
    @Override
    public List<Channel> getAll(){
        return channelDao.getAll();
    }

    /**
     * 根据渠道类型，获取渠道ids
     * @return
     */
    public String getChannelIdsByType(int type) {
        // Builds a comma-separated id string, so ids 3 and 7 become "3,7". When no channel has the
        // type, it returns the single id "0".
        List<Long> idList = this.channelDao.getIdsByType(type);
        String ids = "";
        if (CollectionUtils.isNotEmpty(idList)) {
            ids = StringUtils.join(idList, ",");
        } else {
            ids = "0";
        }
        return ids;
    }

    /**
     * 根据管理员id获取渠道
     * @param id
     * @return
     */
    @Override
    public List<Channel> getList(Long id, Long tenantId, String newAdmin){
        // Tenant-wide links are loaded first. They are replaced only when newAdmin is exactly
        // "newAdmin", in which case they are narrowed to the given admin user within the tenant.
        List<TenantChannel> tenantChannelList = tenantChannelDao.getBytenantIdList(tenantId);
        if(StringUtil.isNotBlank(newAdmin) && newAdmin.equals("newAdmin")){
            tenantChannelList = tenantChannelDao.getByAdminUserId(id,tenantId);
        }

        // Stays null when no links are found, so callers receive null rather than an empty list.
        List<Channel> channelList = null;
        if(CollectionUtils.isNotEmpty(tenantChannelList)){
            channelList = new ArrayList<>(tenantChannelList.size());
            for(TenantChannel tenantChannel : tenantChannelList){
                // One DAO lookup per link, and the result keeps the order of the links.
                Channel channel = channelDao.getById(tenantChannel.getChannelId());
                channelList.add(channel);
            }
        }
        return channelList;
    }

    /**
     * 根据管理员查看的店铺，获取渠道
     * @param adminUserShopList
     * @return
     */
    @Override
    public List<Channel> getByShop(List<AdminUserShop> adminUserShopList){
        // The set collapses shops that share a channel, so each channel is loaded at most once.
        // HashSet iteration decides the order of the result.
        Set<Integer> channelIdS = new HashSet<>();
        List<Channel> channelList = new ArrayList<>();
        for(AdminUserShop adminUserShop : adminUserShopList){
            // Each listed shop id must resolve to a shop, because its channel id is read directly.
            Shop shop = shopDao.getById(adminUserShop.getShopId());
            channelIdS.add(shop.getChannelId());
        }
        for(Integer channelId : channelIdS){
            // Channels matching any of these four ChannelEnum values are left out of the result,
            // even when the admin's shops use them.
            if(channelId==ChannelEnum.CHANNEL_MT.getValue()
                    ||channelId==ChannelEnum.CHANNEL_ELMWM.getValue()
                    ||channelId==ChannelEnum.CHANNEL_BD_WL.getValue()
                    ||channelId==ChannelEnum.CHANNEL_BDWM.getValue()){
                continue;
            }
            Channel channel = channelDao.getById(channelId);
            channelList.add(channel);
        }

        return channelList;
    }

    /**
     *
     * @param status 状态
     * @return
     */
    @Override
    public Map<Integer, Channel> getChannelMap(int status) {
        return channelDao.getChannelMap(status);
    }

    @Override
    public List<ChannelVo> getChannelByIdList(List<Integer>  idList) {
        if(CollectionUtils.isEmpty(idList)){
            // A null or empty id list returns a new empty list without querying the mapper.
            return new ArrayList<>(1);
        }
        return channelMapper.getChannelByIdList(idList);
    }

    @Override
    public List<String> getChannelImgBySpuId(String spuIds) {
        return channelDao.getChannelImgBySpuId(spuIds);
    }

    @Override
    public List<OnlineModelData> onlineModelData(OrderDto orderDto,String channelType){
        return channelDao.onlineModelData(orderDto,channelType);
    }
    public List<ChannelVo> getChannelByTenantId(Long tenantId){
        // Only shops whose status is in ShopEntity.NORMAL_STATUS_TYPE_LIST count. The final
        // argument 1 is the group type, where the city service passes 2 to the same call.
        List<ShopAllVo> shopAllVoList = baseShopService.getShopByTenantIdAndStatusListAndGroupType(tenantId, ShopEntity.NORMAL_STATUS_TYPE_LIST, 1);
        if (CollectionUtils.isEmpty(shopAllVoList)) {
            return new ArrayList<>(1);
        }
        // Channel ids are taken one per shop without deduplication, so three shops on channel 5
        // give [5, 5, 5].
        List<Integer> channelIdList = shopAllVoList.stream().map(x-> x.getChannelId()).collect(Collectors.toList());
        return this.getChannelByIdList(channelIdList);
    }

    @Override
    public Map<Integer, Channel> getChannelIdMap(List ids) {
        return channelMapper.getChannelMapByIds(ids);
    }

    @Override
    public List<ChannelVo> getChannelByPoiId(Long tenantId, Long poiId) {
        return channelMapper.getChannelByPoiId(tenantId,poiId);
    }

    @Override
    public Long getShopIdByPoiidChannelId(Long poiId, Integer channelId) {
        return channelMapper.getShopId(poiId,channelId);
    }
}
