/*
 * Serves store print templates over Dubbo, reading and writing them through the template mapper
 * and, when filtering templates, through the print channel mapper. Lookups and the
 * confirm-property update pass straight to the mapper. poiAvailableTemplate drops templates that a
 * channel of the store already references unless a viewId is given. Both saveTemplate variants
 * give each inserted row a fresh view id from UniqueKeyGenerator. The no-argument one copies one
 * fixed store's templates to each store id returned for a fixed list of tenant ids. The
 * one-argument one inserts only when the store has no template of that type yet.
 */
package com.base.server.service;

import com.base.server.common.model.PrintTemplate;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BasePrintTemplateService;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.vo.PrintChannelVo;
import com.base.server.dao.mapper.PrintChannelMapper;
import com.base.server.dao.mapper.PrintTemplateMapper;
import com.base.server.common.utils.UniqueKeyGenerator;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BasePrintTemplateServiceImpl implements BasePrintTemplateService {

    private static final Logger log = LoggerFactory.getLogger(BasePrintTemplateServiceImpl.class);
    @Autowired
    private PrintTemplateMapper printTemplateMapper;

    @Autowired
    private PrintChannelMapper printChannelMapper;

    @Autowired
    private BasePoiService basePoiService;

    /**
     * 根据门店查询所有打印模版
     *
     * @param poiId
     * @return
     */
    public List<PrintTemplate> selectByPoi(Long poiId) {
        return printTemplateMapper.selectByPoi(poiId);
    }

    /**
     * 根据门店id,与模版类型查询模版
     *
     * @param poiId
     * @param type
     * @return
     */
    public PrintTemplate selectByPoiAndType(Long poiId, Integer type) {
        return printTemplateMapper.selectByPoiAndType(poiId, type);
    }

    /**
     * 通过门店id与模版类型，查询可用模版列表
     *
     * @param poiId
     * @return
     */
    public List<PrintTemplate> poiAvailableTemplate(Long poiId, String general, String viewId) {
        //默认加入1
        general += ",1";
        // general is a comma-joined type list, so for general "2" the mapper receives "2,1" and
        // type 1 is included on every call.
        List<PrintTemplate> printTemplates = printTemplateMapper.poiAvailableTemplate(poiId, general);
        // Only a blank viewId removes the templates already referenced by a channel of this store;
        // a non-blank viewId returns the mapper's full list.
        if (StringUtil.isBlank(viewId)) {
            //编辑打印绑定的时候可能只能修改名称，不用将此删除
            List<PrintChannelVo> printChannelVos = printChannelMapper.printChannelList(poiId, general);
            List<String> templateViewIdList = printChannelVos.stream().map(PrintChannelVo::getTemplateViewId).collect(Collectors.toList());
            // Collectors.toMap throws IllegalStateException if two templates share a viewId, so
            // view ids must be unique within one store's result.
            Map<String, PrintTemplate> printTemplateMap = printTemplates.stream().collect(Collectors.toMap(PrintTemplate::getViewId, x -> x));
            for (String templateViewId : templateViewIdList) {
                // A channel view id with no matching template yields null here, which removes
                // nothing from a list holding no null entries.
                printTemplates.remove(printTemplateMap.get(templateViewId));
            }
        }
        return printTemplates;
    }

    /**
     * 跟新模版是否自动确认单据
     *
     * @param templateViewId
     * @param confirmType
     * @return
     */
    @Override
    public Integer updateConfirmProperty(Long templateViewId, Integer confirmType) {
        return printTemplateMapper.updateConfirmProperty(templateViewId,confirmType);
    }

    @Override
    public PrintTemplate selectBytemplateViewId(Long templateViewId) {
        return  printTemplateMapper.selectBytemplateViewId(templateViewId);
    }

    @Override
    public void saveTemplate() {
        // The same template objects are reused for every store, so each pass overwrites viewId,
        // poiId and id on them just before the insert.
        List<PrintTemplate> printTemplates = printTemplateMapper.selectByPoi(156203953L);

        String[] tenantIds = {"6878", "6900", "6903", "6904", "6905", "6906", "6907", "6915", "6916", "6917", "6918", "6919", "6920"};

        for (String tenantId : tenantIds) {
            List<Long> poiIds = basePoiService.getAllListByTenantId(Long.valueOf(tenantId));
            for (Long poiId : poiIds) {
                for (PrintTemplate printTemplate : printTemplates) {
                    // A new view id per insert keeps the copies distinct, and id is nulled so the
                    // source row's primary key is not carried into the new row.
                    printTemplate.setViewId(UniqueKeyGenerator.generateViewId() + "");
                    printTemplate.setPoiId(poiId);
                    printTemplate.setId(null);
                    printTemplateMapper.insertSelective(printTemplate);
                }
            }
        }
    }

    @Override
    public void saveTemplate(PrintTemplate printTemplate) {
        // The lookup by store and type comes first, so a second call for the same pair inserts
        // nothing and returns without any signal.
        PrintTemplate template = selectByPoiAndType(printTemplate.getPoiId(), printTemplate.getType());
        if (Objects.isNull(template)) {
            printTemplate.setViewId(UniqueKeyGenerator.generateViewId() + "");
            printTemplateMapper.insertSelective(printTemplate);
        }
    }
}
