/*
 * One printer for a poi: brand id and code, deviceid, name and a status string.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店打印机及其实时状态
 **/
@Data
public class PrinterConfigVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long brandId;
    private String brandCode;
    private String deviceid;
    private String name;
    private Long poiId;
    private String status;
}
