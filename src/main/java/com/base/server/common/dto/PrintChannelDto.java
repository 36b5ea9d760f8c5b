/*
 * Save input for a print channel, where an empty viewId means a new channel is created. It links a
 * store, a template and a device.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 打印渠道保存参数：viewId为空时新增
 **/
@Data
public class PrintChannelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long poiId;
    private String name;
    private String templateViewId;
    private String deviceID;
}
