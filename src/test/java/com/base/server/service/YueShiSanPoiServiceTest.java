/*
 * Spring Boot integration tests that call the venue, tag-link and activity-link services through
 * DubboCaller references and check what they wrote by querying the database directly with
 * JdbcTemplate. The row helper inserts a tag or activity row for links to point at, venue builds
 * the save request, and ids turns results into id lists so that assertions also check order.
 * Tenant and poi ids come fresh from DubboCaller.newId, and every query filters on them, so rows
 * left by other runs don't change the counts.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.PoiDto;
import com.base.server.common.dto.PoiListDto;
import com.base.server.common.model.PoiEntity;
import com.base.server.common.service.PoiActivityService;
import com.base.server.common.service.PoiTagService;
import com.base.server.common.service.YueShiSanPoiService;
import com.base.server.common.vo.ActivityVo;
import com.base.server.common.vo.PoiOutputVo;
import com.base.server.common.vo.TagVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class YueShiSanPoiServiceTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Inserts a row with a fresh id and the name table+id, and returns the id. The table name is
     * concatenated into the SQL, and the callers pass only "tag" or "activity".
     */
    private long row(String table) {
        long id = DubboCaller.newId();
        jdbc.update("insert into " + table + "(id,name) values(?,?)", id, table + id);
        return id;
    }

    /**
     * Longitude is fixed at 120.0, so distance from the query point (30.0, 120.0) depends only on
     * latitude. Start and end become the stored business hours, and star may be null.
     */
    private static PoiDto venue(long tenantId, int cityId, String name, String lat, String start, String end, Integer star) {
        PoiEntity poi = new PoiEntity();
        poi.setTenantId(tenantId);
        poi.setCityId(cityId);
        poi.setName(name);
        poi.setLat(lat);
        poi.setLon("120.0");
        poi.setStatus(1);
        poi.setStartTime(start);
        poi.setEndTime(end);
        poi.setStar(star);
        PoiDto dto = new PoiDto();
        dto.setPoiEntity(poi);
        return dto;
    }

    /**
     * Keeps the service's order, so comparing against a sorted list checks the ordering as well as
     * the contents.
     */
    private static <T> List<Long> ids(List<T> items, Function<T, Long> id) {
        return items.stream().map(id).collect(Collectors.toList());
    }

    @Test
    void venuesAreSavedUpdatedAndListedByDistance() {
        YueShiSanPoiService venues = DubboCaller.reference(context, YueShiSanPoiService.class);
        long tenantId = DubboCaller.newId();
        long t1 = row("tag"), t2 = row("tag"), a1 = row("activity");
        // Latitude 30.2 is about 22 km from the query point, versus about 1.1 km for 30.01. The
        // venue in city 8 must not appear in the city-7 list.
        PoiDto far = venue(tenantId, 7, "远", "30.2", "00:00", "24:00", 5);
        far.setTagIds(Arrays.asList(t1, t2));
        far.setActivityIds(Arrays.asList(a1));
        venues.savePoiInfo(far);
        venues.savePoiInfo(venue(tenantId, 7, "近", "30.01", "09:00", "18:00", null));
        venues.savePoiInfo(venue(tenantId, 8, "别城", "30.0", "09:00", "18:00", 1));
        // 00:00 to 24:00 is stored as the all-day text, and other ranges are stored as start-end,
        // concatenated in id order.
        assertEquals("全天营业,09:00-18:00,09:00-18:00", jdbc.queryForObject("select group_concat(business_hours order by id) from poi where tenant_id = ?", String.class, tenantId));
        long farId = jdbc.queryForObject("select id from poi where tenant_id = ? and name = '远'", Long.class, tenantId);

        PoiListDto query = new PoiListDto();
        query.setTenantId(tenantId);
        query.setCityId(7);
        query.setLat(30.0);
        query.setLon(120.0);
        // With sort 2 the nearer venue comes first. With sort 1, checked below, 远 comes first.
        query.setSort(2);
        PageResult<PoiOutputVo> page = venues.getCityPoiList(query);
        assertEquals(2L, page.getTotal());
        // The query sets no page size, so 20 is the service's default.
        assertEquals(20, page.getPageSize());
        PoiOutputVo near = page.getList().get(0), first = page.getList().get(1);
        assertEquals("近", near.getPoiVo().getName());
        // The level is derived from star: null gives 暂无等级 and 5 gives 五星茶馆.
        assertEquals("暂无等级", near.getPoiVo().getLevel());
        // 0.01 degrees of latitude is about 1112 m, which is inside 1000 to 1200.
        assertTrue(near.getDistance() > 1000 && near.getDistance() < 1200);
        assertEquals("五星茶馆", first.getPoiVo().getLevel());
        // Linked tags come back sorted by id ascending, whatever order tagIds had.
        assertEquals(Arrays.asList(Math.min(t1, t2), Math.max(t1, t2)), ids(first.getTag(), TagVo::getId));
        assertEquals(Arrays.asList(a1), ids(first.getActivity(), ActivityVo::getId));
        query.setSort(1);
        assertEquals("远", ((PoiOutputVo) venues.getCityPoiList(query).getList().get(0)).getPoiVo().getName());

        // The update carries only id, name and one tag id. Tags are replaced by [t2], while
        // activityIds stays null and the activity link survives.
        PoiDto update = new PoiDto();
        update.setPoiEntity(new PoiEntity());
        update.getPoiEntity().setId(farId);
        update.getPoiEntity().setName("远馆");
        update.setTagIds(Arrays.asList(t2));
        venues.updatePoiInfo(update);
        assertEquals("远馆", jdbc.queryForObject("select name from poi where id = ?", String.class, farId));
        assertEquals(1, jdbc.queryForObject("select count(*) from poi_tag where poi_id = ?", Integer.class, farId));
        assertEquals(1, jdbc.queryForObject("select count(*) from poi_activity where poi_id = ?", Integer.class, farId));

        // a missing venue is a parameter error; an unknown id updates nothing and keeps the links
        assertTrue(assertThrows(RuntimeException.class, () -> venues.savePoiInfo(new PoiDto())).getMessage().contains("400"));
        // The negated id matches no saved venue. The empty tag list would have cleared the links
        // if the update had reached them.
        update.getPoiEntity().setId(-farId);
        update.setTagIds(new ArrayList<>());
        assertTrue(assertThrows(RuntimeException.class, () -> venues.updatePoiInfo(update)).getMessage().contains("500"));
        assertEquals(1, jdbc.queryForObject("select count(*) from poi_tag where poi_id = ?", Integer.class, farId));
    }

    @Test
    void activityAndTagLinksAreReplacedAndDeleted() {
        PoiActivityService activities = DubboCaller.reference(context, PoiActivityService.class);
        PoiTagService tags = DubboCaller.reference(context, PoiTagService.class);
        // No poi rows are needed for these ids. other shares a1 to show that deletion is scoped to
        // poiId.
        long poiId = DubboCaller.newId(), other = DubboCaller.newId();
        long a1 = row("activity"), a2 = row("activity"), t1 = row("tag"), t2 = row("tag");
        activities.savePoiActivityInfo(poiId, Arrays.asList(a1, a2));
        activities.savePoiActivityInfo(other, Arrays.asList(a1));
        tags.savePoiTagInfo(poiId, Arrays.asList(t1, t2));
        assertEquals(Arrays.asList(Math.min(a1, a2), Math.max(a1, a2)), ids(activities.getActivityByPoiId(poiId), ActivityVo::getId));
        assertEquals(2, tags.getTagByPoiId(poiId).size());

        activities.updatePoiActivityInfo(poiId, Arrays.asList(a2));
        // Despite its name, this method replaces the tag links, and an empty list leaves none.
        tags.updatePoiActivityInfo(poiId, new ArrayList<>());
        assertEquals(Arrays.asList(a2), ids(activities.getActivityByPoiId(poiId), ActivityVo::getId));
        assertTrue(tags.getTagByPoiId(poiId).isEmpty());
        // Removes only poiId's activity links, so other still has a1.
        activities.deletePoiActivityInfo(poiId);
        assertTrue(activities.getActivityByPoiId(poiId).isEmpty());
        assertEquals(Arrays.asList(a1), ids(activities.getActivityByPoiId(other), ActivityVo::getId));
    }
}
