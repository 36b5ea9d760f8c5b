/*
 * Serializable data holder for a POI group's view id, name, tenant id and status, with
 * Lombok-generated accessors.
 */
package com.base.server.entity.poi;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * @description: POI分组
 **/
@Data
@Getter
@Setter
public class PoiGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String poiGroupName;
    private Long tenantId;
    private Integer status;
}
