/*
 * Request body for a UMeng push: display text, the target user or device tokens, business codes,
 * and free-form extra data as a fastjson JSONObject. The nested CustomStruct models custom
 * content, but the custom field itself is typed as a String, not as CustomStruct.
 */
package com.base.server.common.dto;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 友盟消息推送请求体
 **/
@Data
public class UMengMessagePushDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String busiCode;
    private String busiStyle;
    private String description;
    private String text;
    private String title;
    private String userId;
    /**
     * Mutable fastjson map; the Lombok getter returns this same instance, so changes made by a
     * holder show up in this DTO.
     */
    private JSONObject extra;
    private String deviceTokens;
    private String body;
    private String custom;
    private String clientCode;

    /**
     * 推送的自定义内容
     */
    @Data
    public static class CustomStruct implements Serializable {

        private static final long serialVersionUID = 1L;

        private String pushCode;
        private String content;
        private Integer notifyCount;
    }
}
