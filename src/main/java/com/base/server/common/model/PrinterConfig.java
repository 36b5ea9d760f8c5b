/*
 * Serializable Lombok record of a poi's printer: brand by id and code, device id, name and team.
 * Lombok names the device getter getDeviceid.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店打印机配置
 **/
@Data
public class PrinterConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long brandId;
    private String brandCode;
    private String deviceid;
    private String name;
    private Long poiId;
    private String team;
}
