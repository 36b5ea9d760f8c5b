/*
 * Serializable Lombok record of a poi's print channel.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店打印渠道：模版与打印设备(多个用逗号隔开)
 **/
@Data
public class PrintChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long poiId;
    private String name;
    private String templateViewId;
    /**
     * Can hold several device ids joined by commas, so split it before sending jobs.
     */
    private String deviceID;
}
