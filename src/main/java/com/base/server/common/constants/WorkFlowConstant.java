package com.base.server.common.constants;

/**
 * @description: 流程审核状态
 */
public class WorkFlowConstant {

    /**
     * 通过
     */
    public static final int PASS = 1;

    /**
     * 驳回
     */
    public static final int FAILURE = 2;
}
