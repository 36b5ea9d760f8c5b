/*
 * Back-office tenant administration service, registered both as a Spring bean and as a Dubbo
 * service. It creates and edits tenant records, links tenants to sales channels and cities,
 * assembles tenant detail views and replaces a tenant's logistics merchant and channels. A tenant
 * stores its cities, channels and business categories as comma-separated id strings. The save
 * methods split these strings into per-id link rows in the access-city and tenant-channel tables,
 * and the read methods split them again to look up display names. Registration from platforms
 * other than the two SaaS ones first checks a verification code read through RedisClientUtil under
 * the phone number. Logistics setup retires the old logistics rows, posts the new merchant id to
 * an external endpoint, then inserts fresh rows, which getLogisticsChannel reads back.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.nacos.common.utils.CollectionUtils;
import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.dto.BusinessDto;
import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.TenantInfoDto;
import com.base.server.common.dto.TenantUmengKeyDto;
import com.base.server.common.dto.logistics.LogisticsDto;
import com.base.server.common.dto.logistics.TenantLogisticsChannelDto;
import com.base.server.common.enums.LogisticsEnum;
import com.base.server.common.enums.TenantTypeEnum;
import com.base.server.common.model.AccessCity;
import com.base.server.common.model.Channel;
import com.base.server.common.model.City;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.model.TenantDirector;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.service.QualificationsService;
import com.base.server.common.utils.RedisClientUtil;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.TenantCityVo;
import com.base.server.common.vo.TenantIChannelVo;
import com.base.server.common.vo.TenantInfoVo;
import com.base.server.dao.AccessCityDao;
import com.base.server.dao.ChannelDao;
import com.base.server.dao.CityDao;
import com.base.server.dao.TenantChannelDao;
import com.base.server.dao.TenantDao;
import com.base.server.dao.mapper.PoiLogisticsChannelMapper;
import com.base.server.dao.mapper.PoiMapper;
import com.base.server.dao.mapper.ShopMapper;
import com.base.server.dao.mapper.TenantDirectorMapper;
import com.base.server.dao.mapper.TenantMapper;
import com.base.server.dao.mapper.TenantUmengKeyMapper;
import com.base.server.dao.mapper.logistics.BaseLogisticsChannelMapper;
import com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import com.base.server.entity.logistics.BaseLogisticsChannel;
import com.base.server.entity.logistics.BaseLogisticsTenant;
import com.base.server.pojo.bo.logistics.ShopChangeMerchantReqDTO;
import com.base.server.utils.HttpsClientUtil;
import com.google.gson.Gson;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 超管业务层
 */
@DubboService
@Service
public class BaseSuperAdminServiceImpl implements BaseSuperAdminService {
    private static final Logger log = LoggerFactory.getLogger(BaseSuperAdminServiceImpl.class);

    @Autowired
    private TenantDirectorMapper tenantDirectorMapper;

    @Autowired
    private ChannelDao channelDao;

    @Autowired
    private CityDao cityDao;

    @Autowired
    private TenantDao tenantDao;

    @Autowired
    private TenantMapper tenantMapper;

    @Autowired
    private TenantChannelDao tenantChannelDao;

    @Autowired
    private AccessCityDao accessCityDao;

    @Autowired
    private PoiMapper poiMapper;

    @Autowired
    private ShopMapper shopMapper;

    @Autowired
    private PoiLogisticsChannelMapper poiLogisticsChannelMapper;

    @Autowired
    private BaseLogisticsChannelMapper baseLogisticsChannelMapper;


    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Autowired
    private TenantUmengKeyMapper tenantUmengKeyMapper;

    @Autowired
    private QualificationsService qualificationsService;

    /**
     * Endpoint that saveLogisticsTenant posts the merchant-id change to; Spring resolves it from
     * the logistics.shop_change property when the bean is created, so startup fails if the
     * property is absent.
     */
    @Value("${logistics.shop_change}")
    private String changeUrl;

    public Tenant getTenantByID(Long id) {
        return tenantMapper.selectByPrimaryKey(id);
    }

    /**
     * 获取销贷经营类目
     */
    public List<TenantDirector> getCategory() {

        return tenantDirectorMapper.selectAll();
    }

    /**
     * 获取所有的渠道 来源
     */
    public List<Channel> getChannelAll() {

        return channelDao.getAll();
    }

    /**
     * 获取所有的城市
     *
     * @param searchText 查询参数
     */
    public List<City> getCityAll(String searchText) {
        return cityDao.getCityListAndName(searchText);
    }

