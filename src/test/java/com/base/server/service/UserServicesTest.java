/*
 * Spring Boot integration tests for the user, member, user-channel, user-info, user-config and
 * member-data services. Each service is reached through a remote reference from
 * DubboCaller.reference, and results are checked through the service and, where needed, by reading
 * tables directly with JdbcTemplate. Every test draws a fresh tenant id from DubboCaller.newId, so
 * totals such as "2 users" count only the rows that test wrote. The static builders fill just the
 * fields each call needs.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.common.constants.Page;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDataInfoDto;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.dto.base.BaseUserConfigDto;
import com.base.server.common.dto.base.BaseUserInfoDto;
import com.base.server.common.model.user.MUserDataInfo;
import com.base.server.common.model.user.User;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.model.user.UserInfoVo;
import com.base.server.common.service.base.BaseUserConfigService;
import com.base.server.common.service.base.BaseUserInfoService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.service.user.BaseUserService;
import com.base.server.common.service.user.MUserDataInfoService;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class UserServicesTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Resolves the remote proxy for the given service interface from the running application
     * context; each test calls it once at its start.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Minimal user row: every user built here has type 1, and channelId is an int, unlike the Long
     * used for members.
     */
    private static User user(long tenantId, String name, String phone, int channelId) {
        User user = new User();
        user.setTenantId(tenantId);
        user.setUserName(name);
        user.setPhone(phone);
        user.setChannelId(channelId);
        user.setType(1);
        return user;
    }

    /**
     * Name and nickName get the same value, and channelId may be null because it is boxed.
     */
    private static MUserDto member(long tenantId, String name, String phone, Long channelId) {
        MUserDto dto = new MUserDto();
        dto.setTenantId(tenantId);
        dto.setName(name);
        dto.setNickName(name);
        dto.setPhone(phone);
        dto.setChannelId(channelId);
        return dto;
    }

    @Test
    void usersSaveLookUpPageCountAndDelete() {
        BaseUserService users = service(BaseUserService.class);
        long tenantId = DubboCaller.newId();
        // The two users sit on different channels (18 and 1), so the later channel and name
        // filters can tell them apart.
        User first = users.saveUser(user(tenantId, "张三", "13800000001", 18), tenantId);
        User second = users.saveUser(user(tenantId, "李四", "13800000002", 1), tenantId);
        assertNotNull(first.getViewId());
        assertEquals("李四", users.getUserById(second.getId()).getUserName());
        assertEquals(first.getId(), users.getUserByViewId(Long.valueOf(first.getViewId())).getId());
        assertEquals(second.getId(), users.getUserByPhoneAndTenantIdAndChannelId("13800000002", tenantId, 1).getId());

        // Same tenant, phone and channel as the first user, so saveUser updates that row instead
        // of inserting. The viewId "42" set below is not kept: the asserts expect the original
        // viewId and the new name.
        User again = user(tenantId, "张三丰", "13800000001", 18);
        again.setViewId("42");
        User updated = users.saveUser(again, tenantId);
        assertEquals(first.getId(), updated.getId());
        assertEquals(first.getViewId(), updated.getViewId());
        // Reads the table directly so the rename is confirmed in storage, not just in the returned
        // object.
        assertEquals("张三丰", jdbc.queryForObject("select user_name from user where id = ?", String.class, first.getId()));

        // Page index 1 with size 1 over 2 users gives total 2 and 2 pages. The second-saved user
        // is expected first, with the channel label that belongs to channel 1.
        Page<UserInfoVo> page = users.getUserInfoPage(tenantId, null, 1, 1, null, null);
        assertEquals(2L, page.getTotal());
        assertEquals(2, page.getPages());
        assertEquals(second.getId(), page.getList().get(0).getId());
        assertEquals("美团外卖", page.getList().get(0).getChannel());
        // Channel 18 plus the name fragment matches only the renamed first user.
        assertEquals(1, users.getUserInfoPage(tenantId, 18, 1, 10, "张三", null).getList().size());
        // The phone fragment "1380000000" is a prefix of both phones, so both users are counted.
        PageResult all = users.getUserAll(tenantId, "1380000000", 1, 10);
        assertEquals(2L, all.getTotal());
        assertEquals(2L, users.getUserNum(tenantId, 1, null));
        // getCount takes the user ids as one comma-separated string.
        assertEquals(2, users.getCount(first.getId() + "," + second.getId(), null, null));

        // Deletion is soft: the row stays with status -1, drops out of the tenant list, and no
        // longer matches a lookup for status 1.
        assertEquals(1, users.deleteUser(first.getId()));
        assertEquals(-1, users.getUserById(first.getId()).getStatus());
        assertEquals(1, users.getByTenantId(tenantId).size());
        assertNull(users.getUserByIdAndStatus(first.getId(), 1));
    }

    @Test
    void userRulesPlaceholderPhoneFiltersAndEmptyArguments() {
        BaseUserService users = service(BaseUserService.class);
        long tenantId = DubboCaller.newId();
        // Unlike the update at the real phone above, a second save with the placeholder phone
        // returns the same row but keeps the first name.
        User placeholder = users.saveUser(user(tenantId, "占位", "xxxxxxxxxxx", 18), tenantId);
        User renamed = users.saveUser(user(tenantId, "改名", "xxxxxxxxxxx", 18), tenantId);
        assertEquals(placeholder.getId(), renamed.getId());
        assertEquals("占位", renamed.getUserName());

        User inserted = users.getInsertedUser(user(tenantId, "王五", "13900000003", 1));
        assertEquals("王五", inserted.getUserName());
        users.saveUser(user(tenantId, "赵六", "13900000004", 2), tenantId);
        // Phones and channel ids are passed in different forms, a list and a comma-separated
        // string. The user on channel 2 is outside "1,18", so only the inserted user comes back.
        List<UserInfoVo> byPhones = users.getByTenantIdAndUserPhonesAndChannelIds(tenantId,
                Arrays.asList("13900000003", "13900000004"), "1,18");
        assertEquals(1, byPhones.size());
        assertEquals(inserted.getId(), byPhones.get(0).getId());
        // An empty phone list, or an empty channel string on the next line, yields an empty list.
        assertTrue(users.getByTenantIdAndUserPhonesAndChannelIds(tenantId, new ArrayList<>(), "1").isEmpty());
        assertTrue(users.getByTenantIdAndUserPhonesAndChannelIds(tenantId, Arrays.asList("13900000003"), "").isEmpty());
        // "0003" is a fragment of one phone only, so only that user's id comes back.
        assertEquals(Arrays.asList(inserted.getId()), users.getByUserPhoneAndTenantId("0003", tenantId));
        // The cast to Integer picks the three-argument overload of getUserAll. The fragment
        // matches both 1390... phones.
        assertEquals(2, users.getUserAll(tenantId, "1390000000", (Integer) null).size());
        assertEquals(1, users.getUserAll(tenantId, null, 2).size());
        // The tenant holds 3 users (placeholder, inserted, channel 2), so a second page of size 2
        // holds 1.
        assertEquals(1, users.getPageByTenantId(tenantId, 2, 2).size());
        // The negated tenant id owns no rows, so the viewId lookup finds nothing.
        assertNull(users.getByViewIdAndTenantId(inserted.getViewId(), -tenantId));
    }

    @Test
    void membersInsertReuseSourceListsAndDataInfo() {
        BaseMUserService members = service(BaseMUserService.class);
        long tenantId = DubboCaller.newId();
        MUserVo first = members.insertUser(member(tenantId, "会员甲", "13700000001", 1L));
        MUserVo second = members.insertUser(member(tenantId, "会员乙", "13700000002", 18L));
        // The user code is tenantId plus channelId, written as a decimal number, followed by a
        // 9-digit counter. For example, tenant 1000 on channel 1 gives "1001000000000", and the
        // next member, on channel 18, gives "1018000000001". The counter advances across channels
        // within the tenant.
        assertEquals("" + (tenantId + 1) + "000000000", first.getUserCode());
        assertEquals("" + (tenantId + 18) + "000000001", second.getUserCode());
        // Inserting a member also writes exactly one active base_user_info row for it.
        assertEquals(1, jdbc.queryForObject("select count(*) from base_user_info where user_id = ? and status = 1", Integer.class, first.getId()));

        // Same tenant, phone and channel reuses the existing member id.
        MUserVo reused = members.insertUser(member(tenantId, "会员甲", "13700000001", 1L));
        assertEquals(first.getId(), reused.getId());
        // When an id is given, that member is returned even though the phone differs, and no third
        // member is created.
        MUserDto byId = member(tenantId, "会员甲", "13700000009", 1L);
        byId.setId(first.getId());
        assertEquals(first.getId(), members.insertUser(byId).getId());
        assertEquals(2, members.getByTenantId(tenantId).size());

        MUserDto source = member(tenantId, null, null, 1L);
        source.setId(first.getId());
        source.setShopId(55L);
        source.setPoiId(66L);
        // With a shop id, updataSource returns the source carrying that shop.
        assertEquals(55L, members.updataSource(source).getShopId());
        source.setShopId(null);
        // Without a shop id the returned object has no id. The active info row still holds poi 66
        // afterwards.
        assertNull(members.updataSource(source).getId());
        assertEquals(66L, jdbc.queryForObject("select poi_id from base_user_info where user_id = ? and status = 1", Long.class, first.getId()));

        UserSearchDto search = new UserSearchDto();
        search.setTenantId(tenantId);
        search.setPageIndex(1);
        search.setPageSize(1);
        // Page size 1 over 2 members gives total 2 with one row on the page.
        PageResult page = members.getUserAll(search);
        assertEquals(2L, page.getTotal());
        assertEquals(1, page.getList().size());
        search.setSearchParam("乙");
        // A null page index still returns results, and the name fragment selects only the second
        // member.
        search.setPageIndex(null);
        assertEquals(second.getId(), ((MUserVo) members.getUserAll(search).getList().get(0)).getId());
        search.setSearchParam("无此人");
        assertEquals(0L, members.getUserAll(search).getTotal());

        assertEquals(Arrays.asList(second.getId()), members.getByUserPhoneAndTenantId("0002", tenantId));
        assertEquals(Arrays.asList(first.getId()), members.getByUserNameAndTenantId("甲", tenantId));
        // Channel "18" restricts the two phones to the member inserted on that channel.
        assertEquals(1, members.getByTenantIdAndUserPhonesAndChannelIds(tenantId, Arrays.asList("13700000001", "13700000002"), "18").size());
        // A blank id string counts nothing.
        assertEquals(0, members.getCount(" ", null, null));
        // The start-time string "2000-01-01 00:00:00" excludes neither member.
        assertEquals(2, members.getCount(first.getId() + "," + second.getId(), "2000-01-01 00:00:00", null));
        // java.sql.Date.toString yields today's date as yyyy-MM-dd, and both members created today
        // count as total and new.
        MUserDataVo data = members.userDataInfo(tenantId, null, new java.sql.Date(System.currentTimeMillis()).toString());
        assertEquals(2L, data.getTotalUserNum());
        assertEquals(2L, data.getNewUserNum());
        // After deleteUser is called with -1, the active count drops to 1 and the phone lookup
        // returns null.
        assertEquals(1, members.deleteUser(second.getId(), -1));
        assertEquals(1L, members.getUserNum(tenantId, 1, null));
        assertNull(members.getUserByPhoneAndTenantId("13700000002", tenantId, null));
    }

    @Test
    void userChannelsBindOfflineChannelFirstThenOwnChannel() {
        BaseUserChannelService channels = service(BaseUserChannelService.class);
        long tenantId = DubboCaller.newId();
        long userId = DubboCaller.newId();
        MUserDto dto = member(tenantId, "渠道会员", "13600000001", 5L);
        dto.setId(userId);
        dto.setOpenId("open-" + userId);
        dto.setAppId("app-1");
        // Binding a user on channel 5 creates two channel rows, channel 18 first and then 5, in
        // the asserted order.
        channels.selectByUserIdAndChannelId(dto);
        assertEquals(Arrays.asList(18L, 5L), channels.selectByUserId(userId).stream().map(UserChannel::getChannelId).toList());

        // Repeating the same binding adds no rows.
        channels.selectByUserIdAndChannelId(dto);
        assertEquals(2, channels.selectByUserId(userId).size());
        dto.setOpenId("open2-" + userId);
        // A new openId on channel 5 updates that row in place: the viewId stays that of the
        // existing row, and openId lookup finds it.
        UserChannel updated = channels.selectByUserIdAndChannelId(dto);
        assertEquals("open2-" + userId, updated.getOpenId());
        assertEquals(channels.selectByUserIdAndChannelId(userId, 5L).getViewId(), updated.getViewId());
        assertEquals(5L, channels.selectByOpenId("open2-" + userId, tenantId).getChannelId());
        // The channel 18 row keeps the first openId.
        assertEquals("open-" + userId, channels.selectByUserIdAndChannelId(userId, 18L).getOpenId());

        // Binding directly on channel 18 leaves its stored openId unchanged, so "ignored" never
        // lands.
        dto.setChannelId(18L);
        dto.setOpenId("ignored");
        channels.selectByUserIdAndChannelId(dto);
        assertEquals("open-" + userId, channels.selectByUserIdAndChannelId(userId, 18L).getOpenId());
        assertEquals(1, channels.selectByUserIdListAndChannelId(Arrays.asList(userId), 5L).size());
        assertEquals(1, channels.selectByPhoneListAndChannelId(Arrays.asList("13600000001"), 5L, tenantId).size());
        // No row exists for another appId, so the lookup returns null.
        assertNull(channels.selectByUserIdAndAppId(userId, "app-2"));
        // An empty id list returns an empty result.
        assertTrue(channels.selectByUserIdList(new ArrayList<>()).isEmpty());
    }

    @Test
    void userInfoKeepsHistoryAndTakesChannelFromShop() {
        BaseUserInfoService infos = service(BaseUserInfoService.class);
        long tenantId = DubboCaller.newId();
        long shopId = DubboCaller.newId();
        // The shop is stored on channel 18, so an info saved with this shop but no channel takes
        // 18.
        jdbc.update("insert into shop(id,view_id,name,tenant_id,channel_id,status) values(?,?,?,?,18,1)", shopId, shopId, "资料店", tenantId);
        String userId = String.valueOf(DubboCaller.newId());
        BaseUserInfoDto info = new BaseUserInfoDto();
        info.setUserId(userId);
        info.setTenantId(tenantId);
        info.setNickName("旧名");
        info.setShopId(shopId);
        infos.saveOrEdit(info);
        info.setNickName("新名");
        // The second save carries channel 1, which wins over the shop's channel in the current
        // record.
        info.setChannelId(1L);
        infos.saveOrEdit(info);

        BaseUserInfoDto detail = infos.detail(userId, tenantId);
        assertEquals("新名", detail.getNickName());
        assertEquals(1L, detail.getChannelId());
        // Both saves are kept: the current one plus one history row with status 0.
        Map<String, Object> history = infos.historicalSource(userId, 1, 10, null, null);
        assertEquals(2L, history.get("total"));
        // The superseded row shows that the channel came from the shop when none was given.
        assertEquals(18L, jdbc.queryForObject("select channel_id from base_user_info where user_id = ? and status = 0", Long.class, userId));
        infos.updateStatusByUserId(userId, tenantId);
        // After the status update, detail returns an object with no userId instead of null.
        assertNull(infos.detail(userId, tenantId).getUserId());
    }

    @Test
    void userConfigDefaultsThenSavedSetReplacesOldOne() {
        BaseUserConfigService configs = service(BaseUserConfigService.class);
        long tenantId = DubboCaller.newId();
        // A tenant with no saved config gets 13 default entries; the third is the phone entry,
        // marked required.
        List<BaseUserConfigDto> defaults = configs.detail(tenantId);
        assertEquals(13, defaults.size());
        assertEquals("手机号", defaults.get(2).getName());
        assertEquals(1, defaults.get(2).getRequired());

        BaseUserConfigDto name = new BaseUserConfigDto();
        name.setTenantId(tenantId);
        name.setName("姓名");
        name.setRequired(1);
        name.setModified(0);
        name.setState(1);
        BaseUserConfigDto phone = new BaseUserConfigDto();
        phone.setTenantId(tenantId);
        phone.setName("手机号");
        // Saving a set replaces what detail returns. The table keeps earlier rows, so the second
        // save leaves 2 + 1 = 3 rows while detail shows only the latest one.
        configs.saveOrEdit(Arrays.asList(name, phone));
        assertEquals(2, configs.detail(tenantId).size());
        configs.saveOrEdit(Arrays.asList(name));
        assertEquals(Arrays.asList("姓名"), configs.detail(tenantId).stream().map(BaseUserConfigDto::getName).toList());
        assertEquals(3, jdbc.queryForObject("select count(*) from base_user_config where tenant_id = ?", Integer.class, tenantId));
    }

    @Test
    void memberDataInfoSavedAndReadByTenantAndPoi() {
        MUserDataInfoService dataInfos = service(MUserDataInfoService.class);
        long tenantId = DubboCaller.newId();
        MUserDataInfo first = new MUserDataInfo();
        first.setTenantId(tenantId);
        first.setPoiId(1L);
        first.setTotalUserNum(10L);
        MUserDataInfo second = new MUserDataInfo();
        second.setTenantId(tenantId);
        second.setPoiId(2L);
        second.setTotalUserNum(20L);
        second.setNewUserNum(2L);
        // insertSelective and insert each report one row written.
        assertEquals(1, dataInfos.insertSelective(first));
        assertEquals(1, dataInfos.insert(second));

        Long id = dataInfos.selectByTenantIdAndPoiId(tenantId, 1L).getId();
        MUserDataInfo change = new MUserDataInfo();
        change.setId(id);
        change.setNewUserNum(3L);
        // A selective update that sets only newUserNum leaves totalUserNum at 10.
        assertEquals(1, dataInfos.updateByPrimaryKeySelective(change));
        assertEquals(10L, dataInfos.selectByPrimaryKey(id).getTotalUserNum());
        assertEquals(3L, dataInfos.selectByPrimaryKey(id).getNewUserNum());
        MUserDataInfoDto filter = new MUserDataInfoDto();
        filter.setTenantId(tenantId);
        // A filter with only the tenant set matches both poi rows.
        assertEquals(2, dataInfos.selectListByTenantIdAndPoiId(filter).size());
        assertEquals(1, dataInfos.deleteByPrimaryKey(id));
        // Deleting by primary key removes only the poi 1 row.
        assertNull(dataInfos.selectByTenantIdAndPoiId(tenantId, 1L));
        assertNotNull(dataInfos.selectByTenantIdAndPoiId(tenantId, 2L));
    }
}
