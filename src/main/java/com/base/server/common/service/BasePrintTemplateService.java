/*
 * Declares POI print template access: list by POI, pick by POI and type, available templates, a
 * confirm-property update, fetch by view id, and save.
 */
package com.base.server.common.service;

import com.base.server.common.model.PrintTemplate;

import java.util.List;

/**
 * @description: 门店打印模版
 */
public interface BasePrintTemplateService {

    List<PrintTemplate> selectByPoi(Long poiId);

    PrintTemplate selectByPoiAndType(Long poiId, Integer type);

    List<PrintTemplate> poiAvailableTemplate(Long poiId, String general, String viewId);

    Integer updateConfirmProperty(Long templateViewId, Integer confirmType);

    PrintTemplate selectBytemplateViewId(Long templateViewId);

    /**
     * Overloaded with a save that takes a PrintTemplate.
     */
    void saveTemplate();

    void saveTemplate(PrintTemplate printTemplate);
}
