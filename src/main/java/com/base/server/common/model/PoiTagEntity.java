/*
 * Serializable Lombok join row that links one poi to one tag.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店与标签关联
 **/
@Data
public class PoiTagEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long poiId;
    private Long tagId;
}
