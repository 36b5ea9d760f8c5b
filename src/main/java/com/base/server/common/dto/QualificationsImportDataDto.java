/*
 * One spreadsheet row of a store qualification import. EasyExcel maps it by column index 0 to 11,
 * so the column order, not the header text, decides which cell fills which field. The header texts
 * in the annotations name the expected columns.
 */
package com.base.server.common.dto;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店资质导入表格的一行（表头在第6行，数据从第7行起，按列序读取）
 **/
@Data
public class QualificationsImportDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read as text, while store ids are Long in the other DTOs.
     */
    @ExcelProperty(value = "门店编号", index = 0)
    private String poiId;
    @ExcelProperty(value = "门店名称", index = 1)
    private String poiName;
    @ExcelProperty(value = "资质类别名称", index = 2)
    private String qualificationsTypeName;
    @ExcelProperty(value = "资质证照图片名称", index = 3)
    private String qualificationsPictureName;
    @ExcelProperty(value = "证照编码", index = 4)
    private String qualificationsCode;
    /**
     * Holds the raw cell text, not the 1/2 codes used in QualificationsDto; isShow below is the
     * same.
     */
    @ExcelProperty(value = "资质是否长期", index = 5)
    private String isLongTerm;
    /**
     * Date cells are converted to Date by EasyExcel. This also applies to endTime and
     * issuanceTime.
     */
    @ExcelProperty(value = "开始时间", index = 6)
    private Date startTime;
    @ExcelProperty(value = "结束时间", index = 7)
    private Date endTime;
    @ExcelProperty(value = "登记机关", index = 8)
    private String registrationAuthority;
    @ExcelProperty(value = "发证时间", index = 9)
    private Date issuanceTime;
    @ExcelProperty(value = "经营范围", index = 10)
    private String businessScope;
    @ExcelProperty(value = "前端是否展示", index = 11)
    private String isShow;
    @ExcelIgnore
    private String qualificationsPicture;
}
