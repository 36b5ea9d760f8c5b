/*
 * Stores per-order user-information snapshots for each tenant and hands out printable sequence
 * numbers for them. Each snapshot holds JSON sections: basic, glasses, delivery, order, remark and
 * price. builderDelAndSave parses the incoming JSON and returns early when it matches the first
 * stored row. Otherwise it passes a flattened UserOrderDto to delAndSave, which updates the status
 * of the existing rows and inserts a new row in one transaction. The read methods map rows to view
 * objects and fill in shop names from BaseShopService. getUserInfoPrintNo reuses a stored print
 * number or draws the next one from a per-tenant Redis counter, guarded by a Redis lock.
 */
package com.base.server.service.user;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.UserOrderDto;
import com.base.server.common.dto.UserOrderInfoDto;
import com.base.server.common.model.Shop;
import com.base.server.common.model.user.UserOrder;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseUserOrderService;
import com.base.server.common.utils.RedisClientUtil;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.vo.user.UserOrderInfoVo;
import com.base.server.common.vo.user.UserOrderListVo;
import com.base.server.dao.mapper.UserOrderMapper;
import com.base.server.common.constants.Result;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.base.server.common.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.Exceptions;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.DigestUtils;

@Service
@DubboService
public class BaseUserOrderServiceImpl implements BaseUserOrderService {

    private static final Logger log = LoggerFactory.getLogger(BaseUserOrderServiceImpl.class);

    @Autowired
    private UserOrderMapper userOrderMapper;

    @Autowired
    private BaseUserOrderService baseUserOrderService;

    @Autowired
    private BaseShopService baseShopService;

    /**
     * Both keys get the tenant id appended, so each tenant has its own lock and counter. For
     * tenant 7 the keys are "userInfoPrintNo_lock7" and "userInfoPrintNo7".
     */
    private static final String USER_INFO_PRINT_NO_LOCK = "userInfoPrintNo_lock";
    private static final String USER_INFO_PRINT_NO = "userInfoPrintNo";

