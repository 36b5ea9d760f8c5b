/*
 * Serves system dictionary entries, keyed by data type, code and parent code, mostly by passing
 * calls straight to SysDictMapper. Two methods add logic: batchUpdateNewCity replaces all children
 * of one parent code, and getTree builds a nested tree by recursion, where each node records how
 * many children its code has.
 */
package com.base.server.service;

import com.base.server.common.model.SysDict;
import com.base.server.common.service.SysDictService;
import com.base.server.common.vo.SysDictTreeVo;
import com.base.server.dao.mapper.SysDictMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class SysDictServiceImpl implements SysDictService {
    private static final Logger log = LoggerFactory.getLogger(SysDictServiceImpl.class);
    @Autowired
    private SysDictMapper sysDictMapper;

    @Override
    public List<SysDict> findByDataType(String dataType) {
        return sysDictMapper.findByDataType(dataType);
    }

    @Override
    public SysDict findByTypeAndCode(String dataType, String dataCode) {
        return sysDictMapper.findByTypeAndCode(dataType, dataCode);
    }

    @Override
    public List<SysDict> getSysDictList(String dicTypeArr) {
        return sysDictMapper.getSysDictList(dicTypeArr);
    }

    @Override
    public List<SysDict> findByPid(String pid) {
        return sysDictMapper.findByPid(pid);
    }

    @Override
    public int addDict(SysDict sysDict) {
        return sysDictMapper.addDict(sysDict);
    }

    @Override
    public int delDict(SysDict sysDict) {
        return sysDictMapper.delDict(sysDict);
    }

    @Override
    public List<SysDictTreeVo> getSysDictTree(String dataType) {
        return sysDictMapper.getSysDictTree(dataType);
    }

    @Override
    public List<SysDictTreeVo> getTree(String dataType,String pid) {
        return this.recursiveTree(dataType,pid);
    }

    @Override
    public List<SysDict> findByTypeAndCodes(String dataType, List<String> dataCodes) {
        return sysDictMapper.findListByTypeAndCode(dataType, dataCodes);
    }

    /**
     * 批量更新省市区
     * @param cityData  城市数据
     * @param parentCode 父级城市(码)
     */
    @Override
    public void batchUpdateNewCity(List<SysDict> cityData, String parentCode) {
        // The delete has to run before the insert, or the new rows would sit beside the old
        // children of parentCode. The two calls are separate mapper statements.
        sysDictMapper.delSysDictByParentCode(parentCode);
        sysDictMapper.batchInsert(cityData, parentCode);
    }

    /**
     * Loads the entries under parentCode, then for each one stores its child count and recurses on
     * its own code. The recursion stops only where a code has no children, so the data must not
     * loop back on itself. Each node costs one list query plus count queries, so the query count
     * grows with the tree size.
     */
    private List<SysDictTreeVo> recursiveTree(String dataType,String parentCode) {
        List<SysDictTreeVo> treeNodes = sysDictMapper.getSysDict(dataType,parentCode);
        for (SysDictTreeVo node : treeNodes) {
            Integer sysDictTreeCount = sysDictMapper.getSysDictTreeCount(dataType,node.getDataCode());
            node.setAreaLength(sysDictTreeCount);
            // A child's count is set once inside its own recursive call and then queried and set
            // again here with the same arguments. Only a non-empty child list is attached, so
            // leaves keep whatever default list the VO holds.
            List<SysDictTreeVo> childNodes = recursiveTree(dataType,node.getDataCode());
            if (!childNodes.isEmpty()) {
                for (SysDictTreeVo sysDictTreeVo : childNodes) {
                    Integer childTreeCount = sysDictMapper.getSysDictTreeCount(dataType, sysDictTreeVo.getDataCode());
                    sysDictTreeVo.setAreaLength(childTreeCount);
                }
                node.setSysDictTreeVos(childNodes);
            }
        }
        return treeNodes;
    }
}
