/*
 * Saves, updates and lists sites (POI entities) for a Dubbo service. Saving builds a
 * business-hours text from the start and end times, inserts the entity, and then attaches tag and
 * activity ids through the tag and activity services using the entity's id. Updating writes the
 * entity and then the same two lists, without building the hours text. Listing pages the mapper
 * query, then adds to each row a level from its star value, its activities, its tags and its
 * distance from the caller's coordinates, and can sort the page by that distance.
 */
package com.base.server.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.PoiDto;
import com.base.server.common.dto.PoiListDto;
import com.base.server.common.enums.ErrorCodeEnum;
import com.base.server.common.exception.ExceptionCast;
import com.base.server.common.model.PoiEntity;
import com.base.server.common.service.YueShiSanPoiService;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.utils.TeaHouseLevelUtil;
import com.base.server.common.vo.PoiOutputVo;
import com.base.server.common.vo.PoiVo;
import com.base.server.dao.mapper.YueShiSanPoiMapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.beans.factory.annotation.Autowired;

/**
* @Description: 场地设置dubbo接口
*/
@DubboService
public class YueShiSanPoiServiceImpl implements YueShiSanPoiService {

    @Autowired
    private YueShiSanPoiMapper yueShiSanPoiMapper;

    @Autowired
    private PoiTagServiceImpl poiTagService;

    @Autowired
    private PoiActivityServiceImpl poiActivityService;

    /**
     * dubbo服务:保存poi信息
     * @param poiDto
     */
    @Override
    public void savePoiInfo(PoiDto poiDto) {
            PoiEntity poiEntity = poiDto.getPoiEntity();
            if(null == poiEntity) {
                // The return after the cast means no insert is attempted for a missing entity.
                ExceptionCast.cast(ErrorCodeEnum.PARAM_ERROR);
                return;
            }

            // Example: 00:00 and 24:00 give the all-day text; 09:00 and 18:00 give "09:00-18:00";
            // a missing time becomes "null" inside the text through string concatenation.
            if("00:00".equals(poiEntity.getStartTime()) && "24:00".equals(poiEntity.getEndTime())) {
                poiEntity.setBusinessHours("全天营业");
            }else {
                poiEntity.setBusinessHours(poiEntity.getStartTime() + "-" + poiEntity.getEndTime());
            }

            // The tag and activity saves below use poiEntity.getId() after this insert, so they
            // depend on the insert filling in the generated id.
            int rows = yueShiSanPoiMapper.insertSelective(poiEntity);

            if(rows > 0) {
                // A null id list leaves tags alone, while an empty list is still passed on to the
                // tag service.
                if(poiDto.getTagIds() != null) {
                    poiTagService.savePoiTagInfo(poiEntity.getId(),poiDto.getTagIds());
                }

                if(poiDto.getActivityIds() != null) {
                    poiActivityService.savePoiActivityInfo(poiEntity.getId(),poiDto.getActivityIds());
                }
            }else {
                ExceptionCast.cast(ErrorCodeEnum.OTHERS_ERROR);
            }
    }

    /**
     * dubbo服务:更新poi信息
     * @param poiDto
     */
    @Override
    public void updatePoiInfo(PoiDto poiDto) {
            PoiEntity poiEntity = poiDto.getPoiEntity();
            if(poiEntity == null) {
                ExceptionCast.cast(ErrorCodeEnum.PARAM_ERROR);
                return;
            }
            // Unlike save, no business-hours text is derived here; whatever the entity carries is
            // written.
            int rows = yueShiSanPoiMapper.updateByPrimaryKeySelective(poiEntity);
            if(rows > 0) {
                if(poiDto.getTagIds() != null) {
                    // Null lists skip these updates, the same rule as in save.
                    poiTagService.updatePoiActivityInfo(poiEntity.getId(),poiDto.getTagIds());
                }
                if(poiDto.getActivityIds() != null) {
                    poiActivityService.updatePoiActivityInfo(poiEntity.getId(),poiDto.getActivityIds());
                }
            }else {
                ExceptionCast.cast(ErrorCodeEnum.OTHERS_ERROR);
            }
    }

    @Override
    public PageResult getCityPoiList(PoiListDto poiListDto) {

        // 分页查询设置
        if(poiListDto.getPageNum() == null || poiListDto.getPageSize() == null){
            // If either value is missing, both are reset, so a page number given without a size
            // becomes page 1 of 20.
            poiListDto.setPageNum(1);
            poiListDto.setPageSize(20);
        }

        // The page handle is kept because the rows are rewrapped into PoiOutputVo objects, and the
        // total and page counts are read from it.
        Page page = PageHelper.startPage(poiListDto.getPageNum(),poiListDto.getPageSize());

        List<PoiVo> poiList = yueShiSanPoiMapper.getPoiList(poiListDto);

        List<PoiOutputVo> poiOutputVoList = new ArrayList<>();

        // 查询额外信息：标签，活动，茶馆等级
        for(PoiVo poivo : poiList){
            PoiOutputVo poiOutputVo = new PoiOutputVo();

            // 添加茶馆等级
            poivo.setLevel(TeaHouseLevelUtil.getTeaHouseLevel(poivo.getStar()));

            poiOutputVo.setPoiVo(poivo);

            // 添加活动信息
            poiOutputVo.setActivity(poiActivityService.getActivityByPoiId(poivo.getId()));

            // 添加标签信息
            poiOutputVo.setTag(poiTagService.getTagByPoiId(poivo.getId()));

            // 计算距离
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(poivo.getLat()), Double.parseDouble(poivo.getLon()));
            // The site's stored latitude and longitude are strings parsed to doubles, while the
            // caller's coordinates are used directly; the distance runs from the caller to the
            // site.
            GlobalCoordinates gpsFrom = new GlobalCoordinates(poiListDto.getLat(), poiListDto.getLon());
            poiOutputVo.setDistance(LbsUtil.calculateDistance(gpsFrom, gpsTo));

            poiOutputVoList.add(poiOutputVo);
        }

        // 排序以距离展示
        if(poiListDto.getSort().equals(2)){
            // This sort only reorders the current page. Distance differences are scaled by 100 and
            // truncated to int, so sites whose distances differ by less than 0.01 compare equal
            // and keep their query order.
            poiOutputVoList.sort((a, b) -> (int) (a.getDistance() * 100.0 - b.getDistance() * 100.0));
        }

        // The list is the enriched page, while the page number, size, total and page count come
        // from the page handle.
        return new PageResult(poiOutputVoList, page.getPageNum(), page.getPageSize(), page.getTotal(), page.getPages());
    }
}