    /**
     * userOrderInfo is JSON parsed into UserOrderInfoDto. The explicit orderId, adminViewId,
     * platform and tenantId arguments then override any values the JSON carried.
     */
    @Override
    public Result builderDelAndSave(String adminViewId, String orderId, String platform, Long tenantId, String userOrderInfo) {

        //参数

        UserOrderInfoDto userOrderInfoDto = JSONObject.parseObject(userOrderInfo, UserOrderInfoDto.class);

        userOrderInfoDto.setOrderId(orderId);
        userOrderInfoDto.setOperatorId(adminViewId);
        userOrderInfoDto.setPlatform(platform);
        userOrderInfoDto.setTenantId(tenantId);

        //对比数据是否发生修改
        List<UserOrder> userOrderList = userOrderMapper.getListByTenantIdAndOrderViewId(tenantId, orderId);
        if (CollectionUtils.isNotEmpty(userOrderList)) {
            UserOrder userOrder = userOrderList.get(0);

            // Rebuilds a DTO from the stored row with the same fields the incoming one has, so
            // their string forms can be compared. Stored distributionInfo maps to deliveryInfo and
            // spuInfo maps to glassesInfo.
            UserOrderInfoDto userOrderDtoInfo = new UserOrderInfoDto();
            userOrderDtoInfo.setBasicInfo(userOrder.getBasicInfo());
            userOrderDtoInfo.setDeliveryInfo(userOrder.getDistributionInfo());
            userOrderDtoInfo.setGlassesInfo(userOrder.getSpuInfo());
            userOrderDtoInfo.setOrderId(userOrder.getOrderId());
            userOrderDtoInfo.setOperatorId(userOrder.getOperatorId());
            userOrderDtoInfo.setOrderInfo(userOrder.getOrderInfo());
            userOrderDtoInfo.setPriceInfo(userOrder.getPriceInfo());
            userOrderDtoInfo.setPlatform(userOrder.getPlatform());
            userOrderDtoInfo.setRemarkInfo(userOrder.getRemarkInfo());
            userOrderDtoInfo.setTenantId(userOrder.getTenantId());

            // Hashes each DTO's toString output in the platform default charset. Matching hashes
            // return an ERROR-coded Result, not an exception, and nothing is written. operatorId
            // is part of both strings, so identical data saved by a different admin counts as a
            // change.
            String key = DigestUtils.md5DigestAsHex(userOrderDtoInfo.toString().getBytes(Charset.defaultCharset()));

            String keyDto = DigestUtils.md5DigestAsHex(userOrderInfoDto.toString().getBytes(Charset.defaultCharset()));

            if (key.equals(keyDto)) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "参数项值未发生修改，无需保存", "参数项值未发生修改，无需保存");
            }
        }

        UserOrderDto userOrderDto = new UserOrderDto();

        String basicInfo = userOrderInfoDto.getBasicInfo();

        userOrderDto.setTenantId(userOrderInfoDto.getTenantId());
        userOrderDto.setPlatform(userOrderInfoDto.getPlatform());
        userOrderDto.setOperatorId(userOrderInfoDto.getOperatorId());
        userOrderDto.setOrderId(userOrderInfoDto.getOrderId());
        // basicInfo must be JSON object text; the parsed object is read below without a null
        // check.
        JSONObject basicInfoJson = JSONObject.parseObject(basicInfo);

        // JSON keys are renamed on the way in: sex becomes gender, userName becomes name, xieheId
        // becomes otherId and postalCode becomes postCode.
        userOrderDto.setGender(basicInfoJson.getInteger("sex"));
        userOrderDto.setName(basicInfoJson.getString("userName"));
        userOrderDto.setOtherId(basicInfoJson.getString("xieheId"));
        userOrderDto.setPhone(basicInfoJson.getString("phone"));
        userOrderDto.setPostCode(basicInfoJson.getString("postalCode"));
        userOrderDto.setDeliveryType(basicInfoJson.getInteger("deliveryType"));
        userOrderDto.setAge(basicInfoJson.getString("age"));
        // getLongValue yields 0 for a missing shopId rather than null.
        userOrderDto.setShopId(basicInfoJson.getLongValue("shopId"));


        String glassesInfo = userOrderInfoDto.getGlassesInfo();
        String orderInfo = userOrderInfoDto.getOrderInfo();
        String deliveryInfo = userOrderInfoDto.getDeliveryInfo();
        String remarkInfo = userOrderInfoDto.getRemarkInfo();
        String priceInfo = userOrderInfoDto.getPriceInfo();

        // The sections are kept as raw JSON strings. Delivery is stored as distributionInfo and
        // glasses as spuInfo.
        userOrderDto.setBasicInfo(basicInfo);
        userOrderDto.setOrderInfo(orderInfo);
        userOrderDto.setDistributionInfo(deliveryInfo);
        userOrderDto.setRemarkInfo(remarkInfo);
        userOrderDto.setSpuInfo(glassesInfo);
        userOrderDto.setPriceInfo(priceInfo);

        return baseUserOrderService.delAndSave(userOrderDto);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result delAndSave(UserOrderDto userOrderDto) {
        List<UserOrder> userOrderList = userOrderMapper.getListByTenantIdAndOrderViewId(userOrderDto.getTenantId(), userOrderDto.getOrderId());

        if (CollectionUtils.isNotEmpty(userOrderList)) {
            //删除
            userOrderMapper.updateStatusByTenantIdAndOrderViewId(userOrderDto.getTenantId(), userOrderDto.getOrderId());
        }
        //保存
        UserOrder insertUserOrder = new UserOrder();
        BeanUtils.copyProperties(userOrderDto, insertUserOrder);
        // Each save gets a new snowflake viewId, so every save adds a row instead of overwriting
        // the old one.
        insertUserOrder.setViewId(SnowFlakeUtils.getId());
        userOrderMapper.insertSelective(insertUserOrder);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    @Override
    public Integer insert(UserOrder userOrder) {
        return userOrderMapper.insertSelective(userOrder);
    }

    @Override
    public UserOrder getById(Long id) {
        // A null id gives an empty UserOrder, while a present id can still return whatever the
        // mapper yields for a missing row.
        if (Objects.isNull(id)) {
            return new UserOrder();
        }
        return userOrderMapper.selectByPrimaryKey(id);
    }

    @Override
    public UserOrderInfoVo getByViewId(Long tenantId, String viewId) {

        UserOrderInfoVo userOrderInfoVo = new UserOrderInfoVo();
        // A null tenant, a blank viewId or no matching row all return an empty VO rather than
        // null. Unlike the list method, this one does not fill createTime, viewId or printNo.
        if (Objects.isNull(tenantId) || StringUtil.isBlank(viewId)) {
            return userOrderInfoVo;
        }
        UserOrder userOrder = userOrderMapper.getByViewId(tenantId, viewId);
        if (Objects.isNull(userOrder)) {
            return userOrderInfoVo;
        }
        // 查询门店名字
        Shop shop = baseShopService.getById(userOrder.getShopId());
        if (Objects.nonNull(shop)) {
            userOrderInfoVo.setShopId(shop.getId());
            userOrderInfoVo.setShopIdName(shop.getName());
        }
        userOrderInfoVo.setBasicInfo(userOrder.getBasicInfo());
        userOrderInfoVo.setDeliveryInfo(userOrder.getDistributionInfo());
        userOrderInfoVo.setGlassesInfo(userOrder.getSpuInfo());
        userOrderInfoVo.setOrderId(userOrder.getOrderId());
        userOrderInfoVo.setOperatorId(userOrder.getOperatorId());
        userOrderInfoVo.setOrderInfo(userOrder.getOrderInfo());
        userOrderInfoVo.setPlatform(userOrder.getPlatform());
        userOrderInfoVo.setRemarkInfo(userOrder.getRemarkInfo());
        userOrderInfoVo.setTenantId(userOrder.getTenantId());
        userOrderInfoVo.setPriceInfo(userOrder.getPriceInfo());

        return userOrderInfoVo;
    }

    @Override
    public Integer update(UserOrder userOrder) {
        return userOrderMapper.updateByPrimaryKeySelective(userOrder);
    }

    @Override
    public List<UserOrderInfoVo> getListByTenantIdAndOrderViewId(Long tenantId, String orderId) {
        List<UserOrderInfoVo> userOrderInfoVoList = new ArrayList<>();
        if (StringUtil.isBlank(orderId)) {
            return userOrderInfoVoList;
        }
        List<UserOrder> userOrderList = userOrderMapper.getListByTenantIdAndOrderViewId(tenantId, orderId);
        if (CollectionUtils.isEmpty(userOrderList)) {
            return userOrderInfoVoList;
        }

        // Shop ids are gathered so the shops for all rows are fetched in one batch call.
        // Collectors.toMap throws if the returned list holds two shops with the same id.
        List<Long> shopIdList = userOrderList.stream().distinct().map(x -> x.getShopId()).collect(Collectors.toList());

        List<Shop> shopList = baseShopService.getByShopIds(shopIdList);

        Map<Long, Shop> shopMap = shopList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));


        for (UserOrder userOrder : userOrderList) {
            UserOrderInfoVo userOrderInfoVo = new UserOrderInfoVo();
            // A row whose shop is not found keeps null shop fields, and the rest of the row is
            // still copied.
            Shop shop = shopMap.get(userOrder.getShopId());
            if (Objects.nonNull(shop)) {
                userOrderInfoVo.setShopId(shop.getId());
                userOrderInfoVo.setShopIdName(shop.getName());
            }
            userOrderInfoVo.setBasicInfo(userOrder.getBasicInfo());
            userOrderInfoVo.setDeliveryInfo(userOrder.getDistributionInfo());
            userOrderInfoVo.setGlassesInfo(userOrder.getSpuInfo());
            userOrderInfoVo.setOrderId(userOrder.getOrderId());
            userOrderInfoVo.setOperatorId(userOrder.getOperatorId());
            userOrderInfoVo.setOrderInfo(userOrder.getOrderInfo());
            userOrderInfoVo.setPlatform(userOrder.getPlatform());
            userOrderInfoVo.setRemarkInfo(userOrder.getRemarkInfo());
            userOrderInfoVo.setTenantId(userOrder.getTenantId());
            userOrderInfoVo.setCreateTime(userOrder.getCreateTime());
            userOrderInfoVo.setViewId(userOrder.getViewId());
            userOrderInfoVo.setPriceInfo(userOrder.getPriceInfo());
            userOrderInfoVo.setPrintNo(userOrder.getPrintNo());

            userOrderInfoVoList.add(userOrderInfoVo);
        }

        return userOrderInfoVoList;
    }

    @Override
    public void setPrintNo(String printNo, String orderId) {
        userOrderMapper.setPrintNo(printNo, orderId);
    }

    @Transactional(rollbackFor = Exceptions.class)
    @Override
    public String getUserInfoPrintNo(Long tenantId, String orderViewId) {
        List<UserOrderInfoVo> userOrderInfoVos = baseUserOrderService.getListByTenantIdAndOrderViewId(tenantId, orderViewId);
        if (userOrderInfoVos.size() == 0) {
            throw new Exceptions(ExceptionsEmum.ERROR, "用户信息不存在！");
        }
        List<UserOrderInfoVo> withPrintNo = userOrderInfoVos.stream().filter(l -> !StringUtils.isEmpty(l.getPrintNo())).collect(Collectors.toList());
        StringBuilder printNo = new StringBuilder();
        if (withPrintNo.size() > 0) {
            printNo = new StringBuilder(withPrintNo.get(0).getPrintNo());
        } else {
            int i = 0;
            // After each failed attempt the method sleeps 100 ms, and it gives up on the eleventh
            // failure, when i has reached 10. The literal "tenantId" is the lock value, and the
            // release below passes the same value.
            while (!RedisClientUtil.tryGetDistributedLock(USER_INFO_PRINT_NO_LOCK + tenantId, "tenantId", 10)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (i++ == 10) {
                    throw new Exceptions(ExceptionsEmum.ERROR, "用户信息打印编号获取失败");
                }
            }
            try {
                String counter = RedisClientUtil.get(USER_INFO_PRINT_NO + tenantId);
                // A missing counter is stored as "0" and then incremented, so a tenant's first
                // number is 1. Left-padding to seven characters makes it "0000001", and 42 becomes
                // "0000042". Longer values are not cut, so 12345678 stays eight digits.
                if (counter == null) {
                    counter = "0";
                    RedisClientUtil.set(USER_INFO_PRINT_NO + tenantId, counter);
                }
                counter = String.valueOf(Integer.parseInt(counter) + 1);
                printNo = new StringBuilder(counter);
                while (printNo.length() < 7) {
                    printNo.insert(0, "0");
                }
                // The number is written to the order before the counter is saved. If either write
                // fails, the error is rethrown as Exceptions with its details, and the finally
                // block still releases the lock.
                baseUserOrderService.setPrintNo(printNo.toString(), orderViewId);

                RedisClientUtil.set(USER_INFO_PRINT_NO + tenantId, counter);
            } catch (Exception e) {
                throw new Exceptions(ExceptionsEmum.ERROR, "用户信息打印编号获取失败" + GetErrorInfoFromException.getErrorInfoFromException(e));
            } finally {
                RedisClientUtil.releaseDistributedLock(USER_INFO_PRINT_NO_LOCK + tenantId, "tenantId");
            }
        }
        return printNo.toString();
    }

    @Override
    public List<UserOrderListVo> getUserOrderLisByTenantIdAndOrderViewId(Long tenantId, String orderId) {
        List<UserOrderListVo> userOrderListVoList = new ArrayList<>();
        if (StringUtil.isBlank(orderId)) {
            return userOrderListVoList;
        }
        List<UserOrder> userOrderList = userOrderMapper.getListByTenantIdAndOrderViewId(tenantId, orderId);
        if (CollectionUtils.isEmpty(userOrderList)) {
            return userOrderListVoList;
        }

        for (UserOrder userOrder : userOrderList) {
            UserOrderListVo userOrderListVo = new UserOrderListVo();
            BeanUtils.copyProperties(userOrder, userOrderListVo);
            userOrderListVoList.add(userOrderListVo);
        }

        return userOrderListVoList;
    }

    @Override
    public Integer updateStatusByTenantIdAndOrderViewId(Long tenantId, String orderId) {
        return userOrderMapper.updateStatusByTenantIdAndOrderViewId(tenantId, orderId);
    }

}
