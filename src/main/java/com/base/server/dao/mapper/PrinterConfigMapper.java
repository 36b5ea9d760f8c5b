/*
 * MyBatis mapper for printer configuration rows, found by id, device name, device id, or device id
 * within a poi, plus a per-poi list of device views.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PrinterConfig;
import com.base.server.common.vo.PrinterConfigVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrinterConfigMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PrinterConfig record);

    int insertSelective(PrinterConfig record);

    PrinterConfig selectByPrimaryKey(Long id);

    PrinterConfig selectByName(String deviceName);

    PrinterConfig selectByDeviceid(String deviceid);

    List<PrinterConfigVo> selectForDeviceListByPoi(Long poi);

    int delByDeviceid(@Param("deviceid") String deviceid);

    int updateByPrimaryKeySelective(PrinterConfig record);

    int updateByPrimaryKey(PrinterConfig record);

    /**
     * Returns one config, or null when no row matches; if the device id and poiId pair matches
     * more than one row, MyBatis throws instead of picking one.
     */
    PrinterConfig selectByDeviceidAndPoi(@Param("deviceid") String deviceid,@Param("poiId") Long poiId);
}
