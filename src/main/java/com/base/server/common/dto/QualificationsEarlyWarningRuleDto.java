/*
 * A tenant's qualification warning rule: how many days ahead to warn, who receives the push, and a
 * status.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户资质预警规则：提前预警天数和推送人
 **/
@Data
public class QualificationsEarlyWarningRuleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Integer earlyWarningTime;
    /**
     * pushUser holds the recipients as one string, while pushUserList holds them as a list of ids.
     */
    private String pushUser;
    private List<Long> pushUserList;
    private Integer status;
}
