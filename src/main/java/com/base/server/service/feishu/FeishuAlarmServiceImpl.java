/*
 * Sends a text alert to a Feishu webhook. alarm first builds a FeiShuMessage whose content is the
 * text wrapped in a TextMessage as JSON, then posts msg_type and content with a JSON content type.
 * The outcome is only logged: a bad reply or a failed call is logged and never reaches the caller.
 */
package com.base.server.service.feishu;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.feishu.FeishuAlarmService;
import com.base.server.common.utils.HttpClientUtils;
import com.base.server.service.logback.TextMessage;
import com.base.server.service.logback.fs.FeiShuMessage;

import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description：飞书告警服务
 */
@DubboService
public class FeishuAlarmServiceImpl implements FeishuAlarmService {

    private static final Logger log = LoggerFactory.getLogger(FeishuAlarmServiceImpl.class);

    @Override
    public void alarm(String messageText, String webHookUrl, String messageType) {
        FeiShuMessage message = buildParam(messageText, messageType);
        sendFeiShuMessage(message, webHookUrl, messageType);
    }

    /**
     * 消息 参数构建
     */
    private FeiShuMessage buildParam(String messageText, String messageType) {
        FeiShuMessage message = new FeiShuMessage();
        message.setMsg_type(messageType);
        // 文本内容
        TextMessage textMessage = new TextMessage();
        textMessage.setText(messageText);
        // Round-trips the TextMessage through a JSON string so content becomes a JSONObject
        // holding its serialized fields.
        JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
        message.setContent(text);
        return message;
    }

    /**
     * 飞书消息 发送
     */
    private void sendFeiShuMessage(FeiShuMessage message, String webHookAddress, String messageType) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_type", messageType);
        // params maps strings to strings, so the content object is serialized back to text here.
        params.put("content", message.getContent().toJSONString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        try {
            log.info("===开始调用飞书发送消息!");
            String respMsg = HttpClientUtils.simplePostInvokeHeaders(webHookAddress, params, headers);
            JSONObject resultJSON = JSONObject.parseObject(respMsg);
            // A reply without StatusCode makes getInteger return null, and unboxing it throws; the
            // catch below then logs it as an exception. Unparseable or empty replies end in the
            // same catch.
            if (resultJSON.getInteger("StatusCode") == 0) {
                log.info("消息发送成功!");
            } else {
                log.error("消息发送失败, 错误信息如下: {}", resultJSON.getString("msg"));
            }
        } catch (Exception e) {
            // Only the exception message is logged, with no stack trace.
            log.error("消息发送异常, 异常信息如下: {}", e.getMessage());
        }
    }
}
