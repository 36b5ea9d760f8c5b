package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 系统字典树节点
 **/
@Data
public class SysDictTreeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataCode;
    private Integer areaLength;
    private List<SysDictTreeVo> sysDictTreeVos;
}
