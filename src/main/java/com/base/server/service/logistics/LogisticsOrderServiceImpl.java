/*
 * Fetches the logistics orders for an order id from the HTTP endpoint named by the
 * logistics.order_list property. The orderId is sent as a GET parameter, and the response's data
 * is converted into CreateOrderDTO objects. Any failure is logged and yields an empty list.
 */
package com.base.server.service.logistics;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.logistics.CreateOrderDTO;
import com.base.server.common.service.logistics.LogisticsOrderService;
import com.base.server.common.utils.HttpClientUtils;
import com.base.server.pojo.bo.logistics.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class LogisticsOrderServiceImpl implements LogisticsOrderService {

    private static final Logger log = LoggerFactory.getLogger(LogisticsOrderServiceImpl.class);

    @Value("${logistics.order_list}")
    private String orderUrl;

    @Override
    public List<CreateOrderDTO> createOrderList(String orderId) {
        final List<CreateOrderDTO> result = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        try {
            String res = HttpClientUtils.simpleGetInvoke(orderUrl, map);
            BaseResponse baseResponse = JSONObject.parseObject(res, BaseResponse.class);

            // Only response code "1" with non-null data counts. The data is serialized back to
            // JSON and parsed as a CreateOrderDTO list so it gets typed fields.
            if ("1".equals(baseResponse.getCode()) && baseResponse.getData() != null) {
                List<CreateOrderDTO> createOrderDTOS = JSONArray.parseArray(JSONArray.toJSONString(baseResponse.getData()), CreateOrderDTO.class);
                result.addAll(createOrderDTOS);
            }
        } catch (Exception e) {
            log.error("invoke logistics order list error,e=", e);
        }
        return result;
    }
}
