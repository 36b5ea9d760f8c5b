/*
 * Exercises the GoEasy, UMeng, combined message-push and Feishu alarm services, with the GoEasy
 * REST host and UMeng send URLs pointed at HttpStandInServer. Each test takes fresh tenant ids
 * from DubboCaller.newId, pushes, then reads that tenant's goeasy_message rows back through
 * rows(). rows() polls, because messages sent through the queue can be stored after the call
 * returns. The goEasy and umeng helpers build the parameter DTOs. The Feishu test judges results
 * only from captured console output.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.service.feishu.FeishuAlarmService;
import com.base.server.common.service.goEasy.GoEasyService;
import com.base.server.common.service.message.MessagePushService;
import com.base.server.common.service.umeng.UMengMessagePushService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum.ORDER_AUDIT_BH;
import static com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum.ORDER_AUDIT_TG;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class MessagePushTest {

    /**
     * Runs before the Spring context is built, so the properties resolve to the HttpStandInServer
     * port. The suppliers are lambdas, so baseUrl is read only when a property is looked up.
     */
    @DynamicPropertySource
    static void outside(DynamicPropertyRegistry registry) {
        registry.add("goeasy.rest-host", HttpStandInServer::baseUrl);
        registry.add("umeng.android.url", () -> HttpStandInServer.baseUrl() + "/umeng/android/send");
        registry.add("umeng.ios.url", () -> HttpStandInServer.baseUrl() + "/umeng/ios/send");
        // this test's own queue, so that no other running copy of the service takes its messages
        registry.add("AMQ.GO_EASY_PUSH_QUEUE", () -> "base.go.easy.push.queue.test");
        // The exchange and routing key get test names too, alongside the queue, so the queue path
        // these tests use stays separate.
        registry.add("AMQ.GO_EASY_PUSH_EXCHANGE", () -> "base.go.easy.push.exchange.test");
        registry.add("AMQ.GO_EASY_PUSH_ROUTING_KEY", () -> "base.go.easy.push.routing.test");
    }

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every service the tests call is fetched through here, so all of them go through
     * DubboCaller.reference with this test's application context.
     */
    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /**
     * Either argument may be null; the tests pass null ids and shops to check what the services
     * store in their place.
     */
    private static MessagePushOrderInfoDto order(String orderViewId, Long shopId) {
        MessagePushOrderInfoDto order = new MessagePushOrderInfoDto();
        order.setOrderViewId(orderViewId);
        order.setShopId(shopId);
        return order;
    }

    /**
     * Keeps the users in the given order and gives each a notify count of 3. For example, ("a1",
     * "a2") gives the list [a1, a2] and counts {a1=3, a2=3}. A repeated user would appear twice in
     * the list but only once in the map.
     */
    private static GoEasyOrderMessagePushParamDto goEasy(long tenantId, MessagePushOrderInfoDto order, String... users) {
        GoEasyOrderMessagePushParamDto dto = new GoEasyOrderMessagePushParamDto();
        dto.setMessagePushOrderInfoDto(order);
        dto.setTenantId(tenantId);
        dto.setAdminUserViewIds(Arrays.asList(users));
        Map<String, Integer> counts = new HashMap<>();
        Arrays.stream(users).forEach(user -> counts.put(user, 3));
        dto.setNotifyCountMap(counts);
        return dto;
    }

    /** devices "token[,x,os]"; the i-th device's user is 100 + i */
    private static UMengOrderMessagePushParamDto umeng(long tenantId, MessagePushOrderInfoDto order, String... devices) {
        UMengOrderMessagePushParamDto dto = new UMengOrderMessagePushParamDto();
        dto.setMessagePushOrderInfoDto(order);
        dto.setTenantId(tenantId);
        dto.setDeviceToken(Arrays.asList(devices));
        Map<String, Integer> counts = new HashMap<>();
        Map<String, Long> users = new HashMap<>();
        // Device strings are used unchanged as map keys, and each gets a notify count of 2. For
        // ("tokA", "tokB,x,ios", "tokC,y") the users are 100, 101 and 102, which is why the stored
        // channels read umeng_100 to umeng_102. A repeated device string keeps only its last
        // index.
        for (int i = 0; i < devices.length; i++) {
            counts.put(devices[i], 2);
            users.put(devices[i], 100L + i);
        }
        dto.setNotifyCountMap(counts);
        dto.setUserTokenMap(users);
        return dto;
    }

    /** The tenant's messages as channel|errorReason|orderViewId|shopId|platform, once count are stored. */
    private List<String> rows(long tenantId, int count) throws InterruptedException {
        // concat_ws drops NULL arguments, so an empty field between two pipes in an expected
        // string means an empty string was stored. Ordering by channel, then id, puts channel_
        // rows before umeng_ rows in a fixed order.
        String sql = "select concat_ws('|',channel,error_reason,order_view_id,shop_id,message_platform) from goeasy_message"
                + " where tenant_id = ? order by channel, id";
        // Polls up to 100 times at 100 ms each, so about ten seconds, until at least count rows
        // exist. On timeout it returns whatever is stored, and the caller's assertion shows the
        // shortfall.
        for (int i = 0; i < 100 && jdbc.queryForList(sql, String.class, tenantId).size() < count; i++) {
            Thread.sleep(100);
        }
        return jdbc.queryForList(sql, String.class, tenantId);
    }

    /**
     * Each of the four GoEasy entry points gets its own tenant, so their rows never mix and each
     * must store exactly one row per user.
     */
    @Test
    void goEasyPushesDirectlyThroughTheQueueInsertOnlyAndGeneral() throws Exception {
        GoEasyService goEasyService = service(GoEasyService.class);
        long direct = DubboCaller.newId();
        goEasyService.orderPush(ORDER_AUDIT_TG, goEasy(direct, order("A" + direct, 7L), "a1", "a2"));
        assertEquals(Arrays.asList("channel_a1|ok|A" + direct + "|7|goeasy", "channel_a2|ok|A" + direct + "|7|goeasy"), rows(direct, 2));
        // The distinct query returns a single line, which shows both users' rows share the same
        // title, content, type 2, order JSON params, if_read 0 and status 1.
        assertEquals(Arrays.asList("审核通过|您提交的审核已通过|2|{\"orderViewId\":\"A" + direct + "\",\"shopId\":7}|0|1"),
                jdbc.queryForList("select distinct concat_ws('|',title,content,type,params,if_read,status) from goeasy_message"
                        + " where tenant_id = ?", String.class, direct));

        long queued = DubboCaller.newId();
        // This path goes through the queue, so it depends on rows() waiting for the rows to
        // appear.
        goEasyService.orderPushMq(ORDER_AUDIT_BH, goEasy(queued, order("Q" + queued, 8L), "q1", "q2"));
        assertEquals(Arrays.asList("channel_q1|ok|Q" + queued + "|8|goeasy", "channel_q2|ok|Q" + queued + "|8|goeasy"), rows(queued, 2));

        long inserted = DubboCaller.newId();
        // Even without a push, the rows are stored with the reason ok, the same as a delivered
        // message.
        goEasyService.noPushOnlyInsert(ORDER_AUDIT_TG, goEasy(inserted, order("I" + inserted, 9L), "i1", "i2"));
        assertEquals(Arrays.asList("channel_i1|ok|I" + inserted + "|9|goeasy", "channel_i2|ok|I" + inserted + "|9|goeasy"), rows(inserted, 2));

        long general = DubboCaller.newId();
        // The raw params string is stored as given on each user's row. The rows carry no order
        // view id and shop 0, as the expected strings show.
        goEasyService.generalPush(ORDER_AUDIT_TG, "{\"k\":1}", Arrays.asList("g1", "g2"), general);
        assertEquals(Arrays.asList("channel_g1|ok||0|goeasy", "channel_g2|ok||0|goeasy"), rows(general, 2));
        assertEquals(2, jdbc.queryForObject("select count(*) from goeasy_message where tenant_id = ? and params = '{\"k\":1}'",
                Integer.class, general));
    }

    /**
     * All five calls share one tenant, so the single rows() check covers every fallback at once.
     * The channel sort keeps them in order b1 to b5.
     */
    @Test
    void goEasyOrderIdFallsBackToBusinessIdAndFailedPublishesAreStored() throws Exception {
        GoEasyService goEasyService = service(GoEasyService.class);
        long tenant = DubboCaller.newId();
        GoEasyOrderMessagePushParamDto byBusiness = goEasy(tenant, order(null, 5L), "b1");
        // The order has no view id, so the business id must show up in the order_view_id column
        // instead.
        byBusiness.setBusinessId("BUS" + tenant);
        goEasyService.orderPush(ORDER_AUDIT_TG, byBusiness);
        // The same DTO is reused with only the user swapped, so the queued path is checked with
        // the same business-id fallback.
        byBusiness.setAdminUserViewIds(Arrays.asList("b2"));
        goEasyService.orderPushMq(ORDER_AUDIT_TG, byBusiness);
        // neither an order id nor a business id, and no shop
        goEasyService.orderPush(ORDER_AUDIT_TG, goEasy(tenant, order(null, 6L), "b3"));
        goEasyService.noPushOnlyInsert(ORDER_AUDIT_TG, goEasy(tenant, order(null, null), "b4"));
        // the stand-in refuses a content over 2500 characters; the failure is stored as the reason
        goEasyService.generalPush(ORDER_AUDIT_TG, "x".repeat(2600), Arrays.asList("b5"), tenant);
        // b3 keeps shop 6 with an empty order id. b4 shows a null shop stored as 0. b5 shows the
        // refused push stored with the error code and message as its reason.
        assertEquals(Arrays.asList("channel_b1|ok|BUS" + tenant + "|5|goeasy", "channel_b2|ok|BUS" + tenant + "|5|goeasy",
                "channel_b3|ok||6|goeasy", "channel_b4|ok||0|goeasy",
                "channel_b5|错误编码:400 错误信息:content over max length 2500||0|goeasy"), rows(tenant, 5));
    }

    /**
     * The devices come in three forms: a bare token, token plus ios, and token plus one extra
     * field. Each one still gets its own row with platform umeng and the order's id and shop.
     */
    @Test
    void uMengPushesEachDeviceToItsPlatformAndStoresTheOrder() throws Exception {
        long tenant = DubboCaller.newId();
        service(UMengMessagePushService.class).orderMessagePush(ORDER_AUDIT_TG,
                umeng(tenant, order("U" + tenant, 3L), "tokA", "tokB,x,ios", "tokC,y"));
        assertEquals(Arrays.asList("umeng_100|ok|U" + tenant + "|3|umeng", "umeng_101|ok|U" + tenant + "|3|umeng",
                "umeng_102|ok|U" + tenant + "|3|umeng"), rows(tenant, 3));
        // A single distinct params value shows the order's view id and shop were serialised as the
        // same JSON on every device row.
        assertEquals(Arrays.asList("{\"orderViewId\":\"U" + tenant + "\",\"shopId\":3}"),
                jdbc.queryForList("select distinct params from goeasy_message where tenant_id = ?", String.class, tenant));
    }

    @Test
    void uMengSkipsWithoutDevicesAndStoresNothingForARefusedDevice() throws Exception {
        UMengMessagePushService uMeng = service(UMengMessagePushService.class);
        long tenant = DubboCaller.newId();
        // With no devices, the lists and maps are empty and this call must store nothing; only the
        // next call's row is expected.
        uMeng.orderMessagePush(ORDER_AUDIT_TG, umeng(tenant, order("N" + tenant, 1L)));
        // an entry with an empty token is refused by the push service, the others go on
        uMeng.orderMessagePush(ORDER_AUDIT_TG, umeng(tenant, order("N" + tenant, 1L), ",x,ios", "tokD,x,ios", ""));
        // Only index 1, "tokD,x,ios", stored a row, hence umeng_101. The first and third entries
        // have empty tokens.
        assertEquals(Arrays.asList("umeng_101|ok|N" + tenant + "|1|umeng"), rows(tenant, 1));
    }

    @Test
    void messagePushGoesThroughGoEasyAndUMengAndSkipsAMissingSide() throws Exception {
        MessagePushService push = service(MessagePushService.class);
        long tenant = DubboCaller.newId();
        // One call carrying both DTOs stores one GoEasy row and one UMeng row for the same order.
        push.orderPush(ORDER_AUDIT_TG, goEasy(tenant, order("M" + tenant, 2L), "m1"), umeng(tenant, order("M" + tenant, 2L), "tokM"));
        assertEquals(Arrays.asList("channel_m1|ok|M" + tenant + "|2|goeasy", "umeng_100|ok|M" + tenant + "|2|umeng"), rows(tenant, 2));

        long general = DubboCaller.newId();
        // Through generalPush, the GoEasy rows lose the order fields (empty id, shop 0), while the
        // UMeng row still keeps the order.
        push.generalPush(ORDER_AUDIT_BH, goEasy(general, order("G" + general, 4L), "n1", "n2"), umeng(general, order("G" + general, 4L), "tokN,x,ios"));
        assertEquals(Arrays.asList("channel_n1|ok||0|goeasy", "channel_n2|ok||0|goeasy", "umeng_100|ok|G" + general + "|4|umeng"),
                rows(general, 3));

        long only = DubboCaller.newId();
        // A null side is skipped rather than failing. The both-null call adds nothing, so exactly
        // the two rows from the calls before it remain.
        push.orderPush(ORDER_AUDIT_TG, null, umeng(only, order("O" + only, 2L), "tokO"));
        push.generalPush(ORDER_AUDIT_TG, goEasy(only, order("O" + only, 2L), "o1"), null);
        push.orderPush(ORDER_AUDIT_TG, null, null);
        assertEquals(Arrays.asList("channel_o1|ok||0|goeasy", "umeng_100|ok|O" + only + "|2|umeng"), rows(only, 2));
    }

    /**
     * The captured output builds up over the whole test, so the no-failure check must come before
     * the calls that fail on purpose.
     */
    @Test
    void feishuAlarmPostsTextToTheWebhookAndOnlyLogsFailures(CapturedOutput output) {
        FeishuAlarmService feishu = service(FeishuAlarmService.class);
        String hook = HttpStandInServer.baseUrl() + "/open-apis/bot/v2/hook/";
        feishu.alarm("库存告警", hook + "token-a", "text");
        feishu.alarm("订单告警", hook + "token-b", "text");
        // With limit -1, split keeps trailing empty pieces, so pieces minus one equals the number
        // of occurrences, even when the output ends with the marker.
        assertEquals(2, output.getOut().split("消息发送成功!", -1).length - 1);
        assertFalse(output.getOut().contains("消息发送失败"));

        // a type whose content is not text, a webhook without its token, a URL that answers 404
        feishu.alarm("告警", hook + "token-a", "image");
        feishu.alarm("告警", hook, "text");
        feishu.alarm("告警", HttpStandInServer.baseUrl() + "/no/hook", "text");
        // The first two failures log the message the server returned. The 404 URL instead goes to
        // the separate exception log line checked below.
        assertTrue(output.getOut().contains("消息发送失败, 错误信息如下: msg_type image with content.text is required"));
        assertTrue(output.getOut().contains("消息发送失败, 错误信息如下: webhook token is missing"));
        assertTrue(output.getOut().contains("消息发送异常"));
    }
}
