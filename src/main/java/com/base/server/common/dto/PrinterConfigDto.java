/*
 * Input for binding a printer to a store, with brand id and code, device id and display name.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 打印机绑定参数
 **/
@Data
public class PrinterConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brandId;
    private String brandCode;
    private String deviceid;
    private String name;
    private Long poiId;
}
