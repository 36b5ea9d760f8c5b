/*
 * Spring service, also exported through Dubbo, that stores, looks up and updates shop rows, mostly
 * by passing its arguments straight to ShopDao or ShopMapper and returning their results. The
 * methods with logic of their own upsert shops keyed by tenant, channel and channel shop id, build
 * comma-joined shop id strings for later queries, and check a shop's "HH:mm-HH:mm" auto window
 * against the clock. Others compute rounded distances through BaseLbsServiceImpl and assemble
 * nested maps that group shops by business area, channel and city. Several update methods read the
 * full row first, overwrite a few fields from a DTO and then write it back. The paged methods call
 * PageHelper.startPage immediately before the mapper query it must apply to, and that order has to
 * be kept.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.BillDto;
import com.base.server.common.dto.ShopBaseSettingDto;
import com.base.server.common.dto.ShopBusinessDto;
import com.base.server.common.dto.ShopDeliverDto;
import com.base.server.common.dto.ShopInfoDto;
import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.dto.business.AdminShopChannelReq;
import com.base.server.common.dto.business.AdminShopChannelRes;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.model.ShopFactory;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.service.BaseAccessCityService;
import com.base.server.common.service.BaseChannelService;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.BaseTenantChannelService;
import com.base.server.common.utils.DateTimeUtil;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopBaseSettingVo;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopIsPopupVo;
import com.base.server.common.vo.ShopLbsVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;
import com.base.server.dao.PoiDao;
import com.base.server.dao.ShopDao;
import com.base.server.dao.ShopFactoryDao;
import com.base.server.dao.TenantDao;
import com.base.server.dao.mapper.AssociationsStrategyMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * All fields are collaborators injected by Spring. The class keeps no per-call data in fields, so
 * its methods share only those beans.
 */
@Service
@DubboService
public class BaseShopServiceImpl implements BaseShopService {

    private static final Logger log = LoggerFactory.getLogger(BaseShopServiceImpl.class);

    @Autowired
    private ShopDao dao;

    /**
     * Same interface as baseTenantChannelService below. getList1 uses this field, while
     * shopsForGoodsCopy uses the other one.
     */
    @Autowired
    private BaseTenantChannelService tenantChannelService;

    @Autowired
    private TenantDao tenantDao;

    @Resource
    private BasePoiService poiService;

    @Autowired
    private PoiDao poiDao;

    @Autowired
    private ShopFactoryDao shopFactoryDao;

    @Autowired
    private ShopMapper shopMapper;

    @Autowired
    private AssociationsStrategyMapper associationsStrategyMapper;

    /**
     * The qualifier picks the bean by name. Its calculateDistance supplies the raw distance that
     * getShopConf and getShopLbsByShopIdList divide by 1000 and round.
     */
    @Autowired
    @Qualifier("baseLbsServiceImpl")
    private BaseLbsServiceImpl lbsService;

    @Autowired
    private BaseTenantChannelService baseTenantChannelService;

    @Autowired
    private BaseAccessCityService baseAccessCityService;

    /**
     * A reference to this same service as a Spring bean. shopsForGoodsCopy calls getByShopIds
     * through it rather than through this, so that call goes through the bean Spring injected.
     */
    @Autowired
    private BaseShopService baseShopService;

    /**
     * Same interface as poiService. shopsForGoodsCopy uses this field, while getList1 uses
     * poiService.
     */
    @Autowired
    private BasePoiService basePoiService;

    @Autowired
    private BaseChannelService baseChannelService;

    @Autowired
    private BaseCityService baseCityService;

    /**
     * Upsert keyed by tenant id, channel id and channel shop id. When a row exists, its id and the
     * fields set below are copied onto the incoming shop, so the update keeps the stored values
     * whatever the caller put there, and the stored id is returned. Otherwise the shop is
     * inserted, and its id is read back by loading the new row.
     */
    @Transactional
    public Long save(Shop shop) {
        Shop storedShop = dao.getByChannelShopIdAndTenantIdAndChannelId(shop.getTenantId(), shop.getChannelId(), shop.getChannelShopId());
        if (storedShop != null) {
            shop.setId(storedShop.getId());
            //保存固定属性，不需要在其他地方做处理了
            shop.setViewId(storedShop.getViewId());
            shop.setOrderConfirm(storedShop.getOrderConfirm());
            shop.setOrderPrint(storedShop.getOrderPrint());
            shop.setNeedPos(storedShop.getNeedPos());
            shop.setDeductPoint(storedShop.getDeductPoint());
            shop.setPrinterCount(storedShop.getPrinterCount());
            shop.setFinanceType(storedShop.getFinanceType());
            shop.setAutoTime(storedShop.getAutoTime());
            // Only this branch copies the stored values. On the insert branch a new row takes
            // viewId, finance type and the other fixed fields from the caller exactly as given.
            shopMapper.updateByPrimaryKeySelective(shop);
            return storedShop.getId();
        } else {
            dao.insert(shop);
            // The reload needs the id that the insert set on the shop object. The method returns
            // the id of the row that this lookup finds.
            return dao.getById(shop.getId()).getId();
        }
    }

    public Shop getByChannelShopByChannelShopId(String channelShopId) {
        return dao.getByChannelShopByChannelShopId(channelShopId);
    }

    public Shop getByChannelShopIdAndChannelId(long channelShopId, Integer channelId) {
        return dao.getByChannelShopIdAndChannelId(channelShopId, channelId);
    }

    public Shop getByViewId(long shopViewId) {
        return dao.getByViewId(shopViewId);
    }

    @Override
    public Shop getById(Long shopId) {
        return dao.getById(shopId);
    }

    public List<Long> getShopIdListByPoiId(Long poi) {
        return shopMapper.getShopIdListByPoiId(poi);
    }

    public List<Shop> getByRequestParamAndChannelIdList(Long tenantId, String jsonString, int channelId) {
        return dao.getByRequestParamAndChannelIdList(tenantId, jsonString, channelId);
    }

    public Long getShopIdByTanentIdChannelId(Long cityId, Long tenantId, int channelId) {
        return dao.getShopIdByTanentIdChannelId(cityId, tenantId, channelId);
    }

