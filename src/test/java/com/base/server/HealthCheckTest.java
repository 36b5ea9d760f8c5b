package com.base.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HealthCheckTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private RabbitAdmin rabbitAdmin;

    @Test
    void healthCheckAnswersAndBrokerHoldsDeclaredQueues() {
        assertEquals("{\"code\":200}", rest.getForObject("/api/health_check", String.class));
        // the broker accepted RabbitMqConfig's exchanges, queues and bindings at start
        assertNotNull(rabbitAdmin.getQueueProperties("base.integral.setting.delayed.queue"));
        assertNotNull(rabbitAdmin.getQueueProperties("base.go.easy.push.queue"));
    }
}
