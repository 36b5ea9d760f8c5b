/*
 * MyBatis mapper for system dictionary entries identified by data type and code, with parent codes
 * linking them into a tree; it lists, looks up and counts entries, and adds, deletes and relinks
 * them in batches.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.SysDict;
import com.base.server.common.vo.SysDictTreeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * findByTypeAndCode returns one SysDict, so a type and code pair matching several rows makes
 * MyBatis throw, while findListByTypeAndCode and getSysDict return lists; getSysDictTreeCount
 * returns a boxed Integer, so a missing count arrives as null rather than 0.
 */
@Mapper
public interface SysDictMapper {

    /*查询数据字典对象列表*/
    List<SysDict> findByDataType(@Param("dataType")String dataType);

    /*查询数据字典对象列表*/
    SysDict findByTypeAndCode(@Param("dataType")String dataType, @Param("dataCode")String dataCode);

    /*查询数据字典对象列表*/
    List<SysDict> findListByTypeAndCode(@Param("dataType")String dataType, @Param("dataCodeList")List<String> dataCodeList);

    /*查询数据字典对象列表*/
    List<SysDict> getSysDictList(@Param("dicTypeArr")String dicTypeArr);

    /**
     * 查询系统字典树，province city area
     * @param  dataType   province 省 city市 area 市区 除去hot 热门城市
     * @return 返回字典树结构
     */
    List<SysDictTreeVo> getSysDictTree(@Param("dataType")String dataType);

    /**
     * 根据pid查询所有子集
     * @param pid  pid编码
     * @return 子集对象列表
     */
    List<SysDict> findByPid(@Param("pid")String pid);

    /**
     * 新增
     * @param sysDict  参数
     * @return 影响行数
     */
    int addDict(SysDict sysDict);

    /**
     * 删除
     * @param sysDict  参数,data_code
     * @return 影响行数
     */
    int delDict(SysDict sysDict);

    /*根据数据类型，代码至查是否存在*/
    List<SysDictTreeVo> getSysDict(@Param("dataType")String dataType,@Param("dataCode")String dataCode);
    /*查询当前dataCode下的个数*/
    Integer getSysDictTreeCount(@Param("dataType")String dataType,@Param("dataCode")String dataCode);
    /*根据数据父id 执行sql删除链接表*/
    int delSysDictByParentCode(@Param("parentCode")String parentCode);
    /*批量插入链接表*/
    int batchInsert(@Param("cityData")List<SysDict> cityData,@Param("parentCode")String parentCode);

}
