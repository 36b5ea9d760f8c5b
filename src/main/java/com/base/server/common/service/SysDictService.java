/*
 * Reads system dictionary entries by type, code, code list, parent id or a type string, edits
 * single entries, builds trees, and batch-updates cities under a parent code.
 */
package com.base.server.common.service;

import com.base.server.common.model.SysDict;
import com.base.server.common.vo.SysDictTreeVo;

import java.util.List;

/**
 * @description: 系统数据字典
 */
public interface SysDictService {

    List<SysDict> findByDataType(String dataType);

    SysDict findByTypeAndCode(String dataType, String dataCode);

    /**
     * dicTypeArr is one String, not a list.
     */
    List<SysDict> getSysDictList(String dicTypeArr);

    List<SysDict> findByPid(String pid);

    int addDict(SysDict sysDict);

    int delDict(SysDict sysDict);

    List<SysDictTreeVo> getSysDictTree(String dataType);

    /**
     * Builds the tree from a given pid; getSysDictTree takes only the type.
     */
    List<SysDictTreeVo> getTree(String dataType, String pid);

    List<SysDict> findByTypeAndCodes(String dataType, List<String> dataCodes);

    void batchUpdateNewCity(List<SysDict> cityData, String parentCode);
}
