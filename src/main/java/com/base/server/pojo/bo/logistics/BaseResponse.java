package com.base.server.pojo.bo.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 物流平台接口的应答，code 为 "1" 时成功
 **/
@Data
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private Object data;
}
