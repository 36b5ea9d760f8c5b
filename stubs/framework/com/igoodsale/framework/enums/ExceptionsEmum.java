/*
 * Stand-in for the maker's framework class of the same name, which no registry serves:
 * the exception kinds that the service's code throws.
 */
package com.igoodsale.framework.enums;

public enum ExceptionsEmum {

    ERROR(500, "系统异常");

    private final Integer value;
    private final String display;

    ExceptionsEmum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
