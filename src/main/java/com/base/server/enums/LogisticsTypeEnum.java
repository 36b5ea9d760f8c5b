/*
 * Enumerates three logistics types, each pairing an integer code with a display string. Either key
 * resolves back to its constant through two static lookup maps, filled once when the class loads.
 */
package com.base.server.enums;

import java.util.HashMap;
import java.util.Map;

public enum LogisticsTypeEnum {

    TC(1,"TC"),
    EXPRESS(2,"EXPRESS"),
    SELF(3,"SELF");

    private Integer value;
    private String display;

    private static Map<Integer, LogisticsTypeEnum> valueMap = new HashMap<>();
    private static Map<String, LogisticsTypeEnum> displayMap = new HashMap<>();

    static {
        for (LogisticsTypeEnum e: LogisticsTypeEnum.values()){
            valueMap.put(e.value,e);
            displayMap.put(e.display,e);
        }
    }

    LogisticsTypeEnum(Integer value, String display){
        this.value = value;
        this.display = display;
    }


    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * get item by value
     */
    public static LogisticsTypeEnum getByValue(Integer value){
        // Returns null for a value with no entry, since the HashMap lookup finds nothing; for
        // example, getByValue(4) gives null.
        return valueMap.get(value);
    }

    /**
     * get item by display
     */
    public static LogisticsTypeEnum getByDisplay(String display){
        return displayMap.get(display);
    }

}
