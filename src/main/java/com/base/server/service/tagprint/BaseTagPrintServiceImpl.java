/*
 * Manages label printing rules across three stores: the rules, rule–template links and
 * template–goods links, plus element lookups for templates. save and update write the rule and
 * rebuild both link sets from the DTO's template list through ruleTemplate and ruleGoods. delete
 * removes goods links, then template links, then the rule. The read paths start from rule rows and
 * enrich them template by template with names, goods SKUs and element details. They issue separate
 * queries per rule, per template and per element id. relationTagPprintTemplate adds newly created
 * SKUs to every template linked to all goods.
 */
package com.base.server.service.tagprint;

import com.base.server.common.dto.tagprint.TagPrintRuleDto;
import com.base.server.common.dto.tagprint.TagPrintRuleInfoDto;
import com.base.server.common.dto.tagprint.TagPrintRulePageDto;
import com.base.server.common.dto.tagprint.TagPrintRuleTemplateDto;
import com.base.server.common.dto.tagprint.TemplateGoodsDto;
import com.base.server.common.dto.template.ElementDto;
import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.service.tagprint.BaseTagPrintService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.tagprint.TagPrintMapper;
import com.base.server.dao.mapper.tagprint.TagPrintRuleTemplateMapper;
import com.base.server.dao.mapper.tagprint.TemplateGoodsMapper;
import com.base.server.dao.mapper.template.ElementMapper;
import com.base.server.dao.mapper.template.ElementTemplateMapper;
import com.base.server.dao.mapper.template.TemplateMapper;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BaseTagPrintServiceImpl implements BaseTagPrintService {
    private static final Logger log = LoggerFactory.getLogger(BaseTagPrintServiceImpl.class);

    @Autowired
    private TagPrintMapper tagPrintMapper;
    @Autowired
    private TemplateGoodsMapper templateGoodsMapper;
    @Autowired
    private ElementTemplateMapper elementTemplateMapper;
    @Autowired
    private ElementMapper elementMapper;
    @Autowired
    private TemplateMapper templateMapper;
    @Autowired
    private TagPrintRuleTemplateMapper tagPrintRuleTemplateMapper;

    @Override
    public void save(TagPrintRuleDto tagPrintRuleDto) {
        // The view id is written into the caller's DTO before anything is saved, because
        // ruleTemplate copies it into every link row as the rule id.
        tagPrintRuleDto.setViewId(UniqueKeyGenerator.generateViewId());
        tagPrintMapper.save(tagPrintRuleDto);
        //模板规则关系保存
        List<TagPrintRuleTemplateDto> tagPrintRuleTemplateDtos = ruleTemplate(tagPrintRuleDto);
        tagPrintRuleTemplateMapper.batchSave(tagPrintRuleTemplateDtos);
        //保存模板sku关系
        List<TemplateGoodsDto> templateGoodsDtos = ruleGoods(tagPrintRuleDto);
        templateGoodsMapper.batchSave(templateGoodsDtos);
    }

    @Override
    public void update(TagPrintRuleDto tagPrintRuleDto) {
        tagPrintMapper.update(tagPrintRuleDto);
        //模板规则关系更新
        log.info("规则模版关系先删后增");
        // All template links of the rule are removed by its view id and rebuilt from the DTO, so
        // templates left out of the DTO lose their link to the rule.
        tagPrintRuleTemplateMapper.delete(tagPrintRuleDto.getViewId());
        List<TagPrintRuleTemplateDto> tagPrintRuleTemplateDtos = ruleTemplate(tagPrintRuleDto);
        tagPrintRuleTemplateMapper.batchSave(tagPrintRuleTemplateDtos);
        //模板商品关系先删后增
        for (TemplateDto templateDto : tagPrintRuleDto.getTemplateDtos()) {
            templateGoodsMapper.delete(templateDto.getViewId());
        }
        List<TemplateGoodsDto> templateGoodsList = ruleGoods(tagPrintRuleDto);
        templateGoodsMapper.batchSave(templateGoodsList);
    }

    @Override
    public void delete(Long ruleId, Long tenantId) {
        //查询模板id
        List<Long> templateIds = tagPrintRuleTemplateMapper.selectTemplateIdsByRuleId(ruleId);
        // Goods links must go first: template ids are read from the rule–template rows, which the
        // next step deletes, so swapping the order would leave nothing to look up. The same delete
        // is called with the rule's view id in update.
        for (Long templateId : templateIds) {
            templateGoodsMapper.delete(templateId);
        }
        tagPrintRuleTemplateMapper.delete(ruleId);
        tagPrintMapper.delete(ruleId);
    }

    @Override
    public void updateStatus(Long ruleId, int isEnabled) {
        // The enabled flag is passed to the mapper without any range check.
        tagPrintMapper.updateStatus(ruleId, isEnabled);
    }

    @Override
    public List<TagPrintRulePageDto> getListPage(Long tenantId, Long poiId, Long shopId,Integer pageNo, Integer pageSize) {
        // PageHelper pages only the next query: the rule list, not the lookups per rule below.
        PageHelper.startPage(pageNo, pageSize);
        List<TagPrintRulePageDto> tagPrintRulePageDtos = tagPrintMapper.getListPage(tenantId, poiId,shopId);
        if (!CollectionUtils.isEmpty(tagPrintRulePageDtos)) {
            for (TagPrintRulePageDto tagPrintRulePageDto : tagPrintRulePageDtos) {
                //获取模板名
                List<Long> templateIds = tagPrintRuleTemplateMapper.selectTemplateIdsByRuleId(tagPrintRulePageDto.getViewId());
                List<TemplateDto> templateDtos =  templateMapper.selectTemplateListById(templateIds);
                // Names are joined with a trailing comma that the next step strips; e.g. templates
                // "A" and "B" give "A,B," and then "A,B". A rule with no template gets "".
                String templateName ="";
                for (TemplateDto templateDto : templateDtos) {
                    templateName +=templateDto.getTemplateName()+",";
                }
                templateName = templateName.isEmpty() ? templateName : templateName.substring(0,templateName.length()-1);
                tagPrintRulePageDto.setTemplateName(templateName);
                // Length and width are truncated toward zero, not rounded; e.g. 40.8 by 30.2
                // becomes "40*30mm". templateSizeDto must be non-null on every row.
                tagPrintRulePageDto.setTemplateSize(String.valueOf(tagPrintRulePageDto.getTemplateSizeDto().getLen().setScale(0, BigDecimal.ROUND_DOWN)) + "*" + String.valueOf(tagPrintRulePageDto.getTemplateSizeDto().getWid().setScale(0, BigDecimal.ROUND_DOWN)) + "mm");
            }
        }
        return tagPrintRulePageDtos;

    }

    @Override
    public TagPrintRuleInfoDto getRuleDetail(Long viewId) {
        // The rule must exist, because its templateSizeDto receives the templates at the end.
        TagPrintRuleInfoDto tagPrintRuleInfoDto = tagPrintMapper.selectRuleByViewId(viewId);
        //获取模板信息
        List<TagPrintRuleTemplateDto> tagPrintRuleTemplateDtos = tagPrintRuleTemplateMapper.selectTemplatesByRuleId(viewId);
        List<Long> templateGoodsType1 = new ArrayList<>();
        List<Long> templateGoodsType2 = new ArrayList<>();
        //获取模板信息
        List<Long> templateIds = new ArrayList<>();
        for (TagPrintRuleTemplateDto dto : tagPrintRuleTemplateDtos) {
            templateIds.add(dto.getTemplateId());
            // Only goods type 2 goes to the second list; every other value, 1 included, goes to
            // the first, so each link row lands in exactly one list.
            if(2 == dto.getGoodsType()){
                templateGoodsType2.add(dto.getTemplateId());
            }else {
                templateGoodsType1.add(dto.getTemplateId());
            }
        }
        // The mapper's order decides the output order, and membership is matched by template view
        // id rather than by position.
        List<TemplateDto> templateDtos =  templateMapper.selectTemplateListById(templateIds);
        List<TemplateDto>  dtos = new ArrayList<>();
        for (TemplateDto templateDto : templateDtos) {
            //获取商品信息
            if (!CollectionUtils.isEmpty(templateGoodsType2)&&templateGoodsType2.contains(templateDto.getViewId())) {
                List<String> goods = templateGoodsMapper.selectGoodsByTemplateId(templateDto.getViewId());
                templateDto.setGoodsSkuList(goods);
                templateDto.setGoodsType(2);
            }
            if (!CollectionUtils.isEmpty(templateGoodsType1)&&templateGoodsType1.contains(templateDto.getViewId())) {
                templateDto.setGoodsType(1);
            }
            //查询模板下元素id
            List<Long> elementIds = elementTemplateMapper.selectElementByTemplateId(templateDto.getViewId());
            List<ElementDto> elementDtos = new ArrayList<>();
            // One query runs per element id, and each may return several elements, which are
            // appended in id order.
            for (Long elementId : elementIds) {
                elementDtos.addAll(elementMapper.selectElementInfoByViewId(elementId));
            }
            templateDto.setElementDtos(elementDtos);
            dtos.add(templateDto);
        }
        // The built template list replaces whatever the rule's size DTO held.
        tagPrintRuleInfoDto.getTemplateSizeDto().setTemplateDtos(dtos);
        return tagPrintRuleInfoDto;
    }

    @Override
    public List<TagPrintRuleInfoDto> getPrintRuleInfo(Long tenantId, Long poiId, Long shopId, List<String> goodsSku) {
        long startTime = System.currentTimeMillis();  //获取开始时间
        log.info("获取标签打印规则入参：{}tenantId={}" + tenantId + ",poiId={}" + poiId + ",shopId={}" + shopId + ",goodsSku={}" + goodsSku);
        List<TagPrintRuleInfoDto> tagPrintRuleInfoDtos = tagPrintMapper.selectRuleByCondition(tenantId, poiId, shopId);
        // With null or empty SKUs the rules come back without any template data, and no timing log
        // is written.
        if (CollectionUtils.isEmpty(goodsSku)) {
            return tagPrintRuleInfoDtos;
        }
        log.info("获取标签打印规则入参：{}tenantId={}" + tenantId + ",poiId={}" + poiId + ",shopId={}" + shopId + ",goodsSku={}" + goodsSku.toString());
        if (!CollectionUtils.isEmpty(tagPrintRuleInfoDtos)) {
            for (TagPrintRuleInfoDto tagPrintRuleInfoDto : tagPrintRuleInfoDtos) {
                // Templates are reloaded for every rule, and each template's stored SKUs are cut
                // down to the requested ones, in the request's order.
                List<Long> templateIds = tagPrintRuleTemplateMapper.selectTemplateIdsByRuleId(tagPrintRuleInfoDto.getViewId());
                List<TemplateDto> templateDtos =  templateMapper.selectTemplateListById(templateIds);
                for (TemplateDto templateDto : templateDtos) {
                    //获取商品信息
                    List<String> goods = templateGoodsMapper.selectGoodsByTemplateId(templateDto.getViewId());
                    //计算交集
                    List<String> resultGoods = intersectionForList(goods,goodsSku);
                    // The list is set even when empty, so a template with no matching SKU still
                    // appears, with no SKUs and no element details.
                    templateDto.setGoodsSkuList(resultGoods);
                    //获取模板信息
                    if(!CollectionUtils.isEmpty(resultGoods)){
                        //查询模板下元素id
                        List<Long> elementIds = elementTemplateMapper.selectElementByTemplateId(templateDto.getViewId());
                        List<ElementDto> elementDtos = new ArrayList<>();
                        for (Long elementId : elementIds) {
                            elementDtos.addAll(elementMapper.selectElementInfoByViewId(elementId));
                        }
                        templateDto.setElementDtos(elementDtos);
                    }

                }
                // Every template of the rule is attached, including ones whose SKU list came out
                // empty.
                tagPrintRuleInfoDto.getTemplateSizeDto().setTemplateDtos(templateDtos);
            }
        }
        long endTime = System.currentTimeMillis(); //获取结束时间
        // Elapsed time is in milliseconds and covers only the path that had SKUs.
        log.info("标签打印收银端接口执行时长：{}" + (endTime - startTime));
        return tagPrintRuleInfoDtos;
    }

    @Override
    public void relationTagPprintTemplate(List<String> goodsSku) {
        log.info("商品库新增商品同步接口：{} goodsSku={}"+goodsSku);
        if(!CollectionUtils.isEmpty(goodsSku)){
            //查询是所有关联了不限商品的模板
            List<Long> templateIds = tagPrintRuleTemplateMapper.selectTemplateRelationAllGoods();
            if(!CollectionUtils.isEmpty(templateIds)){
                //增加模板关联商品
                List<TemplateGoodsDto> templateGoodsDtos = new ArrayList<>();
                // Builds one link row per template and SKU pair; e.g. 2 templates and 3 SKUs give
                // 6 rows with status 1, saved in one batch. Existing links are not checked, so
                // repeated calls repeat rows.
                for (Long templateId : templateIds) {
                    for (String s : goodsSku) {
                        TemplateGoodsDto templateGoodsDto = new TemplateGoodsDto();
                        templateGoodsDto.setSkuId(s);
                        templateGoodsDto.setTemplateId(templateId);
                        templateGoodsDto.setStatus(1);
                        templateGoodsDtos.add(templateGoodsDto);
                    }
                }
                templateGoodsMapper.batchSave(templateGoodsDtos);
            }
        }
    }

    // 求两个list集合的交集，结果按orderGoods的顺序返回
    public List<String> intersectionForList(List<String> ruleGoods, List<String> orderGoods) {
        long startTime = System.currentTimeMillis();  //获取开始时间
        List<String> resultList = new ArrayList<>();
        // The map turns the membership test into a hash lookup, so the cost grows with the sum of
        // the list sizes rather than their product.
        Map<String, String> map = new HashMap<>();
        // Each key is the string form of a SKU. A null SKU becomes key "null" with a null value
        // and can never match, because null lookups are skipped below.
        ruleGoods.forEach(ruleGood -> map.put(ruleGood + "", ruleGood));
        // Output follows orderGoods and keeps its repeats; e.g. rule goods [a,b,c] and order goods
        // [c,x,a,c] give [c,a,c].
        orderGoods.forEach(orderGood -> {
            String matchedGood = map.get(orderGood + "");
            if (matchedGood != null) {
                resultList.add(matchedGood);
            }
        });
        long endTime = System.currentTimeMillis(); //获取结束时间
        log.info("intersectionForList："+(endTime - startTime));
        return resultList;
    }

    /**
     * Flattens the DTO into one goods link per template and SKU, using the template's view id as
     * templateId and status 1. Every template must carry a non-null SKU list.
     */
    private List<TemplateGoodsDto> ruleGoods(TagPrintRuleDto tagPrintRuleDto) {
        List<TemplateGoodsDto> ruleGoodsList = new ArrayList<>();
        for (TemplateDto templateDto : tagPrintRuleDto.getTemplateDtos()) {
            for (String s : templateDto.getGoodsSkuList()) {
                TemplateGoodsDto templateGoodsDto = new TemplateGoodsDto();
                templateGoodsDto.setTemplateId(templateDto.getViewId());
                templateGoodsDto.setSkuId(s);
                templateGoodsDto.setStatus(1);
                ruleGoodsList.add(templateGoodsDto);
            }
        }
        return ruleGoodsList;
    }

    /**
     * Emits one link per template in the DTO, carrying the template's goods type and the rule's
     * view id. That view id must already be set, as save does before calling here.
     */
    private List<TagPrintRuleTemplateDto> ruleTemplate(TagPrintRuleDto tagPrintRuleDto) {
        List<TagPrintRuleTemplateDto> tagPrintRuleTemplateDtos = new ArrayList<>();
        List<TemplateDto> templateDtos = tagPrintRuleDto.getTemplateDtos();
        for (TemplateDto templateDto : templateDtos) {
            TagPrintRuleTemplateDto tagPrintRuleTemplateDto = new TagPrintRuleTemplateDto();
            tagPrintRuleTemplateDto.setGoodsType(templateDto.getGoodsType());
            tagPrintRuleTemplateDto.setTemplateId(templateDto.getViewId());
            tagPrintRuleTemplateDto.setRuleId(tagPrintRuleDto.getViewId());
            tagPrintRuleTemplateDto.setStatus(1);
            tagPrintRuleTemplateDtos.add(tagPrintRuleTemplateDto);
        }
        return tagPrintRuleTemplateDtos;
    }
}
