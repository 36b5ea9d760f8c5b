/*
 * Response wrapper: the tenant's rule list items plus one defaultLogistics string shared across
 * them.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户的物流配置列表及默认配送方式
 **/
@Data
public class LogisticsConfigInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<LogisticsConfigListDto> list;
    private String defaultLogistics;
}
