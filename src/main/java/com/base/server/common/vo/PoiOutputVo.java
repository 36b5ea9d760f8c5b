/*
 * Wraps one PoiVo with its ActivityVo and TagVo lists and a Double distance that may be null.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 场地列表项及其活动、标签和距离
 **/
@Data
public class PoiOutputVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private PoiVo poiVo;
    private List<ActivityVo> activity;
    private List<TagVo> tag;
    private Double distance;
}
