/*
 * Pushes an order notification to each device token of a shop through configured Android and iOS
 * HTTP endpoints, and records each successful push through GoEasyService. orderMessagePush builds
 * one push DTO from the template enum and order info. For each token entry it then picks the
 * platform, fills a per-device payload and calls send, which posts the DTO as JSON. A failed post
 * is logged and skipped, and the loop goes on to the next token.
 */
package com.base.server.service.umeng;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.UMengMessagePushDto;
import com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import com.base.server.common.service.goEasy.GoEasyService;
import com.base.server.common.service.umeng.UMengMessagePushService;
import com.base.server.common.utils.HttpClientUtils;
import com.igoodsale.framework.utils.GetErrorInfoFromException;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 中件服务消息推送 针对安卓 ios
 * <p>
 */
@DubboService
@Service
public class UMengMessagePushServiceImpl implements UMengMessagePushService {
    private static final Logger log = LoggerFactory.getLogger(UMengMessagePushServiceImpl.class);
    /**
     * android消息推送 的url
     */
    @Value("${umeng.android.url}")
    private String androidUrl = "";
    /**
     * iOS消息推送 的url
     */
    @Value("${umeng.ios.url}")
    private String iosUrl = "";

    @Autowired
    private GoEasyService goEasyService;

    @Override
    public void orderMessagePush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                                 UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {
        log.info("----友盟推送订单消息开始:{}", JSONObject.toJSONString(uMengOrderMessagePushParamDto));
        MessagePushOrderInfoDto orderInfoDto = uMengOrderMessagePushParamDto.getMessagePushOrderInfoDto();
        Long shopId = orderInfoDto.getShopId();
        List<String> deviceTokenList = uMengOrderMessagePushParamDto.getDeviceToken();
        // With no tokens nothing is sent or recorded, and the shop id is logged to show which shop
        // had none.
        if (CollectionUtils.isEmpty(deviceTokenList)) {
            log.info("设备号不存在,{}", shopId);
            return;
        }
        // One DTO is built before the loop and reused for every token. Each pass overwrites the
        // device token, the client code, and either body or custom.
        UMengMessagePushDto uMengMessagePushDto = constructPushParam(messagePushTemplateTypeEnum, orderInfoDto);
        Map<String, Integer> notifyCountMap = uMengOrderMessagePushParamDto.getNotifyCountMap();
        Map<String, Long> userTokenMap = uMengOrderMessagePushParamDto.getUserTokenMap();
        String pushCode = String.valueOf(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue());
        String title = messagePushTemplateTypeEnum.getTitle();
        // each entry is "token[,...,os]"; the os part is present only when there are three fields
        for (String s : deviceTokenList) {
            String token = s.split(",")[0];
            // For "abc,x,ios" the token is "abc" and os is "ios". Both "abc" alone and "abc,ios"
            // with only two fields fall back to "android".
            String os = s.split(",").length == 3 ? s.split(",")[2] : "android";
            uMengMessagePushDto.setDeviceTokens(token);
            // Both maps are keyed by the whole token entry, not the split token. A missing key
            // yields null, so the record id becomes "umeng_null" and the notify count is sent as
            // null.
            Long userViewId = userTokenMap.get(s);
            Integer notifyCount = notifyCountMap.get(s);
            UMengMessagePushDto.CustomStruct customStruct = new UMengMessagePushDto.CustomStruct();
            customStruct.setPushCode(pushCode);
            customStruct.setContent(title);
            customStruct.setNotifyCount(notifyCount);
            // The comparison is exact and case-sensitive, so only "ios" selects the iOS client
            // code, the body field and the iOS URL.
            if (os.equals("ios")) {
                uMengMessagePushDto.setBody(JSONObject.toJSONString(customStruct));
                uMengMessagePushDto.setClientCode("MHSY_I");
            } else {
                uMengMessagePushDto.setCustom(JSONObject.toJSONString(customStruct));
                uMengMessagePushDto.setClientCode("MHSY_A");
            }
            // send reports success whenever the POST returns without an exception. The response is
            // only logged, so any reply counts as sent and is recorded.
            boolean sent = this.send(uMengMessagePushDto, os);
            if (sent) {
                goEasyService.insertGoeasyMessage(messagePushTemplateTypeEnum, "umeng_" + userViewId, 1, uMengMessagePushDto.getExtra().toJSONString(), "ok", orderInfoDto.getOrderViewId(), shopId, uMengOrderMessagePushParamDto.getTenantId(), 0, "umeng");
            }
        }
    }

    /**
     * Converts the DTO to a fastjson object and posts it to the platform URL. Any exception is
     * caught, logged with its details and turned into false.
     */
    private boolean send(UMengMessagePushDto uMengMessagePushDto, String os) {
        try {
            JSONObject param = (JSONObject) JSONObject.toJSON(uMengMessagePushDto);
            String url = os.equals("ios") ? iosUrl : androidUrl;
            String result = HttpClientUtils.simplePostJSONInvoke(url, param);
            log.info("友盟订单推送成功，{}，os:{}，========result:{}", param.toString(), os, result);
            return true;
        } catch (Exception e) {
            log.warn(os + "友盟消息推送失败，失败原因:" + GetErrorInfoFromException.getErrorInfoFromException(e));
            return false;
        }
    }

    /**
     * Sets the fields shared by both platforms: the push type value and display as business code
     * and style, the template content as both description and title, the template title as text,
     * user id "0", and the order info as JSON in extra.
     */
    private UMengMessagePushDto constructPushParam(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, MessagePushOrderInfoDto param) {
        UMengMessagePushDto uMengMessagePushDto = new UMengMessagePushDto();
        uMengMessagePushDto.setBusiCode(String.valueOf(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue()));
        uMengMessagePushDto.setBusiStyle(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getDisplay());
        uMengMessagePushDto.setDescription(messagePushTemplateTypeEnum.getContent());
        uMengMessagePushDto.setText(messagePushTemplateTypeEnum.getTitle());
        uMengMessagePushDto.setTitle(messagePushTemplateTypeEnum.getContent());
        uMengMessagePushDto.setUserId("0");
        uMengMessagePushDto.setExtra((JSONObject) JSONObject.toJSON(param));
        return uMengMessagePushDto;
    }
}
