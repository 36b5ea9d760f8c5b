/*
 * MyBatis mapper for printer brand rows: single-row create, read, update and delete by a Long id,
 * plus two lists, one filtered by a PrinterBrand example and one returning every brand.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.PrinterBrand;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PrinterBrandMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PrinterBrand record);

    int insertSelective(PrinterBrand record);

    PrinterBrand selectByPrimaryKey(Long id);

    List<PrinterBrand> printerBrandAll(PrinterBrand printerBrand);

    List<PrinterBrand> brandAll();

    int updateByPrimaryKeySelective(PrinterBrand record);

    int updateByPrimaryKey(PrinterBrand record);
}
