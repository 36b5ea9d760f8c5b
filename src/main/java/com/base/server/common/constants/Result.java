/*
 * Response envelope of a code, a message and an optional payload. Each ReturnCodeEnum constructor
 * delegates to a raw constructor, taking the code from getValue and, unless a message is passed,
 * the text from getDisplay.
 */
package com.base.server.common.constants;

import com.base.server.common.enums.ReturnCodeEnum;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 接口返回结果：返回码、信息和数据
 */
@Data
@NoArgsConstructor
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;
    private String msg;
    private T data;

    /**
     * Leaves data null, so only code and message are returned.
     */
    public Result(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Result(Integer code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public Result(ReturnCodeEnum returnCode) {
        this(returnCode.getValue(), returnCode.getDisplay());
    }

    /**
     * The given msg replaces the enum's display text, while the code still comes from getValue.
     */
    public Result(ReturnCodeEnum returnCode, String msg) {
        this(returnCode.getValue(), msg);
    }

    /**
     * Uses the enum's own display text together with the payload.
     */
    public Result(ReturnCodeEnum returnCode, T data) {
        this(returnCode.getValue(), returnCode.getDisplay(), data);
    }

    public Result(ReturnCodeEnum returnCode, String msg, T data) {
        this(returnCode.getValue(), msg, data);
    }
}
