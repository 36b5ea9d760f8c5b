/*
 * Groups three enums that encode order statistics query options: a status set, the time field to
 * filter on, and the sort direction by order count. The outer class is final and has a private
 * constructor, so it is never instantiated. None of the nested enums has a lookup map, so turning
 * a code into a constant means scanning values().
 */
package com.base.server.common.enums;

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

        /**
         * Code 0 is the only status set defined here.
         */
        ALL(0, "");

        private Integer value;
        private String display;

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
    }

    /**
     * 按订单量排序
     */
    public enum OrderSortEnum {

        /**
         * Descending order is code 0, so a zero sort code puts the stores with the most orders
         * first.
         */
        SORT_NUMBER_DESC(0, "订单量降序"),
        SORT_NUMBER_ASC(1, "订单量升序");

        private Integer value;
        private String display;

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
    }
}
