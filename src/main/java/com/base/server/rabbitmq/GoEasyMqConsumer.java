/*
 * Consumes push requests from a RabbitMQ queue and sends each one to GoEasy, one channel per admin
 * user. process parses the JSON into a GoEasyMqMessage and builds a payload map from the template
 * enum and the order parameters. It then publishes that map to channel_<adminUserViewId> for every
 * listed admin. Each publish callback stores a GoeasyMessage row through insertGoeasyMessage, with
 * status 1 on success and 0 on failure. The GoEasy client is created once in init from the
 * configured host and key and is held in a static field.
 */
package com.base.server.rabbitmq;

import com.alibaba.druid.support.json.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.GoEasyMqMessage;
import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import com.base.server.common.model.GoeasyMessage;
import com.base.server.dao.GoeasyMessageDao;

import io.goeasy.GoEasy;
import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 交易异步消息推送
 */
@Component
public class GoEasyMqConsumer {
    private static final Logger log = LoggerFactory.getLogger(GoEasyMqConsumer.class);

    @Autowired
    private GoeasyMessageDao goeasyMessageDao;
    @Value("${goeasy.common-key}")
    private String common_key;
    @Value("${goeasy.rest-host}")
    private String rest_host;

    /**
     * Static, so every instance shares one client; it stays null until init runs after injection,
     * and process depends on it being set.
     */
    private static GoEasy goEasy;

    @PostConstruct
    public void init() {
        // Runs after the @Value fields are injected, so rest_host and common_key are already
        // filled in here, which they would not be in a constructor.
        goEasy = new GoEasy(rest_host, common_key);
    }

    /**
     * 异步消费消息推送内容
     *
     * @param message GoEasyMqMessage 的 json string
     */
    @RabbitListener(queues = "${AMQ.GO_EASY_PUSH_QUEUE}")
    @RabbitHandler
    public void process(String message) {
        long startTime = System.currentTimeMillis();
        log.info("goEasy推送------异步消费推送内容开始------->message：{}", message);
        // The payload is parsed into a JSONObject first and then mapped onto GoEasyMqMessage; the
        // template enum and the param DTO must both be present, or the getters below throw a
        // NullPointerException.
        GoEasyMqMessage goEasyMqMessage = JSON.toJavaObject(JSON.parseObject(message), GoEasyMqMessage.class);
        // 获取枚举
        MessagePushTemplateTypeEnum messagePushTemplateTypeEnum = goEasyMqMessage.getMessagePushTemplateTypeEnum();
        // 获取对象
        GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto = goEasyMqMessage.getGoEasyOrderMessagePushParamDto();
        // 推送内容
        Map<String, String> map = new HashMap<>(5);
        // 标题
        String title = messagePushTemplateTypeEnum.getTitle();
        // 内容
        String content = messagePushTemplateTypeEnum.getContent();
        // 等级
        Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        // 类型
        Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        // 订单推送参数
        MessagePushOrderInfoDto param = goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto();
        // 租户id
        Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
        // 订单号
        String orderViewId = param.getOrderViewId();
        String id = goEasyOrderMessagePushParamDto.getBusinessId();
        // Falls back from the order's view id to the business id, then to an empty string; for
        // example, a null orderViewId with businessId "B1" gives "B1". This value is used only for
        // logging and storage, not in the pushed map.
        String finalOrderViewId = orderViewId != null ? orderViewId : id != null ? id : "";
        // 商铺id
        Long shopId = param.getShopId();
        // 员工
        List<String> adminUserViewIds = goEasyOrderMessagePushParamDto.getAdminUserViewIds();
        // These five entries are shared by every admin; only notifyCount is rewritten on each
        // iteration.
        map.put("title", title);
        map.put("content", content);
        map.put("grade", String.valueOf(grade));
        map.put("params", JSONObject.toJSONString(param));
        map.put("type", String.valueOf(type));
        // 通知数
        Map<String, Integer> notifyCountMap = goEasyOrderMessagePushParamDto.getNotifyCountMap();

        // 遍历管理员，给管理员进行推送
        adminUserViewIds.forEach(adminUserViewId -> {
            // The same map is reused, so each put overwrites the previous admin's count; an admin
            // missing from notifyCountMap gets the string "null".
            map.put("notifyCount", String.valueOf(notifyCountMap.get(adminUserViewId)));
            log.info("-----推送param：{}", param);
            // 发布消息
            String channel = "channel_" + adminUserViewId;
            // The map is serialized at call time, so the message carries the count that was set
            // just above.
            goEasy.publish(channel, JSONUtils.toJSONString(map), new PublishListener() {
                @Override
                public void onSuccess() {
                    log.info("消息发布成功====" + title + ",orderViewId:" + finalOrderViewId + ",channel:" + channel);
                    // Storage errors are logged and swallowed, so a failed insert does not
                    // propagate out of the publish callback.
                    try {
                        // 保存消息推送记录及保存推送内容
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 1, JSONObject.toJSONString(param), "ok",
                                finalOrderViewId, shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }

                }

                @Override
                public void onFailed(GoEasyError error) {
                    log.warn("消息发布失败====" + title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent());
                    try {
                        // Failed publishes are stored with status 0, successes with 1.
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 0, JSONObject.toJSONString(param),
                                "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(), finalOrderViewId
                                , shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
            });
        });
        // The elapsed time covers parsing and all publish calls for this message.
        long endTime = System.currentTimeMillis();
        log.info("goEasy推送------异步消费推送内容结束------->用时：{}", endTime - startTime + "ms");
    }

    /**
     * Builds one GoeasyMessage row and inserts it. Title, content, grade and type are read again
     * from the template enum instead of being taken from the pushed map; both callers pass ifRead
     * 0 and platform "goeasy".
     */
    public void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel,
                                     int status, String params, String errorReason, String orderViewId, Long shopId,
                                     Long tenantId, Integer ifRead, String messagePlatform) {
        String title = messagePushTemplateTypeEnum.getTitle();
        String content = messagePushTemplateTypeEnum.getContent();
        Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        GoeasyMessage goeasyMessage = new GoeasyMessage();
        goeasyMessage.setChannel(channel);
        goeasyMessage.setContent(content);
        goeasyMessage.setGrade(grade);
        goeasyMessage.setTitle(title);
        goeasyMessage.setStatus(status);
        goeasyMessage.setErrorReason(errorReason);
        goeasyMessage.setParams(params);
        goeasyMessage.setType(type);
        goeasyMessage.setShopId(shopId);
        goeasyMessage.setTenantId(tenantId);
        goeasyMessage.setOrderViewId(orderViewId);
        goeasyMessage.setIfRead(ifRead);
        goeasyMessage.setMessagePlatform(messagePlatform);
        goeasyMessageDao.insert(goeasyMessage);
    }
}
