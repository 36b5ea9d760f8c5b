/*
 * Print channel for one poi, with its template, a single deviceID string and three per-device
 * lists.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 打印渠道，设备名称、状态、厂商编码与deviceID按位置对应
 **/
@Data
public class PrintChannelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long poiId;
    private String name;
    private String templateViewId;
    private String templateName;
    private Integer templateType;
    private String deviceID;
    /**
     * Nothing forces the three lists to have equal lengths, so code that pairs them by index must
     * check their sizes.
     */
    private List<String> deviceName;
    private List<String> status;
    private List<String> brandCode;
}
