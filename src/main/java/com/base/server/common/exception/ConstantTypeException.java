/*
 * Checked exception carrying only a message, so any method that throws it must declare or catch
 * it.
 */
package com.base.server.common.exception;

/**
 * @description: 常量类型异常
 **/
public class ConstantTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConstantTypeException(String message) {
        super(message);
    }
}
