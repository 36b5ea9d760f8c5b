/*
 * Order list row: order ids and shop, customer name, coded gender, age held as a string, phone,
 * coded delivery type, print number and creation time.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员订单信息列表项
 **/
@Data
public class UserOrderListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String orderId;
    private Long shopId;
    private String name;
    private Integer gender;
    private String age;
    private String phone;
    private Integer deliveryType;
    private String printNo;
    private Date createTime;
}