    public List<Shop> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId) {
        return dao.getShopCityIdChannelId(cityId, channelId, tenantId);
    }

    public Shop queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId) {
        return dao.queryShopByCity(cityId, tenantId, channelId, poiId);
    }

    public List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId) {
        return dao.getExtractSHop(cityId, tenantId, channelId, poiId);
    }

    /**
     * Returns true when the shop has no auto window or when the current time lies inside it.
     * autoTime holds two "HH:mm" ends joined by "-", compared as plain strings with the time
     * formatted below. A value without "-" makes range[1] throw ArrayIndexOutOfBoundsException.
     */
    public Boolean checkAutoTime(Shop shop) {
        String time = shop.getAutoTime();
        if (StringUtil.isNotBlank(time)) {
            Date date = new Date();
            int hour = DateTimeUtil.getHour(date);
            int minute = DateTimeUtil.getMinuteOfDate(date);
            // Hour and minute are zero-padded, so 9:05 becomes "09:05", the form the window's ends use.
            String timeStr = String.format("%02d:%02d", hour, minute);
            String[] range = time.split("-");
            // An end that is not before the start means a same-day window, inclusive at both ends.
            // For "08:00-20:00", "08:00" and "20:00" are inside and "20:01" is not.
            if (range[1].compareTo(range[0]) >= 0) {
                if (timeStr.compareTo(range[0]) >= 0 && timeStr.compareTo(range[1]) <= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // An end before the start means the window runs past midnight, so either test is
                // enough. For "22:00-02:00", "23:30" passes the first test, "01:15" passes the
                // second, and "12:00" passes neither.
                if (timeStr.compareTo(range[0]) >= 0 || timeStr.compareTo(range[1]) <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // A blank autoTime places no restriction, so the shop always counts as inside.
        return true;
    }

    public void updateByViewId(Shop shop) {
        dao.updateByViewId(shop);
    }

    public void update(Shop shop) {
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    public Shop getByRequestParamAndChannelId(String jsonString, int channelId) {
        return dao.getByRequestParamAndChannelId(jsonString, channelId);
    }

    @Transactional
    public Shop saveByChannelIdAndTenantIdAndCity(long tenantId, Integer channelId, Integer city) {
        Shop shop = dao.getByChannelIdAndTenantIdAndCity(tenantId, channelId, city);
        if (shop == null) {
            shop = new Shop();
            shop.setChannelId(channelId);
            shop.setCity(city);
            Tenant tenant = tenantDao.getById(tenantId);
            shop.setName(tenant.getName());
            shop.setViewId(UniqueKeyGenerator.generateViewId());
            shop.setTenantId(tenant.getId());
            //状态默认为营业中
            shop.setStatus(2);
            //默认财务结算规则为自动结算
            shop.setFinanceType(1);
            dao.insert(shop);
        }
        return shop;
    }

    public List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId) {
        return dao.getByTenantIdAndChannelId(tenantId, channelId);
    }

    public List<Shop> getByChannelIdList(int channelId) {
        return dao.getByChannelIdList(channelId);
    }

    public List<Shop> getByChannelIds(String channelIds) {
        return dao.getByChannelIds(channelIds);
    }

    /**
     * Joins the matching shop ids, limited to statuses 1, 2 and 3, by appending "id," each time
     * and cutting at the last comma. For example, [5, 9] builds "5,9," and returns "5,9". No match
     * returns "0" rather than an empty string.
     */
    public String getIdsByAdminUserIdAndPoiId(String shopIds, String poiId, Long tenantId) {
        String shopIdsStr = "";
        String shopStatus = "1,2,3";
        List<Long> shopIdList = shopMapper.getIdsByAdminUserIdAndPoiId(shopIds, poiId, tenantId, shopStatus);
        if (CollectionUtils.isNotEmpty(shopIdList)) {
            for (Long shopId : shopIdList) {
                shopIdsStr += shopId + ",";
            }
            shopIdsStr = shopIdsStr.substring(0, shopIdsStr.lastIndexOf(","));
        } else {
            shopIdsStr = "0";
        }
        return shopIdsStr;
    }


    /**
     * Same joining over the admin's shops in statuses 1, 2 and 3, with "0" when the query finds
     * none. A blank shopIds skips the query entirely and returns the empty string, not "0".
     */
    public String getIdsByAdminUserId(String shopIds) {
        String shopIdsStr = "";
        String shopStatus = "1,2,3";
        if (StringUtil.isNotBlank(shopIds)) {
            List<ShopVo> shopList = shopMapper.getListByAdminUserId(shopIds, shopStatus);
            if (CollectionUtils.isNotEmpty(shopList)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ShopVo shopVo : shopList) {
                    stringBuilder.append(shopVo.getSid() + ",");
                }
                shopIdsStr = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
            } else {
                shopIdsStr = "0";
            }
        }
        return shopIdsStr;
    }

    public List<ShopVo> getShopIdListByAdminUserId(String shopIds) {
        String shopStatus = "1,2,3";
        return shopMapper.getListByAdminUserId(shopIds, shopStatus);
    }

    /**
     * Unlike the id-string methods above, the channel-scoped lists take only statuses 2 and 3.
     */
    public List<ShopVo> getListByAdminUserIdForChannelId(String shopIds, int ChannelId) {
        String shopStatus = "2,3";
        return shopMapper.getListByAdminUserIdForChannelId(shopIds, shopStatus, ChannelId);
    }

    public List<ShopTenantVo> getListForChannelId(int ChannelId) {
        String shopStatus = "2,3";
        return shopMapper.getListForChannelId(shopStatus, ChannelId);
    }

    public List<ShopTenantVo> getListForChannelIdAndtenantId(int ChannelId, Long tenantId) {
        String shopStatus = "2,3";
        return shopMapper.getListForChannelIdAndtenantId(shopStatus, ChannelId, tenantId);
    }

    public List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long adminUserId, String poiType, Integer channelId, String shopIds) {
        return shopMapper.getCityShopVoListByAdminUserIdAndChannelId(adminUserId, poiType, channelId, shopIds);
    }

    public List<Shop> getListByTenantIdStatus(Long tenantId, String status) {
        return dao.getListByTenantIdStatus(tenantId, status);
    }

    public List<Shop> getListByTenantIdAndChannelIdAndStatus(Long tenantId, Integer channelId, String status) {
        return dao.getListByTenantIdAndChannelIdAndStatus(tenantId, channelId, status);
    }

    public List<Shop> getListByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        return dao.getListByTenantIdAndPoiIdAndStatus(poiId, tenantId, status);
    }

    /**
     * Maps a null count from the dao to 0, so callers can unbox the result without a null check.
     */
    public Integer getCountByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        Integer count = dao.getCountByTenantIdAndPoiIdAndStatus(poiId, tenantId, status);
        return count == null ? 0 : count;
    }

    @Override
    public List<ShopsVo> getList(Long tenantId, String poiId, Long channelId, int city, String selectText) {
        return shopMapper.getList(tenantId, poiId, channelId, city, selectText);
    }

    public List<Shop> getListByTenant(Long tenantId, String poiId, Long channelId, String status, int city, String shopIds) {
        return dao.getList(tenantId, poiId, channelId, status, city,shopIds);
    }

    /**
     * Builds three maps for a shop listing. PageHelper.startPage pages only the next MyBatis query
     * on this thread, which is the getListForStatus call right below it, so the later full-list
     * query is not paged. The page's shops are grouped by business area id and by channel id. The
     * third map holds the tenant's status-2 shops keyed by shop id string.
     */
    public Map<String, Object> getList1(Long tenantId, String poiId, Long channelId, String status, int city, String selectText, Integer pageIndex, Integer pageSize, String shopIds) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> poiMap = new HashMap<>();
        Map<String, Object> channelMap = new HashMap<>();
        Map<String, Object> shopsMap = new HashMap<>();
        PageHelper.startPage(pageIndex, pageSize);
        //选中状态下的店铺列表
        List<ShopsVo> shopList = shopMapper.getListForStatus(tenantId, poiId, channelId, status, city, selectText);
        // 门店（员工）所有的商圈
        List<CityPoiNewVo> cityPoiVoList = poiService.getCityPoiListByAdminUserId(shopIds, "0");
        // A null area list leaves all three maps empty, because the channel grouping and the full
        // list are also built only inside this branch.
        if (null != cityPoiVoList) {
            //根据商圈id整理分类店铺数据
            for (int i = 0; i < cityPoiVoList.size(); i++) {
                List<ShopsVo> poiList = new ArrayList<>();
                for (int j = 0; j < shopList.size(); j++) {
                    // Area ids are strings, and the shop's poiId is compared through toString, so
                    // 12 matches "12". Every area gets an entry, even one with an empty list.
                    if (cityPoiVoList.get(i).getPoiId().equals(shopList.get(j).getPoiId().toString())) {
                        poiList.add(shopList.get(j));
                    }
                }
                poiMap.put(cityPoiVoList.get(i).getPoiId(), poiList);
            }
            // 商家所有的渠道
            List<TenantChannel> tenantChannelList = tenantChannelService.getBytenantIdList(tenantId);
            // 根据渠道id整理分类店铺分类
            for (int i = 0; i < tenantChannelList.size(); i++) {
                List<ShopsVo> channelList = new ArrayList<>();
                for (int j = 0; j < shopList.size(); j++) {
                    // The shop's channel id is turned into a string and parsed before the int
                    // comparison. The map key is the channel id as a string, so channel 3 gives
                    // key "3". Channels with no shops on this page still get an empty list.
                    if (tenantChannelList.get(i).getChannelId() == Integer.parseInt(shopList.get(j).getChannelId().toString())) {
                        channelList.add(shopList.get(j));
                    }
                }
                channelMap.put(tenantChannelList.get(i).getChannelId()+"", channelList);
            }
            // 所有起用中的店铺列表
            List<ShopsVo> allShopList = shopMapper.getListForStatus(tenantId, "", 0l, String.valueOf(2), 0, "");
            for (ShopsVo shopsVo : allShopList) {
                shopsMap.put(shopsVo.getShopId().toString(), shopsVo);
            }
        }
        resultMap.put("poiShops", poiMap);
        resultMap.put("channelShops", channelMap);
        resultMap.put("shopsMap", shopsMap);
        return resultMap;
    }

    public void updateStatusById(Long shopId, Integer status) {
        dao.updateStatusById(shopId, status);
    }

    /**
     * Moves a shop to the area's city and area id, then passes it through save. The upsert
     * therefore keeps the stored viewId and the other fixed fields. Unknown shop or area ids throw
     * NullPointerException.
     */
    public void bindPoi(String shopId, String poiId) {
        Shop shop =dao.getById(StringUtil.toLongValue(shopId));
        Poi poi = poiDao.getById(StringUtil.toLongValue(poiId));
        shop.setCity(poi.getCityId());
        shop.setPoiId(poi.getId());
        this.save(shop);
    }

    /**
     * Fills billDto.shopIds with a comma list of shop ids, creating the DTO when null. A blank
     * poiId or "0" means all the admin's shops, while any other poiId restricts the list to that
     * area. The DTO passed in is changed and returned.
     */
    public BillDto getBillShopIds(String adminShopIds, BillDto billDto) {
        if (billDto == null) {
            billDto = new BillDto();
        }
        String poiId = billDto.getPoiId();
        String shopIds = "";
        if (StringUtil.isNotBlank(poiId) && !"0".equalsIgnoreCase(poiId)) {
            shopIds = this.getIdsByAdminUserIdAndPoiId(adminShopIds, poiId, billDto.getTenantId());
        } else {
            shopIds = this.getIdsByAdminUserId(adminShopIds);
        }
        billDto.setShopIds(shopIds);
        return billDto;
    }


    /**
     * Creates a shop for a business area on one channel. It copies name, address, phone, city and
     * coordinates from the area, and sets status 1 and an empty channel shop id. Returns null
     * without inserting when the area already has a shop on that channel. Otherwise it returns the
     * id the insert set on the object.
     */
    public Long saveShopInfo(Long poiId, Integer channelId) {
        Poi poi = poiDao.getById(poiId);

        //判断poi是否绑定过 渠道 开始
        Shop checkoutShop = this.getByPoiIdAndChannelIdExist(poiId, channelId);
        if (checkoutShop != null) {
            return null;
        }
        //判断poi是否绑定过 渠道 结束

        Shop shop = new Shop();
        shop.setViewId(UniqueKeyGenerator.generateViewId());
        shop.setTenantId(poi.getTenantId());
        shop.setPoiId(poi.getId());
        shop.setCity(poi.getCityId());
        shop.setName(poi.getName());
        shop.setAddress(poi.getAddress());
        shop.setChannelShopId("");
        shop.setPhone(poi.getPhone());
        shop.setStatus(1);
        shop.setChannelId(channelId);
        shop.setLat(poi.getLat());
        shop.setLon(poi.getLon());
        dao.insert(shop);
        return shop.getId();
    }

    /**
     * 判断是否弹出联动框
     */
    public Boolean isPopup(Long shopId) {
        // Only a stored value of 1 counts as true; any other value returns false. A shop id with
        // no row throws NullPointerException.
        Shop shop = this.getById(shopId);
        Boolean flag = false;
        int isPopup = shop.getIsPopup();
        if (isPopup == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取到联动店铺的id和name
     */
    public List<ShopVo> getListByShopId(Long shopId) {
        // Link rows map this shop to factory ids. Those ids are loaded as shops and reduced to id
        // and name pairs. With no link rows, the dao is called with an empty list.
        List<ShopFactory> shopFactories = shopFactoryDao.getListByShopId(shopId);
        List<Long> shopIds = new ArrayList<>();
        for (ShopFactory shopFactory : shopFactories) {
            shopIds.add(shopFactory.getFactoryId());
        }
        List<Shop> shops = dao.getListByShopIds(shopIds);
        List<ShopVo> shopVos = new ArrayList<>();
        for (Shop shop : shops) {
            ShopVo shopVo = new ShopVo();
            shopVo.setSid(shop.getId());
            shopVo.setSName(shop.getName());
            shopVos.add(shopVo);
        }
        return shopVos;
    }


    public ShopIsPopupVo shopIsPopupVo(Long shopId) {
        ShopIsPopupVo shopIsPopupVo = new ShopIsPopupVo();
        // 判断浮框是否可以弹出
        Boolean isPopup = this.isPopup(shopId);
        shopIsPopupVo.setIsPopup(isPopup);
        // The linked-shop list is loaded only when the popup flag is set; otherwise shopVos stays
        // unset on the result.
        if (isPopup) {
            //返回店铺信息
            List<ShopVo> shopVos = this.getListByShopId(shopId);
            shopIsPopupVo.setShopVos(shopVos);
        }
        return shopIsPopupVo;
    }

    /**
     * 更新店铺是否自动接单自动提交
     *
     * @param poiId     //商圈id
     * @param autoTrans //是否自动接单
     * @param transType //是否自动提交
     */
    public int updateTransProperty(String poiId, String autoTrans, String transType) {
        // Both flags must be non-blank. Otherwise nothing is written and 0 is returned; when both
        // are present, the dao's return value is passed back.
        if (StringUtil.isNotBlank(autoTrans) && StringUtil.isNotBlank(transType)) {
            return dao.updateTransPropertyByPoiId(poiId, autoTrans, transType);
        }
        return 0;
    }


    /**
     * 更新店铺确认订单
     */
    public int updateConfirmProperty(Long shopId, Integer confirmType) {
        return dao.updateConfirmProperty(shopId, confirmType);
    }


    /**
     * 更新店铺打印小票
     */
    public int updateConfirmPrint(Long shopId, Integer confirmType) {
        return dao.updateConfirmPrint(shopId, confirmType);
    }

    public ShopIsPopupVo shopIsPopupVo1(Long shopId) {
        ShopIsPopupVo shopIsPopupVo = new ShopIsPopupVo();
        int autoTransOrder = dao.ifAutoTransOrder(shopId);
        // The popup is shown, together with the city and area rows for the shop, only when this
        // check returns 0. Any other value hides it and leaves the list unset.
        if (autoTransOrder == 0) {
            shopIsPopupVo.setIsPopup(true);
            //返回poi信息
            List<Map<String, Object>> cityPoiVoListByShop = poiDao.getCityPoiVoListByShop(shopId);
            shopIsPopupVo.setListMap(cityPoiVoListByShop);
        } else {
            shopIsPopupVo.setIsPopup(false);
        }
        return shopIsPopupVo;
    }

    public Shop getIdByPoiId(Long factoryId) {
        return dao.getIdByPoiId(factoryId);
    }

    /**
     * Deletes each id on its own and counts the outcomes. A delete that throws is printed and
     * counted as failed. A delete record is written only after a successful delete.
     */
    public Result delShop(Long[] shopId, Long userId) {
        int deletedCount = 0;
        int failedCount = 0;
        for (int i = 0; i < shopId.length; i++) {
            boolean delResult = false;
            try {
                delResult = shopMapper.delShop(shopId[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delResult) {
                ++deletedCount;
                // 插入删除操作记录
                shopMapper.delRecord(shopId[i], userId, new Date());
            } else {
                ++failedCount;
            }
        }
        // Success requires every id to be deleted, so an empty array also succeeds. Otherwise the
        // message carries the failure count: 3 ids with one failure report 1. No transaction wraps
        // the loop, so earlier deletions stay in place when a later one fails.
        if (deletedCount == shopId.length) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR, failedCount + "条数据删除失败，请刷新后重新操作");
    }

    @Override
    public Shop getByPoiIdAndChannelId(Long poiId, Integer channelId) {
        return shopMapper.getByPoiIdAndChannelId(poiId, channelId);
    }

    public List<Shop> getByPoiIdListAndChannelId(List<Long> poiIdList, Integer channelId) {
        return shopMapper.getByPoiIdListAndChannelId(poiIdList, channelId);
    }

    public List<Shop> getByPoiIdList(List<Long> poiIdList,List<Integer> shopStatusList) {
        // A null or empty status list returns an empty list without querying. Nulls inside the
        // list are skipped when joining, so [1, null, 3] becomes "1,3".
        if (CollectionUtils.isEmpty(shopStatusList)) {
            return new ArrayList<>(1);
        }
        String shopStatus = Joiner.on(",").skipNulls().join(shopStatusList);
        return shopMapper.getByPoiIdList(poiIdList,shopStatus);
    }

    public Shop getByPoiIdAndChannelIdExist(Long poiId, Integer channelId) {
        return shopMapper.getByPoiIdAndChannelIdExist(poiId, channelId);
    }

    @Override
    public List<Shop> getByPoiIds(String poiId) {
        return shopMapper.getByPoiId(poiId);
    }

    public ShopNoticeVo getShopNotice(Long shopId) {
        return shopMapper.getShopNotice(shopId);
    }

    /**
     * Returns the shop's config and adds a distance only when both caller coordinates are non-zero
     * and the shop has both lat and lon. A null shopId returns an empty vo without querying.
     */
    public ShopConfVo getShopConf(Long shopId, double lon, double lat) {
        if (null == shopId) {
            return new ShopConfVo();
        }
        ShopConfVo shopConf = shopMapper.getShopConf(shopId);
        if (lat != 0 && lon != 0) {
            if (StringUtils.isEmpty(shopConf.getLat()) || StringUtils.isEmpty(shopConf.getLon())) {
                return shopConf;
            }
            GlobalCoordinates gpsFrom = new GlobalCoordinates(lat, lon);
            // Stored coordinates are strings, and a value that is not a number throws
            // NumberFormatException here.
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shopConf.getLat()), Double.parseDouble(shopConf.getLon()));
            double distance = lbsService.calculateDistance(gpsFrom, gpsTo) / 1000;
            BigDecimal b = BigDecimal.valueOf(distance);
            // Mode 4 is ROUND_HALF_UP, so the raw value over 1000 is rounded to two places: 1234.5
            // becomes 1.2345, then 1.23.
            distance = b.setScale(2, 4).doubleValue();
            shopConf.setDistance(distance);
            return shopConf;
        }
        return shopConf;
    }

    public int updateByPrimaryKeySelective(Shop record) {
        return shopMapper.updateByPrimaryKeySelective(record);
    }

    public int getShopStatus(Long shopId) {
        return shopMapper.getStatusByShopId(shopId);
    }

    /**
     * Reads the row and writes it back only when the status differs, so repeating the current
     * status causes no write. This path writes the whole row through updateByPrimaryKey, unlike
     * the other updates here.
     */
    public void updateShopStatus(Long shopId, int status) {
        Shop shop = shopMapper.selectByPrimaryKey(shopId);
        if (shop.getStatus() == status){
            return;
        }
        shop.setStatus(status);
        shopMapper.updateByPrimaryKey(shop);
    }

    public ShopInfoVo getShopInfo(Long shopId) {
        return shopMapper.getShopInfoById(shopId);
    }

    /**
     * Loads the stored shop, overwrites name, address, coordinates and image from the DTO, and
     * writes it back. A shop id with no row throws NullPointerException at the first setter.
     */
    public void updateShopInfo(ShopInfoDto shopInfoDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopInfoDto.getShopId());
        shop.setAddress(shopInfoDto.getShopAddress());
        shop.setLat(shopInfoDto.getLat());
        shop.setLon(shopInfoDto.getLon());
        shop.setName(shopInfoDto.getShopName());
        shop.setShopImage(shopInfoDto.getShopImage());
        shop.setId(shopInfoDto.getShopId());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    public ShopBaseSettingVo getShopBaseSetting(Long shopId) {
        return shopMapper.getShopBaseSetting(shopId);
    }

    /**
     * Same read-modify-write pattern, this time for phone, notice and miniProgramsMa.
     */
    public void updateShopBaseSetting(ShopBaseSettingDto shopBaseSettingDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopBaseSettingDto.getId());
        shop.setId(shopBaseSettingDto.getId());
        shop.setMiniProgramsMa(shopBaseSettingDto.getMiniProgramsMa());
        shop.setPhone(shopBaseSettingDto.getPhone());
        shop.setShopNotice(shopBaseSettingDto.getShopNotice());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    /**
     * Same pattern for the business settings. The DTO's orderSetting is written into
     * preOrderSetting.
     */
    public void updateShopBusinessSetting(ShopBusinessDto shopBusinessDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopBusinessDto.getId());
        shop.setWeeks(shopBusinessDto.getWeeks());
        shop.setPreOrderSetting(shopBusinessDto.getOrderSetting());
        shop.setRuntime(shopBusinessDto.getRuntime());
        shop.setId(shopBusinessDto.getId());
        shop.setSelfMention(shopBusinessDto.getSelfMention());
        shop.setDeliverySwitch(shopBusinessDto.getDeliverySwitch());
        shop.setSelfMentionLimit(shopBusinessDto.getSelfMentionLimit());
        shop.setEarliestSendTime(shopBusinessDto.getEarliestSendTime());
        shop.setPickTime(shopBusinessDto.getPickTime());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    public ShopBusinessVo getShopBusinessSetting(Long shopId) {
        return shopMapper.getShopShopBusiness(shopId);
    }

    public ShopDeliverVo getShopDeliver(Long shopId) {
        return shopMapper.getShopDeliver(shopId);
    }

    /**
     * Same pattern for the delivery settings.
     */
    public void updateShopDeliver(ShopDeliverDto shopDeliverDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopDeliverDto.getId());
        shop.setId(shopDeliverDto.getId());
        shop.setAppointmentTime(shopDeliverDto.getAppointmentTime());
        // orderTimeLimit is not taken from the DTO. It is derived as the DTO's selfMentionLimit
        // plus 1.0, so a limit of 30 stores 31.0.
        shop.setOrderTimeLimit(shopDeliverDto.getSelfMentionLimit() + 1.0);
        shop.setDeliveryRadius(shopDeliverDto.getDeliveryRadius());
        shop.setInitialDeliveryPrice(shopDeliverDto.getInitialDeliveryPrice());
        shop.setDeliveryPrice(shopDeliverDto.getDeliveryPrice());
        shop.setFreeDeliveryThreshold(shopDeliverDto.getFreeDeliveryThreshold());
        shop.setSelfMention(shopDeliverDto.getSelfMention());
        shop.setDeliverySwitch(shopDeliverDto.getDeliverySwitch());
        shop.setSelfMentionLimit(shopDeliverDto.getSelfMentionLimit());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    public List<Shop> getTokenExpireShop(String yesterdayStr, String todayStr) {
        return shopMapper.getTokenExpireShop(yesterdayStr, todayStr);
    }

    public List<ShopsVo> getUserShops(String shopIds, Long tenantId, String poiId, Long channelId, int city, String selectText) {
        return shopMapper.getUserShops(shopIds, tenantId, poiId, channelId, city, selectText);
    }

    public Map<Long, Shop> getShopInfoMap(List<Long> shopIds) {
        return dao.getShopInfoMap(shopIds);
    }

    public List<Long> getPoisByshopIds(String shopIds) {
        return dao.getPoisByshopIds(shopIds);
    }

    public List<Long> getPoiIdByShops(String shopIdListStr) {
        return shopMapper.getPoiIdByShops(shopIdListStr);
    }

    public Map<Long, Shop> getShop() {
        return shopMapper.getShop();
    }

    public Long getFactoryShopId(Long fshopId) {
        return shopMapper.getFactoryShopId(fshopId);
    }

    public Map<Long, Shop> getShopMap(List<Long> shopIdList) {
        return shopMapper.getshopMap(shopIdList);
    }

    public List<Long> getOnlineShopList(String shopIds) {
        return shopMapper.getOnlineShopList(shopIds);
    }

    public Poi getPoiByShopId(Long shopId) {
        return shopMapper.getPoiByShopId(shopId);
    }

    public String getGroupShopNameByShopIds(List ids) {
        return shopMapper.getGroupShopNameByShopIds(ids);
    }

    public Map<Long, ShopCityVo> getCityShopVoMap(List<Long> shopIds) {
        log.info("shopIds" + shopIds);
        return shopMapper.getCityShopVoMap(shopIds);
    }

    @Override
    public List<ShopCityVo> getCityShopList(String shopIds) {
        return shopMapper.getCityShopList(shopIds);
    }

    public List<Shop> getShopListByPoiType(String type, Long tenantId) {
        return shopMapper.getshopByPoiType(type, tenantId);
    }

    /**
     * Keys the map by shop id as a string. If the mapper returns the same id twice, the later name
     * wins.
     */
    public Map<String, String> getShopNameByShopIds(List ids) {
        List<Shop> shopNameByShopIds = shopMapper.getShopNameByShopIds(ids);
        Map<String, String> map = new HashMap<>();
        shopNameByShopIds.forEach(e -> map.put(e.getId()+"", e.getName()));
        return map;
    }

    public List<Map> getShopIdAndChannelNameByPoiId(Long poiId) {
        return shopMapper.getShopIdAndChannelNameByPoiId(poiId);
    }

    public List<City> getCityByChannel(Long tenantId, Integer channelId) {
        return shopMapper.getCityByChannel(tenantId, channelId);
    }

    public List<Map> getListByChannelAndCity(Long tenantId, Integer channelId, Long cityId, String shopIds) {
        return shopMapper.getListByChannelAndCity(tenantId, channelId, cityId, shopIds);
    }

    public List<ShopAllVo> getListShop(Long tenantId, String selectText, Integer cityId, Integer pageIndex, Integer pageSize) {
        return shopMapper.getListShop(tenantId, selectText, cityId);
    }

    public List<ShopAllVo> getListCity(Long tenantId) {
        return shopMapper.getListCity(tenantId);
    }

    @Override
    public List<Shop> getByShopIds(List<Long> shopIds) {
        if (CollectionUtils.isEmpty(shopIds)) {
            return new ArrayList<>(1);
        }
        return shopMapper.getByShopIds(shopIds);
    }

    public Shop selectByPrimaryKey(Long id) {
        return shopMapper.getById(id);
    }

    /**
     * Joins the tenant's shop ids with commas; a tenant with no shops gives the empty string.
     */
    public String getShopIdByTenantId(Long tenantId) {
        List<Long> shopIdByTenantId = shopMapper.getShopIdByTenantId(tenantId);
        return StringUtils.join(shopIdByTenantId, ",");
    }

    public List<Long> getShopIdListByTenantId(Long tenantId) {
        return shopMapper.getShopIdByTenantId(tenantId);
    }

    /**
     * Splits the comma list, sorts the parts in descending text order and stores the rejoined
     * result, so the same set always stores the same text. For example, "a,c,b" becomes "c,b,a".
     * The sort compares text, not numbers: "2,10" stays "2,10" because "2" sorts after "10". An
     * empty string is stored unchanged, while null throws NullPointerException.
     */
    public void changeShopProperties(Long shopId, String properties) {
        if (!properties.isEmpty()) {
            String[] split = properties.split(",");
            Arrays.sort(split, Collections.reverseOrder());
            properties = StringUtils.join(split, ",");
        }
        shopMapper.updateProperties(shopId, properties);
    }

    /**
     * An empty id list returns an empty list without querying. Otherwise the shared query runs
     * with the tenant filter set to null.
     */
    public List<ShopRepositoryDto> getRepositories(List<Long> shopIds) {
        if (shopIds.isEmpty()) {
            return new ArrayList<>(1);
        }
        return getRepositories(null, shopIds);
    }

    /**
     * A null tenant returns an empty list. Otherwise only the tenant filter is set, and the id
     * list is passed as null.
     */
    public List<ShopRepositoryDto> getRepositories(Long tenantId) {
        if (tenantId == null) {
            return new ArrayList<>(1);
        }
        return getRepositories(tenantId, null);
    }

    private List<ShopRepositoryDto> getRepositories(Long tenantId, List<Long> shopIds) {
        return shopMapper.getRepositories(tenantId, shopIds);
    }

    public List<ShopRepositoryDto> getRepositoriesAll(List<Long> shopIds) {
        return shopMapper.getRepositoriesAll(shopIds);
    }

    public List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto) {
        // A null DTO returns an empty list without querying.
        if (shopRepositoryDto == null) {
            return new ArrayList<>(1);
        }
        return shopMapper.getRepositoriesByDto(shopRepositoryDto);
    }

    public List<Long> getRepositoriesByPoiId(Long poiId) {
        return shopMapper.getRepositoriesByPoiId(poiId);
    }

    @Override
    public List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId) {
        return getRepositoriesSimpleInfo(tenantId, null, null, null);
    }

    /**
     * Sorts the caller's list in place into the same descending text order that
     * changeShopProperties stores, then joins it, so the query string matches the stored form. The
     * argument list is changed as a side effect. A null or empty list logs and returns an empty
     * list.
     */
    public List<Shop> getListByProperties(Integer tenantId, List<String> properties) {
        if (properties != null && !properties.isEmpty()){
            properties.sort(Collections.reverseOrder());
            return shopMapper.getListByProperties(tenantId, StringUtils.join(properties, ","));
        }
        log.info("属性参数为空");
        return new ArrayList<>();
    }

    public List<ShopCityVo> getRepositoriesSimpleInfo(Integer tenantId, List<Integer> cityIds, List<Long> poiIds, List<Integer> channelIds) {
        return shopMapper.getRepositoriesSimpleInfo(tenantId, cityIds, poiIds, channelIds);
    }

    /**
     * Builds two nested lists under "base" and "target". "base" goes city, then business area,
     * then shop rows: each city the tenant can access, the areas of the given shops in that city,
     * and each area's rows. "target" goes channel, then city, then shops, for each tenant channel
     * except three. Rows holding the fixed value in the filters are dropped from both.
     */
    public Map shopsForGoodsCopy(List<Long> shopIdList, Long tenantId) {

        //查询店铺信息
        List<Shop> shops = baseShopService.getByShopIds(shopIdList);
        // Both values are comma lists, and poiIds limits which areas getByCityIdList returns. A
        // shop with a null poiId throws NullPointerException here.
        String shopIds = shopIdList.stream().map(Object::toString).collect(Collectors.joining(","));
        String poiIds = shops.stream().map(x -> x.getPoiId().toString()).collect(Collectors.joining(","));

        //基准店铺列表
        List<Map<String, Object>> baseList = new ArrayList<>();

        //获取该商家所有城市
        List<City> accessCityList = baseAccessCityService.getAccessCityList(tenantId);
        for (City city : accessCityList) {
            Map<String, Object> city_poi = new HashMap<>();
            List<Poi> poiList = basePoiService.getByCityIdList(city.getId(), tenantId, poiIds);
            // Cities without matching areas are left out. A city whose areas all end up without
            // shops still stays in "base" with an empty poiList.
            if (poiList.size() > 0) {
                List<Map<String, Object>> poiInfoList = new ArrayList<>();
                for (Poi poi : poiList) {
                    List<Map> shopList = this.getShopIdAndChannelNameByPoiId(poi.getId());
                    // 过滤含有"美零电商"的店铺
                    shopList = shopList.stream().filter(l -> !l.containsValue("美零电商")).collect(Collectors.toList());
                    if (shopList.size() > 0) {
                        Map<String, Object> poi_shop = new HashMap<>();
                        poi_shop.put("poiName", poi.getName());
                        poi_shop.put("shopList", shopList);
                        poiInfoList.add(poi_shop);
                    }
                }
                city_poi.put("cityName", city.getName());
                city_poi.put("poiList", poiInfoList);
                baseList.add(city_poi);
            }
        }
        log.info("=====选择基准店铺信息====:" + JSON.toJSONString(baseList));


        //目标店铺列表
        List<Map> targetList = new ArrayList<>();
        //获取所有渠道
        List<TenantChannel> tenantChannelList = baseTenantChannelService.getBytenantIdList(tenantId);


        for (TenantChannel tenantChannel : tenantChannelList) {
            //美团、饿了么、天街渠道不作为目标店铺
            if (tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_MT.getValue()) || tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_ELMWM.getValue()) || tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_TIANJIE.getValue())) {
                continue;
            }
            //根据渠道查城市列表
            List<City> cityList = this.getCityByChannel(tenantId, tenantChannel.getChannelId());
            // A channel enters "target" whenever it has cities, even if every city's shop list
            // ends up empty.
            if (cityList.size() > 0) {
                List<Map> cityInfoList = new ArrayList<>();
                Map<String, Object> channel_city = new HashMap<>();
                for (City city : cityList) {
                    //根据城市查店铺
                    List<Map> shopList = this.getListByChannelAndCity(tenantId, tenantChannel.getChannelId(), city.getId(), shopIds);
                    shopList.forEach(l -> l.remove("美零电商"));
                    shopList = shopList.stream().filter(l -> !l.containsValue("美零电商")).collect(Collectors.toList());
                    if (shopList.size() > 0) {

                        Map<String, Object> city_shop = new HashMap<>();
                        city_shop.put("cityName", city.getName());
                        city_shop.put("shopList", shopList);
                        cityInfoList.add(city_shop);
                    }
                }
                channel_city.put("channelName", ChannelEnum.getByValue(tenantChannel.getChannelId()).getDisplay());
                channel_city.put("cityList", cityInfoList);
                targetList.add(channel_city);
            }
        }
        log.info("====目标店铺信息=====:" + JSON.toJSONString(targetList));
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("base", baseList);
        resultMap.put("target", targetList);
        return resultMap;
    }


    public List<Shop> getListByPropertiesAndShopId(List<Long> shopId, List<String> properties) {
        // Sorts in place like getListByProperties, but passes the sorted list itself to the mapper
        // rather than a joined string.
        if (properties != null && !properties.isEmpty()){
            properties.sort(Collections.reverseOrder());
            return shopMapper.getListByPropertiesAndShopId(shopId, properties);
        }
        log.info("属性参数为空");
        return new ArrayList<>();
    }

    public List<Shop> byPropertiesAndShopIdList(String tenantId, String properties) {
        // A blank properties string logs and returns an empty list without querying.
        if (StringUtil.isBlank(properties)){
            log.info("属性参数为空");
            return new ArrayList<>();
        } else {
            return shopMapper.byPropertiesAndShopIdList(tenantId, properties);
        }
    }

    public List<ShopRepositoryDto> conformShopList(List<Long> shopIds) {
        // An empty id list returns an empty list without querying; a null list throws
        // NullPointerException.
        if (shopIds.isEmpty()) {
            return new ArrayList<>(1);
        }
        return shopMapper.conformShopList(shopIds);
    }

    public List<ShopRepositoryDto> findRepositoriesAll(List<Long> shopIds) {
        return shopMapper.findRepositoriesAll(shopIds);
    }


    @Override
    public List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(Long tenantId, List<Integer> statusList, Integer groupType) {
        // Same guard and null-skipping join as getByPoiIdList.
        if (CollectionUtils.isEmpty(statusList)) {
            return new ArrayList<>(1);
        }
        String statusTypes = Joiner.on(",").skipNulls().join(statusList);
        return shopMapper.getShopByTenantIdAndStatusListAndGroupType(tenantId, statusTypes, groupType);
    }

    public Shop getShopByChannelShopId(String channelShopId, Long tenantId) {
        return shopMapper.getShopByChannelShopId(channelShopId, tenantId);
    }

    public String getChannelShopIdByShopId(Long shopId) {
        return shopMapper.getChannelShopIdByShopId(shopId);
    }

    public List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(Long tenantId, Integer channelId, Integer cityId, List<Integer> statusList,String createTime,String endTime) {
        if (CollectionUtils.isEmpty(statusList)) {
            return new ArrayList<>(1);
        }
        String statusTypes = Joiner.on(",").skipNulls().join(statusList);
        return shopMapper.getShopByChannelIdOrCityIdAndStatusList(tenantId,channelId,cityId,statusTypes,createTime,endTime);
    }

    public Shop getShopByPoiIdAndChannelId(String shopId) {
        return shopMapper.getShopByPoiIdAndChannelId(shopId);
    }

    /**
     * @description 〈获取店铺距离信息〉
     **/
    public Result<List<ShopLbsVo>> getShopLbsByShopIdList(List<Long> shopIdList, double latitude, double longitude) {
        List<ShopLbsVo> shopLbsVoList = new ArrayList<>(shopIdList.size());
        if (CollectionUtils.isEmpty(shopIdList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), shopIdList + "：为空", shopLbsVoList);
        }
        List<Shop> shopList = shopMapper.getByShopIds(shopIdList);
        if (CollectionUtils.isEmpty(shopList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), shopIdList + "：为空", shopLbsVoList);
        }

        List<Integer> cityIdList = shopList.stream().distinct().map(e -> e.getCity()).collect(Collectors.toList());
        List<City> cityList = baseCityService.getByIdList(cityIdList);
        // City ids are Long while a shop's city is Integer, so the lookup below casts to long; a
        // boxed Integer key would never equal a Long key.
        Map<Long, City> cityMap = cityList.stream().collect(Collectors.toMap(e -> e.getId(), e -> e));
        for (Shop shop : shopList) {
            try {
                City city = cityMap.get((long) shop.getCity());
                if (Objects.isNull(city)) {
                    continue;
                }
                ShopLbsVo shopLbsVo = new ShopLbsVo();
                if (StringUtils.isEmpty(shop.getLat()) || StringUtils.isEmpty(shop.getLon())) {
                    //缺少经纬度时给一个默认距离
                    shopLbsVo.setDistance(10000.0);
                } else {
                    GlobalCoordinates gpsFrom = new GlobalCoordinates(latitude, longitude);
                    GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
                    // Same scaling as getShopConf: the raw distance over 1000, rounded half-up to
                    // two places. Going through String.valueOf gives BigDecimal the double's
                    // shortest decimal text.
                    String distance = String.valueOf(lbsService.calculateDistance(gpsFrom, gpsTo) / 1000);
                    BigDecimal b = new BigDecimal(distance);
                    shopLbsVo.setDistance(b.setScale(2, 4).doubleValue());
                }
                // copyProperties fills the fields whose names match. The setters after it cover
                // the fields whose names differ between Shop and ShopLbsVo.
                BeanUtils.copyProperties(shop, shopLbsVo);
                shopLbsVo.setShopId(shop.getId());
                shopLbsVo.setShopPhone(shop.getPhone());
                shopLbsVo.setCityId(shop.getCity());
                shopLbsVo.setShopType(shop.getType());
                shopLbsVo.setAppointmentTime(shop.getAppointmentTime());
                shopLbsVo.setShopStatus(shop.getStatus());
                shopLbsVo.setSelfMention(shop.getSelfMention());
                shopLbsVo.setCityName(city.getName());
                shopLbsVoList.add(shopLbsVo);
            } catch (Exception e) {
                e.getStackTrace();
                log.error("获取店铺距离出错,店铺名称:{}", shop.getId() + shop.getName() + e.getMessage(), e);
            }
        }
        // SUCCEED is returned even when some or all shops were skipped.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shopLbsVoList);
    }

    public void updateStatusByPoiId(int status, Long poiId) {
        shopMapper.updateStatusByPoiId(status, poiId);
    }

    public Shop getShopByPoiId(Long poiId, Long channelId) {
        return shopMapper.getShopByPoiId(poiId, channelId);

    }

    public String test() throws Exception {
        log.error("111111111111111111111111111111111111");
        throw new Exception("111111111111111111");
    }

    public ShopAllVo getShopByName(Long tenantId, Integer channelId, Integer cityId, String selectText) {
        return shopMapper.getShopByName(tenantId,channelId,cityId,selectText);
    }

    public List<Shop> getListByShopIds(List<Long> shopIds) {
        return shopMapper.getListByShopIds(shopIds);
    }

    public List<Shop> getShopsByTeanantIdAndChannel(Long tenantId, List<Long> channelIds) {
        return shopMapper.getShopsByTeanantIdAndChannel(tenantId, channelIds);
    }

    public PageInfo<AdminShopChannelRes> getAdminChannelShop(AdminShopChannelReq adminShopChannelReq) {
        // startPage must be the last call before the mapper query so that the page applies to it.
        // PageInfo then wraps the returned page together with its paging totals.
        PageHelper.startPage(adminShopChannelReq.getPageNo(), adminShopChannelReq.getPageSize());
        List<AdminShopChannelRes> list = shopMapper.getAdminChannelShop(adminShopChannelReq.getShopIds(), adminShopChannelReq.getChannelIds(), adminShopChannelReq.getPoiIds());
        return new PageInfo<>(list);
    }

    public List<Shop> getListByCondition(Long tenantId, Long poiId, String status, Long channelId, Long inventoryModel) {
        return shopMapper.selectListByCondition(tenantId, poiId, status, channelId, inventoryModel);
    }

    public List<Shop> getListByChannelShopIds(List<String> channelShopIds, Long tenantId) {
        return shopMapper.getListByChannelShopIds(channelShopIds, tenantId);
    }


    public static void main(String[] args) {
        Shop shop = new Shop();
        shop.setLat("2022-09-12 12:12:11");
        Shop shop1 = new Shop();
        shop1.setLat("2021-10-12 12:12:11");
        List<Shop> shops = new ArrayList<>();
        Shop shop2 = shops.stream().max(Comparator.comparing(l -> l.getLat())).orElse(new Shop());
        System.out.println(shop2);
    }


}
