/*
 * Sends a message to a given Feishu webhook URL with a message type.
 */
package com.base.server.common.service.feishu;

/**
 * @description: 飞书告警
 */
public interface FeishuAlarmService {

    void alarm(String messageText, String webHookUrl, String messageType);
}
