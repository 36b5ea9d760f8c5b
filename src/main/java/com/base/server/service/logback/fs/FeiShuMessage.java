package com.base.server.service.logback.fs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 飞书机器人消息：消息类型和内容
 **/
@Data
public class FeiShuMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg_type;
    private JSONObject content;
}
