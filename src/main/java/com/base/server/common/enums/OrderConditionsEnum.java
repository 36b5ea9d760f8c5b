package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 订单统计查询条件
 */
public final class OrderConditionsEnum {

    private OrderConditionsEnum() {
    }

    /**
     * 订单状态集合, display 为 SQL 中 o.status in(...) 的状态列表, 为空表示不按状态过滤
     */
    public enum OrderStatusCollectionEnum {

        ALL(0, "");

        private Integer value;
        private String display;

        private static Map<Integer, OrderStatusCollectionEnum> valueMap = new HashMap<>();
        private static Map<String, OrderStatusCollectionEnum> displayMap = new HashMap<>();

        static {
            for (OrderStatusCollectionEnum e : OrderStatusCollectionEnum.values()) {
                valueMap.put(e.value, e);
                displayMap.put(e.display, e);
            }
        }

        OrderStatusCollectionEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        public Integer getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }

        public static OrderStatusCollectionEnum getByValue(Integer value) {
            return valueMap.get(value);
        }

        public static OrderStatusCollectionEnum getByDisplay(String display) {
            return displayMap.get(display);
        }
    }

    /**
     * 按哪个时间筛选订单
     */
    public enum OrderTimeEnum {

        CREATE_OR_ARRIVE_TIME(0, "下单或送达时间"),
        CREATE_TIME(1, "下单时间"),
        ARRIVE_TIME(2, "送达时间");

        private Integer value;
        private String display;

        private static Map<Integer, OrderTimeEnum> valueMap = new HashMap<>();
        private static Map<String, OrderTimeEnum> displayMap = new HashMap<>();

        static {
            for (OrderTimeEnum e : OrderTimeEnum.values()) {
                valueMap.put(e.value, e);
                displayMap.put(e.display, e);
            }
        }

        OrderTimeEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        public Integer getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }

        public static OrderTimeEnum getByValue(Integer value) {
            return valueMap.get(value);
        }

        public static OrderTimeEnum getByDisplay(String display) {
            return displayMap.get(display);
        }
    }

    /**
     * 按订单量排序
     */
    public enum OrderSortEnum {

        SORT_NUMBER_DESC(0, "订单量降序"),
        SORT_NUMBER_ASC(1, "订单量升序");

        private Integer value;
        private String display;

        private static Map<Integer, OrderSortEnum> valueMap = new HashMap<>();
        private static Map<String, OrderSortEnum> displayMap = new HashMap<>();

        static {
            for (OrderSortEnum e : OrderSortEnum.values()) {
                valueMap.put(e.value, e);
                displayMap.put(e.display, e);
            }
        }

        OrderSortEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        public Integer getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }

        public static OrderSortEnum getByValue(Integer value) {
            return valueMap.get(value);
        }

        public static OrderSortEnum getByDisplay(String display) {
            return displayMap.get(display);
        }
    }
}