    /**
     * app 商户注册录入基本信息
     *
     * @param businessDto 商户信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result saveTenantInfo(BusinessDto businessDto) {
        // Checks run in order, and the first failure returns an ERROR result with a Chinese
        // message instead of throwing, so nothing has been written when it returns.
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        }
        if (StringUtil.isBlank(businessDto.getPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "手机为空");
        }
        if (StringUtil.isBlank(businessDto.getPlatform())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "来源参数为空");
        }
        // Only callers whose platform is neither miniSaas nor saas must prove a verification code;
        // those two platforms skip every code check below. String.equals is case-sensitive, so a
        // differently cased value still needs a code.
        boolean isVerification = false;
        if (!businessDto.getPlatform().equals("miniSaas") && !businessDto.getPlatform().equals("saas")) {
            isVerification = true;

        }
        String code = "";
        boolean isGetCode = false;//是否获取了验证码
        // The lookup by submitted phone decides two things: whether a new tenant needs a code, and
        // further down whether this call inserts a new tenant or updates the one found.
        Tenant tenantVo = tenantDao.getByHeadPhone(businessDto.getPhone());
        //新增商户时验证码
        if (isVerification && Objects.isNull(tenantVo)) {
            // A brand-new registration must match the code stored under the submitted phone.
            code = RedisClientUtil.get(businessDto.getPhone());
            isGetCode = true;
        }
        //修改时 验证新手机
        if (isVerification && StringUtil.isNotBlank(businessDto.getNewPhone())) {
            // When a new phone is supplied, the code stored under that number is read instead and
            // overrides the one from the block above. So a new tenant that also sends newPhone is
            // checked against the newPhone code.
            code = RedisClientUtil.get(businessDto.getNewPhone());
            isGetCode = true;
        }
        // Fails when a code was expected but none is stored, or when it differs from the submitted
        // one. isGetCode stops the empty default code from rejecting callers that never needed
        // one. Example: an existing tenant on another platform with no newPhone leaves isGetCode
        // false and passes without a code.
        if (isGetCode && (StringUtil.isBlank(code) || !code.equals(businessDto.getCode()))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "验证码错误");
        }

        // The record is built from the request in both branches. The insert branch then adds
        // creation-only fields, and the update branch overrides logo, phone, status, type and id.
        Tenant tenant = new Tenant();
        tenant.setName(businessDto.getTenantName());
        tenant.setHeadName(businessDto.getTenantHead());
        tenant.setHeadPhone(businessDto.getPhone());
        tenant.setEnterpriseName(businessDto.getEnterpriseName());
        tenant.setIsChain(businessDto.getIsChain());
        tenant.setQualification(businessDto.getQualification());
        tenant.setLinkAlipay(businessDto.getLinkAlipay());
        tenant.setIsOpenWechatXcx(businessDto.getIsOpenWechatXcx());
        tenant.setIsOpenH5Ec(businessDto.getIsOpenH5Ec());
        if (Objects.isNull(tenantVo)) {
            // Industry is derived only on insert, and only from an exact match of the whole
            // businessCategory string. "3" gives 0, "20" gives 1 and "27" gives 2, while a value
            // such as "10" or a list like "1,2" matches none of the three tests and leaves
            // industry unset.
            if ("1".equals(businessDto.getBusinessCategory()) || "2".equals(businessDto.getBusinessCategory())
                    || "3".equals(businessDto.getBusinessCategory()) || "4".equals(businessDto.getBusinessCategory())
                    || "5".equals(businessDto.getBusinessCategory())
            )
                tenant.setIndustry(0);
            if ("16".equals(businessDto.getBusinessCategory()) || "17".equals(businessDto.getBusinessCategory())
                    || "18".equals(businessDto.getBusinessCategory()) || "19".equals(businessDto.getBusinessCategory())
                    || "20".equals(businessDto.getBusinessCategory()) || "21".equals(businessDto.getBusinessCategory())
                    || "22".equals(businessDto.getBusinessCategory()) || "23".equals(businessDto.getBusinessCategory())
                    || "24".equals(businessDto.getBusinessCategory())
            )
                tenant.setIndustry(1);
            if ("25".equals(businessDto.getBusinessCategory()) || "26".equals(businessDto.getBusinessCategory())
                    || "27".equals(businessDto.getBusinessCategory()) || "28".equals(businessDto.getBusinessCategory())
            )
                tenant.setIndustry(2);
            // New tenants get a generated view id, a default logo, status 1 and the submitted
            // city, type, sales-channel and category values. The update branch writes none of
            // these.
            Long viewId = UniqueKeyGenerator.generateViewId();
            tenant.setViewId(viewId);
            tenant.setLogo("https://static.example/Group%2022%402x.png");
            tenant.setCity(businessDto.getCity());
            tenant.setType(businessDto.getTenantType());
            tenant.setChannel(businessDto.getSalesChannel());
            tenant.setBusinessCategory(businessDto.getBusinessCategory());
            tenant.setStatus(1);
            tenantMapper.insertSelective(tenant);
            // The loop reads tenant.getId() right after insertSelective to tag each key row, so it
            // relies on the insert filling in the generated id. All keys are written in one batch
            // call, each with status 1.
            if (CollectionUtils.isNotEmpty(businessDto.getTenantUmengKeyDtos())) {
                for (TenantUmengKeyDto tenantUmengKeyDto : businessDto.getTenantUmengKeyDtos()) {
                    tenantUmengKeyDto.setTenantId(tenant.getId());
                    tenantUmengKeyDto.setStatus(1);
                }
                tenantUmengKeyMapper.batchInster(businessDto.getTenantUmengKeyDtos());
            }
            // The insert branch returns here with "新增成功" and the saved tenant, so the log line
            // below runs only for updates.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "新增成功", tenant);
        } else {
            // Existing tenant: headPhone becomes newPhone, which is null when no new phone was
            // sent. Status and type are carried over from the stored row rather than taken from
            // the request, and the stored id targets the update.
            tenant.setLogo(businessDto.getLogo());
            tenant.setHeadPhone(businessDto.getNewPhone());
            tenant.setEnterpriseName(businessDto.getEnterpriseName());
            tenant.setStatus(tenantVo.getStatus());
            tenant.setType(tenantVo.getType());
            tenant.setId(tenantVo.getId());
            tenantMapper.updateByPrimaryKeySelective(tenant);
            if (CollectionUtils.isNotEmpty(businessDto.getTenantUmengKeyDtos())) {
                // Keys are replaced, not merged: all stored rows for the tenant are deleted before
                // the submitted list is inserted. An empty or missing list skips this block and
                // leaves the stored keys as they are.
                tenantUmengKeyMapper.delete(tenantVo.getId());
                for (TenantUmengKeyDto tenantUmengKeyDto : businessDto.getTenantUmengKeyDtos()) {
                    tenantUmengKeyDto.setTenantId(tenantVo.getId());
                    tenantUmengKeyDto.setStatus(1);
                }
                tenantUmengKeyMapper.batchInster(businessDto.getTenantUmengKeyDtos());
            }
        }
        log.info("商户基本信息修改成功：{}", tenant);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "修改成功", tenant);
    }


    /**
     * Edits only head name, head phone (taken from newPhone), qualification and linkAlipay on a
     * tenant loaded by id, and returns an ERROR result when the id is unknown. Unlike
     * saveTenantInfo, it does no code verification.
     */
    public Result updateTenantInfo(BusinessDto businessDto) {

        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        if (null != tenant) {
            tenant.setHeadName(businessDto.getTenantHead());
            tenant.setHeadPhone(businessDto.getNewPhone());
            tenant.setQualification(businessDto.getQualification());
            tenant.setLinkAlipay(businessDto.getLinkAlipay());
            tenantMapper.updateByPrimaryKeySelective(tenant);
            log.info("商户基本信息修改成功：{}", tenant);
            return new Result(ReturnCodeEnum.SUCCEED);
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "商户不在存在");
        }
    }


    /**
     * Overwrites the tenant's city and sales-channel id strings as given, without creating any
     * link rows. saveTenantCity and saveTenantChannel create those rows and then call the same
     * mapper method.
     */
    public Result updateCityAndChannel(BusinessDto businessDto) {

        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        tenantMapper.updateCityAndChannel(businessDto.getCity(), businessDto.getSalesChannel(), tenant.getId());
        return new Result(ReturnCodeEnum.SUCCEED);
    }


    public Tenant getByHeadPhone(String phone) {
        return tenantDao.getByHeadPhone(phone);
    }

    /**
     * 后台添加 商户渠道
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Result saveChannel(BusinessDto businessDto) {
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "saveChannel入参信息有误", "saveChannel入参信息有误");
        }
        if (Objects.isNull(businessDto.getSalesChannel())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "未绑定渠道", "未绑定渠道");
        }
        // The tenant is found by head phone, not by tenant id.
        Tenant tenant = this.getByHeadPhone(businessDto.getPhone());
        if (Objects.isNull(tenant)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户信息有误", "租户信息有误");
        }
        // 将城市 渠道信息放在 list 便于循环
        String[] channelIds = businessDto.getSalesChannel().split(",");
        // One TenantChannel instance is reused for every insert, with its fields overwritten each
        // time. Ids that already have a link are skipped, so repeating the same call adds nothing.
        TenantChannel tenantChannel = new TenantChannel();
        for (String s : channelIds) {
            TenantChannel byChannelIdAndTenantTenantId = tenantChannelDao.getByChannelIdAndTenantTenantId(tenant.getId(), Integer.valueOf(s));
            if (Objects.isNull(byChannelIdAndTenantTenantId)) {
                tenantChannel.setTenantId(tenant.getId());
                tenantChannel.setChannelId(Integer.valueOf(s));
                tenantChannel.setStatus(1);
                tenantChannelDao.insert(tenantChannel);
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Same pattern as saveChannel, applied to cities: split the comma-separated city string, then
     * insert an access-city row with status 1 for each id the tenant does not already have.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Result saveCity(BusinessDto businessDto) {
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "saveCity入参信息有误", "saveCity入参信息有误");
        }
        if (Objects.isNull(businessDto.getCity())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "未绑定城市", "未绑定城市");
        }
        if (StringUtil.isBlank(businessDto.getPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号为空", "手机号为空");
        }
        Tenant tenant = this.getByHeadPhone(businessDto.getPhone());
        if (Objects.isNull(tenant)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户信息有误", "租户信息有误");
        }
        // 将城市 渠道信息放在 list 便于循环
        String[] split = businessDto.getCity().split(",");
        AccessCity accessCity = new AccessCity();
        for (String s : split) {
            // The lookup takes the id as an Integer while the row stores it as a Long. An id
            // beyond the Integer range throws NumberFormatException, which rolls back the
            // transaction.
            AccessCity accessCityByTenantAndCityId = accessCityDao.getAccessCityByTenantAndCityId(tenant.getId(), Integer.valueOf(s));
            if (Objects.isNull(accessCityByTenantAndCityId)) {
                accessCity.setCityId(Long.valueOf(s));
                accessCity.setTenantId(tenant.getId());
                accessCity.setStatus(1);
                accessCityDao.insert(accessCity);
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "新增成功", "新增成功");
    }


    /**
     * Enables a set of cities for a tenant. Missing links are inserted with status 1, existing
     * ones are collected and set to status 1 in one batch update, and then the tenant's city and
     * channel strings are overwritten from businessDto. Example: enabledCityIds [1, 2], where only
     * 2 is linked, inserts a row for 1 and reactivates 2.
     */
    public void saveTenantCity(BusinessDto businessDto, List<Long> enabledCityIds, Long tenantId) {
        Tenant tenant = tenantDao.getById(tenantId);
        AccessCity accessCity = new AccessCity();
        List<Long> cityIds = new ArrayList<>();
        for (Long enabledCityId : enabledCityIds) {
            // The Long id is converted to an Integer through its decimal string, so an id above
            // Integer.MAX_VALUE throws NumberFormatException.
            AccessCity accessCityByTenantAndCityId = accessCityDao.getAccessCityByTenantAndCityId(tenant.getId(), Integer.valueOf(String.valueOf(enabledCityId)));
            if (Objects.isNull(accessCityByTenantAndCityId)) {
                accessCity.setCityId(enabledCityId);
                accessCity.setTenantId(tenant.getId());
                accessCity.setStatus(1);
                accessCityDao.insert(accessCity);
            } else {
                cityIds.add(accessCityByTenantAndCityId.getCityId());
            }
        }
        List<AccessCityDto> accessCityDtos = new ArrayList<>();

        // The batch update is skipped when every city was new, so the DAO never receives an empty
        // list.
        if (CollectionUtils.isNotEmpty(cityIds)) {
            for (Long enabledCityId : cityIds) {
                AccessCityDto accessCityVo = new AccessCityDto();
                accessCityVo.setCityId(enabledCityId);
                accessCityVo.setStatus(1);
                accessCityVo.setTenantId(tenant.getId());
                accessCityDtos.add(accessCityVo);
            }
            accessCityDao.updateTenantCityStatus(accessCityDtos);
        }
        // Runs whether or not any city link changed, rewriting both strings from businessDto.
        tenantMapper.updateCityAndChannel(businessDto.getCity(), businessDto.getSalesChannel(), tenant.getId());
    }


    /**
     * Channel counterpart of saveTenantCity: inserts missing tenant-channel links, reactivates
     * existing ones in one batch update, then rewrites the tenant's city and channel strings.
     * Channel ids arrive as Long but are stored as int, so each is converted through its string
     * form and must fit in an Integer.
     */
    public void saveTenantChannel(BusinessDto businessDto, List<Long> enabledChannelIds, Long tenantId) {
        Tenant tenant = tenantDao.getById(tenantId);
        TenantChannel newTenantChannel = new TenantChannel();
        List<Long> channelIds = new ArrayList<>();
        for (Long enabledChannelId : enabledChannelIds) {
            TenantChannel tenantChannel = tenantChannelDao.getByChannelIdAndTenantTenantId(tenant.getId(), Integer.valueOf(String.valueOf(enabledChannelId)));
            if (Objects.isNull(tenantChannel)) {
                newTenantChannel.setChannelId(Integer.parseInt(String.valueOf(enabledChannelId)));
                newTenantChannel.setTenantId(tenant.getId());
                newTenantChannel.setStatus(1);
                tenantChannelDao.insert(newTenantChannel);
            } else {
                channelIds.add(Long.parseLong(String.valueOf(tenantChannel.getChannelId())));
            }
        }
        List<MerchantChannelDto> merchantChannelDtos = new ArrayList<>();
        // The batch update runs only when at least one link already existed.
        if (CollectionUtils.isNotEmpty(channelIds)) {
            for (Long channelId : channelIds) {
                MerchantChannelDto merchantChannelDto = new MerchantChannelDto();
                merchantChannelDto.setChannelId(Integer.parseInt(String.valueOf(channelId)));
                merchantChannelDto.setStatus(1);
                merchantChannelDto.setTenantId(tenant.getId());
                merchantChannelDtos.add(merchantChannelDto);
            }
            tenantChannelDao.updateTenantChannelStatus(merchantChannelDtos);
        }
        tenantMapper.updateCityAndChannel(businessDto.getCity(), businessDto.getSalesChannel(), tenant.getId());
        return;
    }


    /**
     * 根据tenant_id 拿信息
     */
    @Override
    public Result getInfo(Long tenantId) {
        // Builds the full tenant detail view. City, category and channel are comma-separated id
        // strings on the tenant; each id is looked up for its name, and the names are joined back
        // with commas. Any exception, including one from an id whose lookup finds nothing or a
        // tenantId with no tenant, is logged and turned into a plain ERROR result.
        try {
            Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);

            // cityIds and channelIds keep the raw id strings for the status queries further down,
            // while city, category and channel collect the display names.
            List cityIds = new ArrayList();

            List channelIds = new ArrayList();

            List city = new ArrayList();
            List category = new ArrayList();
            List channel = new ArrayList();
            if (tenant.getCity() != null && !tenant.getCity().equals("")) {
                String[] citys = tenant.getCity().split(",");
                for (String s : citys) {
                    String name = cityDao.getById(Long.valueOf(s)).getName();
                    city.add(name);
                    cityIds.add(s);
                }
            }
            if (tenant.getBusinessCategory() != null && !tenant.getBusinessCategory().equals("")) {
                String[] categorys = tenant.getBusinessCategory().split(",");
                for (String s : categorys) {
                    String name = tenantDirectorMapper.selectByPrimaryKey(Integer.valueOf(s)).getName();
                    category.add(name);
                }
            }

            if (tenant.getChannel() != null && !tenant.getChannel().equals("")) {
                String[] channels = tenant.getChannel().split(",");
                for (String s : channels) {
                    String name = channelDao.getById(Integer.valueOf(s)).getName();
                    channel.add(name);
                    channelIds.add(s);
                }
            }
            // Collectors.joining on an empty list yields "", which is what triggers the fallback
            // below.
            String cityName = city.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();

            // 如果从原来逻辑获取到商户接入城市为空？那就通过商户九城激活状态去拿已激活城市并将接入城市数据补齐
            if (StringUtil.isBlank(cityName)) {
                // Fallback for an empty city string: the names come from the tenant's access-city
                // rows, and the joined ids are written back onto the tenant so later reads take
                // the normal path. cityIds is not refilled, so the city status block below is
                // skipped on this call.
                List<City> accessCityList = accessCityDao.getAccessCityList(tenantId);
                if (CollectionUtils.isNotEmpty(accessCityList)) {
                    cityName = accessCityList.stream().map(City::getName).collect(Collectors.joining(","));
                    String cityId = accessCityList.stream().map(City::getId).collect(Collectors.toList()).stream().map(String::valueOf).collect(Collectors.joining(","));
                    tenant.setCity(cityId);
                    tenantMapper.updateByPrimaryKeySelective(tenant);
                }
            }

            String categoryName = category.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
            String channelName = channel.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();

            TenantInfoVo tenantInfoVo = new TenantInfoVo();
            // tenant.getType() is parsed with Integer.valueOf, so a null or non-numeric type
            // throws and ends in the ERROR result. A type with no display value maps to "".
            tenantInfoVo.setTenantType(TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())) == null ? "" : TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())));
            tenantInfoVo.setHeadName(tenant.getHeadName());
            tenantInfoVo.setPhone(tenant.getHeadPhone() == null ? "" : tenant.getHeadPhone());
            tenantInfoVo.setTenantId(String.valueOf(tenant.getId()));
            tenantInfoVo.setTenantName(tenant.getName());
            tenantInfoVo.setEnterpriseName(tenant.getEnterpriseName() == null ? "" : tenant.getEnterpriseName());
            tenantInfoVo.setCategory(categoryName);
            tenantInfoVo.setCity(cityName);
            // The POI count is rendered as text with the 家 suffix; for example, a count of 12
            // becomes "12家".
            tenantInfoVo.setPoiNum(poiMapper.getPoiCount(tenant.getId()) + "家");
            tenantInfoVo.setLogo(tenant.getLogo());
            tenantInfoVo.setChannel(channelName);
            tenantInfoVo.setIsChain(tenant.getIsChain());
            tenantInfoVo.setQualification(tenant.getQualification());
            tenantInfoVo.setLinkAlipay(tenant.getLinkAlipay());
            tenantInfoVo.setIsOpenWechatXcx(tenant.getIsOpenWechatXcx());
            tenantInfoVo.setIsOpenH5Ec(tenant.getIsOpenH5Ec());
            tenantInfoVo.setIndustry(tenant.getIndustry());

            Gson gson = new Gson();
            if (!CollectionUtils.isEmpty(cityIds)) {
                List<TenantCityVo> tenantICityVos = accessCityDao.getTenantCityStstus(tenantId, cityIds);

                if (!CollectionUtils.isEmpty(tenantICityVos)) {
                    for (TenantCityVo tenantICityVo : tenantICityVos) {
                        City cityInfo = cityDao.getById(tenantICityVo.getCityId());
                        tenantICityVo.setCityCode(cityInfo.getCityCode());
                        // The province code is the first two digits of the city code followed by
                        // "0000"; for example, "330100" gives "330000". A city code shorter than
                        // two characters throws and ends in the catch.
                        tenantICityVo.setProCode(cityInfo.getCityCode().substring(0, 2) + "0000");
                        tenantICityVo.setCityName(cityInfo.getName());
                    }
                }
                // The same status list is exposed twice, once as a Gson JSON string and once as an
                // object list, so callers can read either form.
                tenantInfoVo.setTenantICityVos(gson.toJson(tenantICityVos));

                tenantInfoVo.setTenantICityVoList(tenantICityVos);

            }
            if (!CollectionUtils.isEmpty(channelIds)) {
                List<TenantIChannelVo> tenantIChannelVos = tenantChannelDao.getTenantChannelStstus(tenantId, channelIds);
                tenantInfoVo.setTenantIChannelVos(gson.toJson(tenantIChannelVos));
                tenantInfoVo.setTenantIChannelVoList(tenantIChannelVos);
            }
            // The key list is always attached. Qualifications are set only when non-empty, so
            // otherwise that field keeps its default.
            List<TenantUmengKeyDto> tenantUmengKeyDtos = tenantUmengKeyMapper.selectUmengKeyByTenantId(tenantId);
            tenantInfoVo.setTenantUmengKeyDtos(tenantUmengKeyDtos);
            List<QualificationsDto> qualificationsDtos = qualificationsService.getTenantQualifications(tenantId);
            if (CollectionUtils.isNotEmpty(qualificationsDtos)) {
                tenantInfoVo.setQualificationsDtos(qualificationsDtos);
            }
            return new Result<TenantInfoVo>(ReturnCodeEnum.SUCCEED, tenantInfoVo);
        } catch (Exception e) {
            log.error("获取商户信息失败，tenantId：{}", tenantId, e);
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * Variant of getInfo that returns the view object directly and has no try/catch, so lookup
     * failures propagate to the caller. It fills fewer fields: it omits isChain, isOpenWechatXcx,
     * isOpenH5Ec, industry, both object lists, the key list and qualifications. It shares
     * getInfo's fallback that writes the access-city ids back onto the tenant.
     */
    public TenantInfoVo getTenantInfo(Long tenantId) {
        Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
        List cityIds = new ArrayList();

        List channelIds = new ArrayList();

        List city = new ArrayList();
        List category = new ArrayList();
        List channel = new ArrayList();
        if (tenant.getCity() != null && !tenant.getCity().equals("")) {
            String[] citys = tenant.getCity().split(",");
            for (String s : citys) {
                String name = cityDao.getById(Long.valueOf(s)).getName();
                city.add(name);
                cityIds.add(s);
            }
        }
        if (tenant.getBusinessCategory() != null && !tenant.getBusinessCategory().equals("")) {
            String[] categorys = tenant.getBusinessCategory().split(",");
            for (String s : categorys) {
                String name = tenantDirectorMapper.selectByPrimaryKey(Integer.valueOf(s)).getName();
                category.add(name);
            }
        }

        if (tenant.getChannel() != null && !tenant.getChannel().equals("")) {
            String[] channels = tenant.getChannel().split(",");
            for (String s : channels) {
                String name = channelDao.getById(Integer.valueOf(s)).getName();
                channel.add(name);
                channelIds.add(s);
            }
        }
        String cityName = city.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();

        // 如果从原来逻辑获取到商户接入城市为空？那就通过商户九城激活状态去拿已激活城市并将接入城市数据补齐
        if (StringUtil.isBlank(cityName)) {
            List<City> accessCityList = accessCityDao.getAccessCityList(tenantId);
            if (CollectionUtils.isNotEmpty(accessCityList)) {
                cityName = accessCityList.stream().map(City::getName).collect(Collectors.joining(","));
                String cityId = accessCityList.stream().map(City::getId).collect(Collectors.toList()).stream().map(String::valueOf).collect(Collectors.joining(","));
                tenant.setCity(cityId);
                tenantMapper.updateByPrimaryKeySelective(tenant);
            }
        }

        String categoryName = category.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
        String channelName = channel.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();

        TenantInfoVo tenantInfoVo = new TenantInfoVo();
        tenantInfoVo.setTenantType(TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())) == null ? "" : TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())));
        tenantInfoVo.setHeadName(tenant.getHeadName());
        tenantInfoVo.setPhone(tenant.getHeadPhone() == null ? "" : tenant.getHeadPhone());
        tenantInfoVo.setTenantId(String.valueOf(tenant.getId()));
        tenantInfoVo.setTenantName(tenant.getName());
        tenantInfoVo.setEnterpriseName(tenant.getEnterpriseName() == null ? "" : tenant.getEnterpriseName());
        tenantInfoVo.setCategory(categoryName);
        tenantInfoVo.setCity(cityName);
        tenantInfoVo.setPoiNum(poiMapper.getPoiCount(tenant.getId()) + "家");
        tenantInfoVo.setLogo(tenant.getLogo());
        tenantInfoVo.setChannel(channelName);
        tenantInfoVo.setQualification(tenant.getQualification());
        tenantInfoVo.setLinkAlipay(tenant.getLinkAlipay());

        Gson gson = new Gson();
        //城市信息验证是否截流
        if (!CollectionUtils.isEmpty(cityIds)) {
            List<TenantCityVo> tenantICityVos = accessCityDao.getTenantCityStstus(tenantId, cityIds);

            if (!CollectionUtils.isEmpty(tenantICityVos)) {
                for (TenantCityVo tenantICityVo : tenantICityVos) {
                    City cityInfo = cityDao.getById(tenantICityVo.getCityId());
                    tenantICityVo.setCityCode(cityInfo.getCityCode());
                    tenantICityVo.setProCode(cityInfo.getCityCode().substring(0, 2) + "0000");
                    tenantICityVo.setCityName(cityInfo.getName());
                }
            }
            tenantInfoVo.setTenantICityVos(gson.toJson(tenantICityVos));
        }

        if (!CollectionUtils.isEmpty(channelIds)) {
            List<TenantIChannelVo> tenantIChannelVos = tenantChannelDao.getTenantChannelStstus(tenantId, channelIds);
            tenantInfoVo.setTenantIChannelVos(gson.toJson(tenantIChannelVos));
        }
        // Logs the whole view as JSON, including the head name and phone.
        log.info("租户信息：{}", gson.toJson(tenantInfoVo));
        return tenantInfoVo;


    }

    /**
     * 品牌确认
     */
    public Result thanBrand(String name) {
        try {
            // Name availability check. It returns SUCCEED with data true when no tenant has this
            // exact name, ERROR with false when one does, and BUSINESS_ERROR if the lookup throws.
            Tenant tenant = tenantMapper.selectByName(name);
            if (tenant == null) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "商户名称可创建", true);
            } else {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "品牌名称已存在", false);
            }

        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR);
        }
    }


    /**
     * 手机验证
     */
    public Result thanPhone(String phone) {

        try {
            // The pattern is the digit 1, then a digit from 3 to 9, then nine more digits, 11
            // characters in all. Example: an 11-digit number starting 13 to 19 passes, while one
            // starting 10, 11 or 12 fails. A null phone throws on length() and returns
            // BUSINESS_ERROR.
            String regex = "^(1[3-9]\\d{9}$)";
            if (phone.length() == 11) {
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(phone);
                if (m.matches()) {
                    // Only a well-formed number reaches the database. An existing tenant with that
                    // number returns ERROR; otherwise the result is SUCCEED.
                    Tenant tenant = tenantMapper.selectByPhone(phone);
                    if (tenant == null) {
                        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "手机号可创建", "");
                    } else {
                        return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号已经存在", "");
                    }
                }
            }

            // Reached on a wrong length or a pattern mismatch.
            return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号格式不正确", "");
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR);
        }

    }

    /**
     * 根据商户 id 获取省市区分布情况
     */
    public List<DistributionVo> getPoiDistribution(Long tenantId) {
        try {


            // Returns null rather than an empty list when the query throws, so callers must check
            // for null; the two distribution methods below do the same.
            return poiMapper.getPoiDistribution(tenantId);

        } catch (Exception e) {
            log.error("获取门店分布失败，tenantId：{}", tenantId, e);
            return null;
        }
    }

    /**
     * 获取渠道分布情况
     */
    public List<DistributionVo> getChannelDistribution(Long tenantId) {
        try {
            return shopMapper.getShopDistribution(tenantId);

        } catch (Exception e) {
            log.error("获取渠道分布失败，tenantId：{}", tenantId, e);
            return null;
        }
    }

    /**
     * 物流分布
     */
    public List<DistributionVo> getLogisticsDistribution(Long tenantId) {
        try {
            List<DistributionVo> distribution = poiLogisticsChannelMapper.getChannelDistribution(tenantId);
            // Each row's name holds a logistics code, which is replaced in place by its
            // LogisticsEnum display text before returning. Any exception here, including one from
            // a null list, gives the null return.
            for (DistributionVo distributionVo : distribution) {
                distributionVo.setName(LogisticsEnum.getDisplayByValue(distributionVo.getName()));
            }
            return distribution;
        } catch (Exception e) {
            log.error("获取物流分布失败，tenantId：{}", tenantId, e);
            return null;
        }
    }

    /**
     * 开通物流渠道
     */
    public void saveLogisticsTenant(LogisticsDto logisticsDto) {
        // Replaces a tenant's logistics merchant and channels. Both existing records are read
        // before anything changes, so the channel invalidation below is decided by the state at
        // entry.
        Long tenantId = logisticsDto.getTenantId();
        Long merchantId = logisticsDto.getMerchantId();
        //判断是否已经有物流店铺信息
        BaseLogisticsTenant baseLogisticsTenantRecord = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        //物流店铺渠道信息
        List<BaseLogisticsChannel> channelListRecord = baseLogisticsChannelMapper.selectListByTenantId(tenantId, null);

        //判断物流商户是否已经存在，存在则修改status
        if (baseLogisticsTenantRecord != null) {
            //存在，查询出所有中台商户下的所有门店站点id,比如3w的站点id
            List<String> stationCommonIds = poiMapper.selectStationCommonIdByTenantId(tenantId);
            //调用物流修改中台店铺的merchantId接口
            if (!CollectionUtils.isEmpty(stationCommonIds)) {
                ShopChangeMerchantReqDTO param = new ShopChangeMerchantReqDTO();
                // Station ids are stored as strings and sent as longs; a non-numeric id throws
                // NumberFormatException before the request is sent.
                List<Long> stationCommonIdList = stationCommonIds.stream().map(Long::parseLong).collect(Collectors.toList());
                param.setMerchantId(merchantId);
                param.setStationCommonIds(stationCommonIdList);
                String jsonParams = JSONObject.toJSONString(param);
                log.info("修改中台店铺merchantId请求:{}", jsonParams);
                // The external service is told to move these stations to the new merchantId
                // through a JSON POST to changeUrl. Its reply is only logged and does not affect
                // what follows.
                JSONObject jsonObject = HttpsClientUtil.doPostForJson(changeUrl, jsonParams);
                log.info("修改中台店铺merchantId返回:{}", jsonObject.toJSONString());
            }
            //修改poi中的物流店铺信息
            poiMapper.updateMerchantIdByTenantId(tenantId, merchantId.toString());
            //将物流中台信息修改无效
            baseLogisticsTenantMapper.updateStatusByTenantId(tenantId);
        }
        //无论哪种情况，都要将物流渠道无效
        if (CollectionUtils.isNotEmpty(channelListRecord)) {
            baseLogisticsChannelMapper.updateStatusByTenantId(tenantId);
        }

        // All new rows share one timestamp for create and update time, while each row gets its own
        // generated view id.
        Date date = new Date();
        //物流商户信息
        BaseLogisticsTenant baseLogisticsTenant = new BaseLogisticsTenant();
        baseLogisticsTenant.setViewId(UniqueKeyGenerator.generateViewId());
        baseLogisticsTenant.setCreateTime(date);
        baseLogisticsTenant.setUpdateTime(date);
        baseLogisticsTenant.setStatus(1);
        baseLogisticsTenant.setTenantId(tenantId);
        baseLogisticsTenant.setTenantName(logisticsDto.getTenantName());
        baseLogisticsTenant.setMerchantId(merchantId);
        baseLogisticsTenant.setMerchantName(logisticsDto.getMerchantName());

        //物流商户渠道信息

        List<BaseLogisticsChannel> channelList = new ArrayList<>();
        // One channel row is built per submitted channel, each active (status 1) and tied to the
        // tenant and merchant. The dto's status goes into logisticsStatus, a field separate from
        // the row status.
        for (TenantLogisticsChannelDto tenantLogisticsChannelDto : logisticsDto.getLogisticsChannelDtoLIst()) {
            BaseLogisticsChannel baseLogisticsChannel = new BaseLogisticsChannel();
            baseLogisticsChannel.setViewId(UniqueKeyGenerator.generateViewId());
            baseLogisticsChannel.setCreateTime(date);
            baseLogisticsChannel.setUpdateTime(date);
            baseLogisticsChannel.setStatus(1);
            baseLogisticsChannel.setTenantId(tenantId);
            baseLogisticsChannel.setMerchantId(merchantId);
            baseLogisticsChannel.setLogisticsType(tenantLogisticsChannelDto.getType());
            baseLogisticsChannel.setChannel(tenantLogisticsChannelDto.getChannel());
            baseLogisticsChannel.setLogisticsStatus(tenantLogisticsChannelDto.getStatus());
            baseLogisticsChannel.setChannelName(tenantLogisticsChannelDto.getName());
            baseLogisticsChannel.setIconUrl(tenantLogisticsChannelDto.getIconUrl());
            channelList.add(baseLogisticsChannel);
        }

        // Channels are inserted before the tenant record; getLogisticsChannel reads both back by
        // tenant id.
        baseLogisticsChannelMapper.insertList(channelList);
        baseLogisticsTenantMapper.insert(baseLogisticsTenant);
        return;
    }


    /**
     * 获取物流渠道信息
     *
     * @param logisticsStatus 物流的状态
     */
    public LogisticsDto getLogisticsChannel(Long tenantId, String logisticsStatus) {
        // Reads the tenant's logistics merchant and channels back into a LogisticsDto, passing
        // logisticsStatus on as the channel filter. Merchant fields stay unset when no logistics
        // tenant record is found, and the channel list stays unset when no channels match.
        LogisticsDto logisticsDto = new LogisticsDto();
        BaseLogisticsTenant baseLogisticsTenantRecord = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        List<BaseLogisticsChannel> channelListRecord = baseLogisticsChannelMapper.selectListByTenantId(tenantId, logisticsStatus);
        if (baseLogisticsTenantRecord != null) {
            logisticsDto.setMerchantId(baseLogisticsTenantRecord.getMerchantId());
            logisticsDto.setMerchantName(baseLogisticsTenantRecord.getMerchantName());
        }
        if (CollectionUtils.isNotEmpty(channelListRecord)) {
            List<TenantLogisticsChannelDto> list = new ArrayList<>();
            // Maps entity fields back to the dto names used on save: logisticsStatus to status,
            // logisticsType to type and channelName to name, the reverse of the mapping in
            // saveLogisticsTenant.
            channelListRecord.stream().forEach(e -> {
                TenantLogisticsChannelDto dto = new TenantLogisticsChannelDto();
                dto.setChannel(e.getChannel());
                dto.setStatus(e.getLogisticsStatus());
                dto.setType(e.getLogisticsType());
                dto.setName(e.getChannelName());
                dto.setIconUrl(e.getIconUrl());
                list.add(dto);
            });
            logisticsDto.setLogisticsChannelDtoLIst(list);
        }
        return logisticsDto;
    }

    /**
     * Admin edit of a tenant loaded by id. It overwrites name, head name, enterprise name, logo,
     * qualification, linkAlipay, the isOpenWechatXcx and isOpenH5Ec flags and the goods share
     * template URL, and leaves phone, city and channel as they are. Returns ERROR with "商户不在存在"
     * when the id is unknown.
     */
    public Result editTenant(BusinessDto businessDto) {
        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        if (null != tenant) {
            tenant.setName(businessDto.getTenantName());
            tenant.setHeadName(businessDto.getTenantHead());
            tenant.setEnterpriseName(businessDto.getEnterpriseName());
            tenant.setLogo(businessDto.getLogo());
            tenant.setQualification(businessDto.getQualification());
            tenant.setLinkAlipay(businessDto.getLinkAlipay());
            tenant.setIsOpenWechatXcx(businessDto.getIsOpenWechatXcx());
            tenant.setIsOpenH5Ec(businessDto.getIsOpenH5Ec());
            tenant.setGoodsShareTemplateUrl(businessDto.getGoodsShareTemplateUrl());
            tenantMapper.updateByPrimaryKeySelective(tenant);
            log.info("商户基本信息修改成功：{}", tenant);
            return new Result(ReturnCodeEnum.SUCCEED);
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "商户不在存在");
        }
    }

    /**
     * Updates logo, name, head name and head phone through updateTenantPartInfo. An unknown tenant
     * id is ignored without an error or log entry, and the method returns nothing.
     */
    @Override
    public void updateTenantById(TenantInfoDto tenantInfoDto) {
        Tenant tenant = tenantDao.getById(tenantInfoDto.getTenantId());
        if (null != tenant) {
            tenant.setLogo(tenantInfoDto.getLogo());
            tenant.setName(tenantInfoDto.getTenantName());
            tenant.setHeadName(tenantInfoDto.getHeadName());
            tenant.setHeadPhone(tenantInfoDto.getHeadPhone());
            tenantMapper.updateTenantPartInfo(tenant);
            log.info("商户基本信息修改成功：{}", tenant);
        }
    }

}
