/*
 * Publishes order and general notifications to per-user GoEasy channels and records each attempt
 * in the goeasy message table. orderPush and generalPush build one payload map from the template
 * enum and publish it to "channel_" plus each user id. Each publish callback, on success or on
 * failure, calls insertGoeasyMessage with the outcome as errorReason. orderPushMq instead
 * serializes the template and parameters to RabbitMQ, and noPushOnlyInsert writes records without
 * publishing. init must run before any publish, because it creates the shared static GoEasy
 * client.
 */
package com.base.server.service.goEasy;

import com.alibaba.druid.support.json.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.GoEasyMqMessage;
import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import com.base.server.common.model.GoeasyMessage;
import com.base.server.common.service.goEasy.GoEasyService;
import com.base.server.common.utils.RabbitMqUtils;
import com.base.server.dao.GoeasyMessageDao;

import io.goeasy.GoEasy;
import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class GoEasyServiceImpl implements GoEasyService {
    private static final Logger log = LoggerFactory.getLogger(GoEasyServiceImpl.class);
    /**
     * Both the key and the host are read only by init to build the GoEasy client.
     */
    @Value("${goeasy.common-key}")
    private String common_key;

    @Value("${goeasy.rest-host}")
    private String rest_host;

    /**
     * Exchange and routing key used only by orderPushMq.
     */
    @Value("${AMQ.GO_EASY_PUSH_EXCHANGE}")
    public String GO_EASY_PUSH_EXCHANGE;

    @Value("${AMQ.GO_EASY_PUSH_ROUTING_KEY}")
    public String GO_EASY_PUSH_ROUTING_KEY;

    @Autowired
    private GoeasyMessageDao goeasyMessageDao;

    /**
     * Static, so every instance shares the client created by the last init call.
     */
    private static GoEasy goEasy;

    @Resource
    private RabbitTemplate rabbitTemplat;

    /**
     * Runs after injection, so rest_host and common_key already hold their configured values here.
     */
    @PostConstruct
    public void init() {
        goEasy = new GoEasy(rest_host, common_key);
    }


    /**
     * 订单推送以及入库
     *
     * @param messagePushTemplateTypeEnum
     * @param goEasyOrderMessagePushParamDto
     */
    public void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                          GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto) {
        // One payload map serves all users. Only notifyCount changes per iteration, and the map is
        // serialized when publish is called, so each user gets their own count.
        Map<String, String> map = new HashMap<>(5);
        final String title = messagePushTemplateTypeEnum.getTitle();
        final String content = messagePushTemplateTypeEnum.getContent();
        final Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        final Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        final MessagePushOrderInfoDto param = goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto();
        final Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
        // 在 lambda 中使用，需为 effectively final
        final String finalOrderViewId = param.getOrderViewId() != null ? param.getOrderViewId() : (goEasyOrderMessagePushParamDto.getBusinessId() != null ? goEasyOrderMessagePushParamDto.getBusinessId() : "");
        final Long shopId = param.getShopId();
        List<String> adminUserViewIds = goEasyOrderMessagePushParamDto.getAdminUserViewIds();
        map.put("title", title);
        map.put("content", content);
        map.put("grade", String.valueOf(grade));
        // The whole order info goes into the payload as JSON, and the same JSON is stored with
        // each record.
        map.put("params", JSONObject.toJSONString(param));
        map.put("type", String.valueOf(type));

        // A user missing from this map gives a null count, and String.valueOf turns it into the
        // text "null".
        Map<String, Integer> notifyCountMap = goEasyOrderMessagePushParamDto.getNotifyCountMap();
        adminUserViewIds.forEach(adminUserViewId -> {
            log.info("-----推送用户：{}", adminUserViewId);
            map.put("notifyCount", String.valueOf(notifyCountMap.get(adminUserViewId)));
            log.info("-----推送param：{}", param);
            // Each user has a channel named "channel_" plus their view id, for example
            // "channel_u1" for user u1.
            final String channel = "channel_" + adminUserViewId;
            // The listener decides what is stored. Both outcomes store ifRead 0 and platform
            // "goeasy". Success stores status 1 and "ok" as errorReason, and failure stores
            // status 0 and the GoEasy error code and content.
            goEasy.publish(channel, JSONUtils.toJSONString(map), new PublishListener() {
                @Override
                public void onSuccess() {
                    log.info("消息发布成功====" + title + ",orderViewId:" + finalOrderViewId + ",channel:" + channel);
                    // Insert failures are caught and logged so they do not escape the publish
                    // callback.
                    try {
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 1,
                                JSONObject.toJSONString(param), "ok", finalOrderViewId, shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }

                @Override
                public void onFailed(GoEasyError error) {
                    log.warn("消息发布失败====" + title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent());
                    try {
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 0,
                                JSONObject.toJSONString(param), "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(), finalOrderViewId, shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
            });
        });
    }

    /**
     * Only enqueues: the template and parameters are wrapped in a GoEasyMqMessage, sent as JSON to
     * the configured exchange and routing key, and the elapsed milliseconds are logged. Nothing is
     * published to GoEasy or stored here.
     */
    @Override
    public void orderPushMq(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto) {
        log.info("goEasy推送------订单信息推入mq，异步处理==========订单信息---->" + goEasyOrderMessagePushParamDto);
        long startTime = System.currentTimeMillis();
        GoEasyMqMessage goEasyMqMessage = new GoEasyMqMessage();
        goEasyMqMessage.setMessagePushTemplateTypeEnum(messagePushTemplateTypeEnum);
        goEasyMqMessage.setGoEasyOrderMessagePushParamDto(goEasyOrderMessagePushParamDto);
        log.info("mq消息内容---->" + JSON.toJSONString(goEasyMqMessage));
        RabbitMqUtils.senderGoEasyMsg(GO_EASY_PUSH_EXCHANGE, GO_EASY_PUSH_ROUTING_KEY, rabbitTemplat, JSON.toJSONString(goEasyMqMessage));
        long endTime = System.currentTimeMillis();
        log.info("goEasy推送------订单信息推入mq成功！=====推送mq用时 {}", endTime - startTime);
    }

    /**
     * Stores, for every admin user, the same record a successful orderPush would store ("ok",
     * status 1, unread), without publishing anything.
     */
    public void noPushOnlyInsert(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                                 GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto) {
        Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
        final String param = JSONObject.toJSONString(goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto());
        log.info("-----推送param：{}", param);
        // orderViewId is read back from the serialized order info, and a missing value becomes an
        // empty string.
        String orderViewId = Optional.ofNullable(JSONObject.parseObject(param).get("orderViewId")).orElse("").toString();
        // getLongValue already returns 0 for a missing shopId, so the record gets shop 0 in that
        // case.
        Long shopId = Optional.of(JSONObject.parseObject(param).getLongValue("shopId")).orElse(0l);
        goEasyOrderMessagePushParamDto.getAdminUserViewIds().forEach(adminUserViewId -> {
            final String channel = "channel_" + adminUserViewId;
            // Unlike the publish callbacks, a failing insert here is not caught and stops the loop
            // for the remaining users.
            insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 1,
                    param, "ok", orderViewId, shopId, tenantId, 0, "goeasy");
        });
    }

    /**
     * 文本消息推送
     *
     * @param messagePushTemplateTypeEnum
     * @param param
     * @param adminUserList
     * @param tenant
     */
    @Override
    public void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                            String param, List<String> adminUserList, Long tenant) {
        // Same flow as orderPush, for callers without order info. The caller's param is stored
        // exactly as given, notifyCount is always "2", and records carry an empty order id and
        // shop 0.
        Map<String, String> map = new HashMap<>(5);
        final String title = messagePushTemplateTypeEnum.getTitle();
        final String content = messagePushTemplateTypeEnum.getContent();
        final Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        final Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        map.put("title", title);
        map.put("content", content);
        map.put("grade", String.valueOf(grade));
        // param is already a String, so toJSONString puts it in the payload as a quoted JSON
        // string.
        map.put("params", JSONObject.toJSONString(param));
        map.put("type", String.valueOf(type));
        adminUserList.forEach(adminUserViewId -> {
            map.put("notifyCount", "2");
            log.info("-----推送param：{}", param);
            final String channel = "channel_" + adminUserViewId;
            goEasy.publish(channel, JSONUtils.toJSONString(map), new PublishListener() {
                @Override
                public void onSuccess() {
                    log.info("消息发布成功====" + title + ",channel:" + channel);
                    try {
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 1,
                                param, "ok", "", 0L, tenant, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.error("推送异常");
                    }
                }

                @Override
                public void onFailed(GoEasyError error) {
                    log.error("消息发布失败====" + title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent());
                    try {
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channel, 0,
                                param, "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(), "", 0L, tenant, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
            });
        });
    }

    /**
     * 消息入库
     *
     * @param messagePushTemplateTypeEnum
     * @param channel
     * @param status
     * @param params
     */
    @Override
    public void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum
            , String channel, int status, String params, String errorReason, String orderViewId, Long shopId, Long tenantId, Integer ifRead, String messagePlatform) {
        // Title, content, grade and type come from the same template enum as the published
        // payload, so the stored record matches what was sent. The remaining fields come from the
        // caller.
        final String title = messagePushTemplateTypeEnum.getTitle();
        final String content = messagePushTemplateTypeEnum.getContent();
        final Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        final Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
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
        // One row per call, so one publish attempt yields exactly one row whether it succeeded or
        // failed.
        goeasyMessageDao.insert(goeasyMessage);
    }
}
