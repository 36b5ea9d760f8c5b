/*
 * Holds one user's points totals, identified by view id, tenant and user.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 用户积分池：可用、冻结、总分配、已消耗、过期积分
 **/
@Data
@NoArgsConstructor
public class IntegralMallPointsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long userId;
    /**
     * The five counters default to 0L, so a fresh instance reports zero rather than null.
     */
    private Long availablePoints = 0L;
    private Long freezePoints = 0L;
    private Long distributePoints = 0L;
    private Long consumePoints = 0L;
    private Long overduePoints = 0L;

    /**
     * Sets only tenantId; viewId and userId stay null.
     */
    public IntegralMallPointsVo(Long tenantId) {
        this.tenantId = tenantId;
    }
}
