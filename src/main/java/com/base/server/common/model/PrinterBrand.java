/*
 * Serializable Lombok record of one brand parameter; a brand spans several rows sharing brandCode,
 * so group by it to collect its parameters.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 打印机厂商及其绑定参数：每个参数一行
 **/
@Data
public class PrinterBrand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String brandCode;
    private String brandName;
    private String paramKey;
    private String paramName;
    private Integer status;
}
