/*
 * Builds a customer code from the literal KH, the tenant id and the current time to the
 * millisecond.
 */
package com.base.server.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 业务编号：大客户编号为 KH + 商户id + 到毫秒的时间
 */
public class CodeUtils {

    public static String getCustomersCode(Long tenantId) {
        // Two calls for one tenant within the same millisecond return the same code.
        return "KH" + tenantId + new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date());
    }
}
