/*
 * Stand-in for the maker's framework class of the same name, which no registry serves:
 * an unchecked business exception carrying its kind's code and a message.
 */
package com.igoodsale.framework.utils;

import com.igoodsale.framework.enums.ExceptionsEmum;

public class Exceptions extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Integer code;

    /** For deserializing, when a caller receives the exception over Dubbo. */
    protected Exceptions() {
        this.code = null;
    }

    public Exceptions(ExceptionsEmum kind, String message) {
        super(message);
        this.code = kind.getValue();
    }

    public Integer getCode() {
        return code;
    }
}
