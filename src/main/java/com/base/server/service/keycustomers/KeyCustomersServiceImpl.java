/*
 * Serves key-customer records over Dubbo: paged listing, single-record detail, creation, deletion,
 * single-column updates and reading the change log. Reads pass raw stored codes through the
 * data-dictionary DAO, the region dictionary, enum lookups and the shop service, and replace them
 * with display text before returning. Each update writes the changed column and then appends a log
 * row whose new value is converted to display text in the same way. The write methods run inside
 * transactions, so a failed log insert also undoes its update.
 */
package com.base.server.service.keycustomers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.KeyCustomersDto;
import com.base.server.common.dto.UpdateKeyCustomersDto;
import com.base.server.common.enums.AgreementGoodsEnum;
import com.base.server.common.enums.CustomersTypeEnum;
import com.base.server.common.enums.SettleTypeEnum;
import com.base.server.common.model.SysDict;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.keycustomers.KeyCustomersService;
import com.base.server.common.utils.CodeUtils;
import com.base.server.common.utils.TimeUtil;
import com.base.server.common.vo.DictionaryVo;
import com.base.server.common.vo.KeyCustomersListVo;
import com.base.server.common.vo.KeyCustomersLogVo;
import com.base.server.common.vo.KeyCustomersVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.dao.DictionaryDao;
import com.base.server.dao.KeyCustomersDao;
import com.base.server.dao.mapper.SysDictMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.base.server.common.utils.UniqueKeyGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Dubbo provider, so the KeyCustomersService methods are called remotely and their
 * arguments and results cross the wire serialized.
 */
@DubboService
public class KeyCustomersServiceImpl implements KeyCustomersService {

    private static final Logger log = LoggerFactory.getLogger(KeyCustomersServiceImpl.class);

    @Autowired
    private KeyCustomersDao keyCustomersDao;

    /**
     * Dictionary entries are fetched by a type code; each entry's value is the stored code and its
     * name is the display text.
     */
    @Autowired
    private DictionaryDao dictionaryDao;

    @Autowired
    private BaseShopService baseShopService;

    /**
     * Used only with the "Region" dictionary type, turning region codes into place names.
     */
    @Autowired
    private SysDictMapper sysDictMapper;



    @Override
    public KeyCustomersListVo queryKeyCustomersList(KeyCustomersDto keyCustomersDto) {
        // PageHelper pages only the next query on this thread, so the DAO call has to follow this
        // line directly with no other query in between.
        PageHelper.startPage(keyCustomersDto.getPageNo(), keyCustomersDto.getPageSize());
        //查询客户列表
        List<KeyCustomersVo>  list = keyCustomersDao.queryKeyCustomersList(keyCustomersDto);
        // Built before the loop because it reads the total from the paged list; the lookups inside
        // the loop are separate queries and are not paged.
        PageInfo<KeyCustomersVo> pageInfo = new PageInfo<KeyCustomersVo>(list);
        //查询注册地
        list.forEach(item -> {
            String enterpriseCity = item.getEnterpriseCity();
            // The stored value looks like "p,c,d;street", so splitting on commas gives three parts
            // whose middle one is the city code. For "11,1101,110101;Main St" that is "1101". Any
            // other shape is returned unchanged.
            String[] arr = enterpriseCity == null ? new String[0] : enterpriseCity.split(",");
            if (arr.length == 3) {
                SysDict city = sysDictMapper.findByTypeAndCode("Region", arr[1]);
                // A code with no region entry becomes an empty string rather than the raw code.
                item.setEnterpriseCity(city == null ? "" : city.getDataValue());
            }
        });
        KeyCustomersListVo bean = new KeyCustomersListVo();
        bean.setList(list);
        bean.setTotal(pageInfo.getTotal());
        return bean;
    }

