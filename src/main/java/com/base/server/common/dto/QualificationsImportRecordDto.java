/*
 * Record of one store qualification import. It holds who ran it, the source file and image zip,
 * its status, the row counts, a result text, a URL for the error data, and success and failure
 * message lists.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店资质导入记录：status 0 导入中、1 完成、-1 出错
 **/
@Data
public class QualificationsImportRecordDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    /**
     * tenantId is an Integer here, while the other DTOs use Long.
     */
    private Integer tenantId;
    private String adminUser;
    private String fileName;
    private String filePath;
    private String imgZipUrl;
    private String imgZipFileName;
    private Integer status;
    private Integer totalNum;
    private Integer successNum;
    private Integer failedNum;
    private String result;
    private String errDataUrl;
    private Date createTime;
    /**
     * The message lists sit beside the numeric counts and stay null unless set.
     */
    private List<String> successMessage;
    private List<String> failedMessage;
}
