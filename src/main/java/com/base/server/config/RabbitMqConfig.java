/*
 * Declares two RabbitMQ routes, each an exchange, a durable queue and a binding, whose names and
 * routing keys all come from AMQ.* properties. The points-setting route uses a custom
 * x-delayed-message exchange, so the broker holds each message for its delay before routing it.
 * The push route uses a plain direct exchange. The fields are public and also get Lombok
 * accessors, so other beans can read the names when publishing.
 */
package com.base.server.config;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.CustomExchange;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description: rabbitmq配置
 */
@Configuration
@Data
public class RabbitMqConfig {

	/**
	 * 积分设置 延迟执行相关变量
	 */
	@Value("${AMQ.INTEGRAL_SETTING_DELAYED_QUEUE}")
	public String INTEGRAL_SETTING_DELAYED_QUEUE;

	@Value("${AMQ.INTEGRAL_SETTING_DELAYED_EXCHANGE}")
	public String INTEGRAL_SETTING_DELAYED_EXCHANGE;

	@Value("${AMQ.INTEGRAL_SETTING_DELAYED_ROUTING_KEY}")
	public String INTEGRAL_SETTING_DELAYED_ROUTING_KEY;

	/**
	 * 推送 go easy
	 */
	@Value("${AMQ.GO_EASY_PUSH_QUEUE}")
	public String GO_EASY_PUSH_QUEUE;

	@Value("${AMQ.GO_EASY_PUSH_EXCHANGE}")
	public String GO_EASY_PUSH_EXCHANGE;

	@Value("${AMQ.GO_EASY_PUSH_ROUTING_KEY}")
	public String GO_EASY_PUSH_ROUTING_KEY;

	/**
	 * 积分设置 自定义交换机（类型为 x-delayed-message ,需要安装延迟插件）
	 *
	 */
	@Bean
	public CustomExchange integralSettingExchange() {
		Map<String, Object> args = new HashMap<>();
		// After the delay the plugin routes as a direct exchange would, so a message reaches the
		// queue only if its routing key equals the bound key exactly.
		args.put("x-delayed-type", "direct");
		// The exchange is durable (true) and is not auto-deleted (false) when its last binding
		// goes away.
		return new CustomExchange(INTEGRAL_SETTING_DELAYED_EXCHANGE, "x-delayed-message", true, false, args);
	}

	/**
	 * 普通型，go easy 交换机
	 *
	 */
	@Bean
	public DirectExchange goEasySettingExchange() {
		// With only a name given, Spring AMQP makes this direct exchange durable and not
		// auto-deleted.
		return new DirectExchange(GO_EASY_PUSH_EXCHANGE);
	}

	/**
	 * 积分设置 消息队列
	 *
	 */
	@Bean
	public Queue integralSettingQueue() {
		// A durable queue is kept across broker restarts.
		return QueueBuilder.durable(INTEGRAL_SETTING_DELAYED_QUEUE).build();
	}

	/**
	 * go easy 消息队列 持久化
	 */
	@Bean
	public Queue goEasySettingQueue() {
		return QueueBuilder.durable(GO_EASY_PUSH_QUEUE).build();
	}

	/**
	 * 积分设置 绑定交换机到消息队列
	 *
	 */
	@Bean
	public Binding integralSettingBinding(@Qualifier("integralSettingQueue") Queue integralSettingQueue,
			 @Qualifier("integralSettingExchange") CustomExchange integralSettingExchange) {
		// The qualifiers are required because two Queue beans exist. A binding to a CustomExchange
		// must end with noargs() to produce a Binding.
		return BindingBuilder.bind(integralSettingQueue).to(integralSettingExchange).with(INTEGRAL_SETTING_DELAYED_ROUTING_KEY).noargs();
	}

	/**
	 * go easy 绑定交换机到消息队列
	 */
	@Bean
	public Binding goEasySettingBinding(@Qualifier("goEasySettingQueue") Queue goEasySettingQueue,
			@Qualifier("goEasySettingExchange") DirectExchange goEasySettingExchange) {
		// A binding to a DirectExchange is complete once the routing key is given.
		return BindingBuilder.bind(goEasySettingQueue).to(goEasySettingExchange).with(GO_EASY_PUSH_ROUTING_KEY);
	}
}
