/*
 * Publishes a string message to the given exchange and routing key through the caller's
 * RabbitTemplate. The template's message converter decides how the string becomes the message
 * body.
 */
package com.base.server.common.utils;

import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * @description: rabbitmq消息发送
 */
public class RabbitMqUtils {

    /**
     * goEasy推送消息（json 字符串）发往交换机
     */
    public static void senderGoEasyMsg(String exchange, String routingKey, RabbitTemplate rabbitTemplate, String message) {
        rabbitTemplate.convertAndSend(exchange, routingKey, message);
    }
}
