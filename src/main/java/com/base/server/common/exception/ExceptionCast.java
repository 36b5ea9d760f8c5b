/*
 * Turns an error code into an unchecked exception whose message joins the code and its text.
 */
package com.base.server.common.exception;

import com.base.server.common.enums.ErrorCodeEnum;

/**
 * @description: 抛出业务异常，消息为"错误码:说明"
 */
public class ExceptionCast {

    /**
     * Always throws; passing null fails with a NullPointerException instead of the business
     * message.
     */
    public static void cast(ErrorCodeEnum errorCode) {
        throw new RuntimeException(errorCode.getValue() + ":" + errorCode.getDisplay());
    }
}
