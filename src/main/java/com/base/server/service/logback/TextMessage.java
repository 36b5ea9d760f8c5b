package com.base.server.service.logback;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 文本消息内容
 **/
@Data
public class TextMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
}
