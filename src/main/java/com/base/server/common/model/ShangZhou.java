/*
 * Serializable Lombok holder for a reply: code, message, access and refresh tokens, expiresIn and
 * a raw data string.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商周接口应答
 **/
@Data
public class ShangZhou implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;
    private String msg;
    private String accessToken;
    private String refreshToken;
    private Integer expiresIn;
    private String data;
}