    @Override
    public KeyCustomersVo queryKeyCustomers(Long tenantId, String viewId) {
        KeyCustomersVo keyCustomersVo = keyCustomersDao.queryKeyCustomers(tenantId, viewId);
        // An unknown tenant or viewId yields null, not an exception.
        if(keyCustomersVo == null){
            return keyCustomersVo;
        }
        //数据字典，查询证件类型
        List<DictionaryVo> list = dictionaryDao.queryByType("2");
        // Collectors.toMap throws if the dictionary has two entries with the same value, or an
        // entry with a null name.
        Map<String, String> map = list.stream().collect(Collectors.toMap(item -> item.getValue(), item -> item.getName()));
        String credentialsType = keyCustomersVo.getCredentialsType();
        if(map != null && map.containsKey(credentialsType)){
            keyCustomersVo.setCredentialsType(map.get(credentialsType));
        }else{
            keyCustomersVo.setCredentialsType("未知的证件类型");
        }
        //数据字典，查询开户行
        List<DictionaryVo> backList = dictionaryDao.queryByType("1");
        Map<String, String> backMap = backList.stream().collect(Collectors.toMap(item -> item.getValue(), item -> item.getName()));
        String backName = keyCustomersVo.getBackName();
        if(backMap != null && backMap.containsKey(backName)){
            keyCustomersVo.setBackName(backMap.get(backName));
        }else{
            keyCustomersVo.setBackName("未知的开户行");
        }
        //协议商品类型转换
        AgreementGoodsEnum agreementGoodsEnum = AgreementGoodsEnum.getByValue(keyCustomersVo.getAgreementGoods());
        keyCustomersVo.setAgreementGoods(agreementGoodsEnum == null ? "未知的协议商品" : agreementGoodsEnum.getDisplay());
        // Only "1" has a label; every other goods type is shown as an empty string.
        keyCustomersVo.setGoodsType("1".equals(keyCustomersVo.getGoodsType()) ? "全店通用" : "");
        //解析附件
        String attachment = keyCustomersVo.getAttachment();
        // The attachment column holds a JSON array of objects; each object becomes a string map. A
        // null, empty or "[]" value leaves attachmentList unset.
        if(attachment != null && !"".equals(attachment)){
            JSONArray jsonArray = JSONArray.parseArray(attachment);
            if(jsonArray.size() > 0){
                List<Map<String, String>> attachmentList = new ArrayList<>();
                for(int i = 0; i < jsonArray.size(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map<String, String> attachmentMap = JSON.parseObject(String.valueOf(jsonObject), Map.class);
                    attachmentList.add(attachmentMap);
                }
                keyCustomersVo.setAttachmentList(attachmentList);
            }

        }
        //查询门店
        String shopIds = keyCustomersVo.getShopIds();
        List<ShopCityVo> shopList = baseShopService.getCityShopList(shopIds);
        // Groups shops by city and joins each city's shop names with commas, e.g. shops A and B in
        // city X give one entry "X" -> "A,B". The grouping map is a HashMap, so city order is not
        // defined, and a shop with a null city name makes groupingBy throw.
        Map<String, String> cityShopMap = shopList.stream().collect(Collectors.groupingBy(item -> item.getCityName(), Collectors.mapping(item -> item.getShopName(), Collectors.joining(","))));
        List<ShopCityVo> cityShopVoList = new ArrayList<>();
        for(Map.Entry<String, String> entry : cityShopMap.entrySet()){
            ShopCityVo shopCityVo = new ShopCityVo();
            shopCityVo.setCityName(entry.getKey());
            shopCityVo.setShopName(entry.getValue());
            cityShopVoList.add(shopCityVo);
        }
        keyCustomersVo.setCityShopList(cityShopVoList);
        // Counts shops, not cities.
        keyCustomersVo.setShopNum(shopList.size());
        //查询注册地
        String enterpriseCity = keyCustomersVo.getEnterpriseCity();
        if (enterpriseCity != null && !"".equals(enterpriseCity)) {
            // Detail format is "codes;suffix". The region names of the codes are joined with no
            // separator and the suffix is appended, so "11,1101;Main St" becomes
            // name(11)+name(1101)+"Main St". Input without exactly one ';' is left raw.
            String[] arr = enterpriseCity.split(";");
            if(arr.length == 2) {
                List<String> cityIdList = Arrays.stream(arr[0].split(",")).collect(Collectors.toList());
                // One batched lookup for all codes, keyed by data code; a duplicate data code in
                // the result makes toMap throw.
                Map<String, SysDict> cityMap = sysDictMapper
                        .findListByTypeAndCode("Region", cityIdList).stream().collect(Collectors
                                .toMap(item -> item.getDataCode(), item -> item));
                StringJoiner sj = new StringJoiner("");
                for (String id : cityIdList) {
                    SysDict city = cityMap.get(id);
                    // A code missing from the dictionary adds nothing, so the remaining names
                    // still join.
                    sj.add(city == null ? "" : city.getDataValue());
                }
                keyCustomersVo.setEnterpriseCity(sj + arr[1]);
            }
        }
        return keyCustomersVo;
    }

    @Override
    @Transactional
    public void insertKeyCustomers(KeyCustomersVo keyCustomersVo) {
        //新增
        insert(keyCustomersVo);
    }

    /**
     * Not on the service interface and not transactional by itself; it joins a transaction only
     * when called from insertKeyCustomers. The generated viewId is the record's external key and
     * is returned to the caller.
     */
    public String insert(KeyCustomersVo keyCustomersVo){
        String viewId = UniqueKeyGenerator.generateViewId().toString();
        keyCustomersVo.setViewId(viewId);
        //生成客户编号
        keyCustomersVo.setCustomerCode(CodeUtils.getCustomersCode(keyCustomersVo.getTenantId()));
        // Stores the day as an eight-digit number in yyyyMMdd order, so values sort by date.
        keyCustomersVo.setCreateDate(Long.parseLong(TimeUtil.dateToString(new Date(), "yyyyMMdd"))); //创建时间
        keyCustomersDao.insertSelective(keyCustomersVo);
        return viewId;
    }

    @Override
    @Transactional
    public void deleteKeyCustomers(Long tenantId, String viewIds) {
        // viewIds is passed as a single string, and the DAO decides how to split it.
        keyCustomersDao.deleteByViewIds(tenantId, viewIds);
    }

    @Override
    @Transactional
    public void updateKeyCustomers(UpdateKeyCustomersDto updateKeyCustomersDto) {

        String [] customerPersonChargeArr = null;
        // For this column the client sends "id;label". Only the id is written to the table, and
        // the label is kept for the log entry.
        if("customerPersonCharge".equals(updateKeyCustomersDto.getUpdateColumns())){
            customerPersonChargeArr = updateKeyCustomersDto.getNewValue().split(";");
            // Overwrites the DTO value before the update runs, so both the DAO and the newValue
            // read below see only the id part.
            updateKeyCustomersDto.setNewValue(customerPersonChargeArr[0]);
        }
        //更新数据
        keyCustomersDao.updateKeyCustomers(updateKeyCustomersDto);

        //同时新增一条日志数据
        KeyCustomersLogVo keyCustomersLogVo = new KeyCustomersLogVo();
        keyCustomersLogVo.setTenantId(updateKeyCustomersDto.getTenantId());
        keyCustomersLogVo.setCustomersViewId(updateKeyCustomersDto.getViewId());
        keyCustomersLogVo.setType(updateKeyCustomersDto.getType());
        keyCustomersLogVo.setUpdateColumns(updateKeyCustomersDto.getUpdateColumns());
        keyCustomersLogVo.setUpdateColumnsName(updateKeyCustomersDto.getUpdateColumnsName());
        //更新前值
        keyCustomersLogVo.setOldValue(updateKeyCustomersDto.getOldValue());
        //更新后值。如果修改的字段是值字典数据，则新增要查询字典值(如开户行、结算方式、协议商品等)
        String updateColumns = updateKeyCustomersDto.getUpdateColumns();
        String newValue = updateKeyCustomersDto.getNewValue();
        // Switching on a null column name throws NullPointerException after the update has run,
        // which rolls the update back.
        switch (updateColumns){
            case "customerPersonCharge":
                // Without a ';' in the sent value, the array has one element and the log's new
                // value stays null.
                if(customerPersonChargeArr != null && customerPersonChargeArr.length == 2){
                    keyCustomersLogVo.setNewValue(customerPersonChargeArr[1]);
                }
                break;
            case "credentialsType": //证件类型
                //数据字典，查询证件类型
                List<DictionaryVo> list = dictionaryDao.queryByType("2");
                Map<String, String> map = list.stream().collect(Collectors.toMap(item -> item.getValue(), item -> item.getName()));
                // Unlike the detail view, a code missing from the dictionary is logged as the raw
                // code instead of a placeholder.
                if(map != null && map.containsKey(newValue)){
                    keyCustomersLogVo.setNewValue(map.get(newValue));
                }else{
                    keyCustomersLogVo.setNewValue(newValue);
                }
                break;
            case "backName": //开户行名称
                //数据字典，查询开户行
                List<DictionaryVo> backList = dictionaryDao.queryByType("1");
                Map<String, String> backMap = backList.stream().collect(Collectors.toMap(item -> item.getValue(), item -> item.getName()));
                if(backMap != null && backMap.containsKey(newValue)){
                    keyCustomersLogVo.setNewValue(backMap.get(newValue));
                }else{
                    keyCustomersLogVo.setNewValue(newValue);
                }
                break;
            case "payType": //结算方式
                SettleTypeEnum settleTypeEnum = SettleTypeEnum.getByValue(newValue);
                keyCustomersLogVo.setNewValue(settleTypeEnum == null ? newValue : settleTypeEnum.getDisplay());
                break;
            case "agreementGoods": //协议商品
                AgreementGoodsEnum agreementGoodsEnum = AgreementGoodsEnum.getByValue(newValue);
                keyCustomersLogVo.setNewValue(agreementGoodsEnum == null ? newValue : agreementGoodsEnum.getDisplay());
                break;
            case "goodsType": //商品类型
                keyCustomersLogVo.setNewValue("1".equals(newValue) ? "全店通用" : "");
                break;
            case "paymentType": //月/天
                // Any value other than "1", including null, is logged as days.
                keyCustomersLogVo.setNewValue("1".equals(newValue) ? "月" : "天");
                break;
            case "customerCategory": //客户类型
                CustomersTypeEnum customersTypeEnum = CustomersTypeEnum.getByValue(newValue);
                keyCustomersLogVo.setNewValue(customersTypeEnum == null ? newValue : customersTypeEnum.getDisplay());
                // Only this case converts the old value as well; every other case logs oldValue
                // exactly as the client sent it.
                CustomersTypeEnum oldCustomersTypeEnum = CustomersTypeEnum.getByValue(updateKeyCustomersDto.getOldValue());
                keyCustomersLogVo.setOldValue(oldCustomersTypeEnum == null ? updateKeyCustomersDto.getOldValue() : oldCustomersTypeEnum.getDisplay());
                break;
            case "enterpriseCity": //注册地
                // Uses the same "codes;suffix" rendering as queryKeyCustomers. If the value is
                // empty or malformed, the log's new value stays null.
                if (newValue != null && !"".equals(newValue)) {
                    String[] arr = newValue.split(";");
                    if(arr.length == 2) {
                        List<String> cityIdList = Arrays.stream(arr[0].split(",")).collect(Collectors.toList());
                        Map<String, SysDict> cityMap = sysDictMapper
                                .findListByTypeAndCode("Region", cityIdList).stream().collect(Collectors
                                        .toMap(item -> item.getDataCode(), item -> item));
                        StringJoiner sj = new StringJoiner("");
                        for (String id : cityIdList) {
                            SysDict city = cityMap.get(id);
                            sj.add(city == null ? "" : city.getDataValue());
                        }
                        keyCustomersLogVo.setNewValue(sj + arr[1]);
                    }
                }
                break;
            // Columns that are not listed are logged with the sent value unchanged.
            default:
                keyCustomersLogVo.setNewValue(newValue);
                break;
        }
        keyCustomersLogVo.setAdminUserId(updateKeyCustomersDto.getAdminUserId());
        keyCustomersLogVo.setAdminUser(updateKeyCustomersDto.getAdminUser());
        keyCustomersDao.insertLog(keyCustomersLogVo);
    }

    @Override
    public List<KeyCustomersLogVo> queryUpdateLog(Long tenantId, String viewId) {
        // Returns the log rows as the DAO gives them, with no display conversion, since values
        // were already converted when each row was written.
        return keyCustomersDao.queryUpdateLog(tenantId, viewId);
    }

}
