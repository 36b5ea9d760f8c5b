/*
 * A page of Poi model objects, held in the field named page, together with a Long total.
 */
package com.base.server.common.vo;

import com.base.server.common.model.Poi;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店分页列表
 **/
@Data
public class PoiListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Poi> page;
    private Long total;
}
