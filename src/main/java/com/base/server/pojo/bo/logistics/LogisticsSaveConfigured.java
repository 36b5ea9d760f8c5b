/*
 * Holds one BaseLogisticsConfig together with its list of BaseLogisticsConfigPoi entries; the
 * class declares no constructors or accessors.
 */
package com.base.server.pojo.bo.logistics;

import com.base.server.entity.logistics.BaseLogisticsConfig;
import com.base.server.entity.logistics.BaseLogisticsConfigPoi;

import java.util.List;

public class LogisticsSaveConfigured {

    private BaseLogisticsConfig baseLogisticsConfig;
    private List<BaseLogisticsConfigPoi> baseLogisticsConfigPoiList;

}
