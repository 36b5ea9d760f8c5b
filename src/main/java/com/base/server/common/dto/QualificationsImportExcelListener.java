/*
 * EasyExcel read listener that appends each parsed row to an in-memory list, which getDataList
 * returns after the read. The list lives as long as the instance, so reusing a listener keeps the
 * rows from earlier reads.
 */
package com.base.server.common.dto;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 读取门店资质导入表格，收集每一行
 **/
public class QualificationsImportExcelListener extends AnalysisEventListener<QualificationsImportDataDto> {

    private final List<QualificationsImportDataDto> dataList = new ArrayList<>();

    @Override
    public void invoke(QualificationsImportDataDto data, AnalysisContext context) {
        // Keeps every row as parsed, including rows with blank cells, since nothing is filtered
        // here.
        dataList.add(data);
    }

    /**
     * Does nothing at the end of the read, because the rows are already collected.
     */
    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<QualificationsImportDataDto> getDataList() {
        return dataList;
    }
}
