/*
 * List-row subset of the mini program detail view, keeping ids, names, appId, application fields,
 * isvName, isApply and createTime but no company code or legal person fields.
 */
package com.base.server.common.vo.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 小程序列表项
 **/
@Data
public class BaseMiniappInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long tenantId;
    private String tenantName;
    private String companyName;
    private String miniappName;
    private String appId;
    private Integer applyStatus;
    private String applyMsg;
    private String isvName;
    private Integer isApply;
    private Date createTime;
}
