/*
 * Drives the WeChat config, miniapp registration, Alipay authorization and ShangZhou token and
 * card services through DubboCaller references. Tables are seeded directly with JdbcTemplate, and
 * the Alipay gateway and ShangZhou URLs point at HttpStandInServer. Alipay tests store a tenant
 * row holding a generated RSA app private key plus either the key HttpStandInServer serves or an
 * unrelated one, so checks on signed answers pass or fail. Fresh ids from DubboCaller.newId keep
 * each test's rows apart.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.dto.base.BaseIsvInfoDto;
import com.base.server.common.dto.base.BaseMiniappDto;
import com.base.server.common.dto.base.NotifyApplyDto;
import com.base.server.common.model.ShangZhou;
import com.base.server.common.service.AliAuthService;
import com.base.server.common.service.ShangZhouService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.ali.BaseAliAuth;
import com.base.server.common.service.base.BaseMiniappService;
import com.base.server.common.vo.base.BaseMiniappDetailVo;
import com.base.server.common.vo.base.BaseMiniappInfoVo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class MiniappAndSignInServicesTest {

    /**
     * Both pairs are generated once, when the class loads. APP's private key goes into every
     * ali_auth row, while OTHER's public key serves as a verification key that does not match the
     * signed answers.
     */
    private static final KeyPair APP = keyPair();
    private static final KeyPair OTHER = keyPair();

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Runs before the context starts, so the Alipay gateway and the ShangZhou base URL resolve to
     * the HttpStandInServer port.
     */
    @DynamicPropertySource
    static void outsideApis(DynamicPropertyRegistry registry) {
        registry.add("alipay.gateway", () -> HttpStandInServer.baseUrl() + "/alipay/gateway.do");
        registry.add("shangzhou.url", () -> HttpStandInServer.baseUrl() + "/shangzhou/");
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Every Java SE platform must support RSA key pair generation, so this branch only
            // turns the checked exception into an unchecked one for the static initialiser.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getEncoded gives PKCS#8 bytes for private keys and X.509 bytes for public keys. They are
     * stored as single-line Base64 text.
     */
    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private <T> T service(Class<T> type) {
        return DubboCaller.reference(context, type);
    }

    /** The stand-in's Alipay public key, which checks the answers it signs */
    private static String alipayPublicKey() throws Exception {
        // The response body is read whole as UTF-8 and stored in ali_auth exactly as returned.
        try (InputStream in = new URL(HttpStandInServer.baseUrl() + "/alipay/public-key").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stores the tenant's Alipay settings: the app's private key and the public key that checks Alipay's answers */
    private void aliAuth(long tenantId, String alipayPublicKey) {
        // The app id "2021"+tenantId and the token "token-"+tenantId let the tests tell which
        // tenant's row a lookup returned.
        jdbc.update("insert into ali_auth(tenant_id,app_id,private_key,ali_public_key,app_auth_token) values(?,?,?,?,?)", tenantId,
                "2021" + tenantId, base64(APP.getPrivate().getEncoded()), alipayPublicKey, "token-" + tenantId);
    }

    /**
     * The unique id is a numeric string, because save parses it as a number. The code, WeChat and
     * ISV names all come from the company, so later lookups by those fields find this row.
     */
    private static BaseMiniappDto miniapp(Long tenantId, String tenantName, String company) {
        BaseMiniappDto dto = new BaseMiniappDto();
        dto.setUniqueId(String.valueOf(DubboCaller.newId()));
        dto.setTenantId(tenantId);
        dto.setTenantName(tenantName);
        dto.setCompanyName(company);
        dto.setCompanyCode("C" + company);
        dto.setLegalPersonaName("张三");
        dto.setLegalPersonaWechat("wx" + company);
        dto.setIsvName("isv" + company);
        return dto;
    }

    /**
     * The WeChat lookups must return the seeded values and null for a tenant with no row.
     */
    @Test
    void weChatConfigAndMiniapps() {
        long tenantId = DubboCaller.newId();
        jdbc.update("insert into wx_config(tenant_id,app_id,public_app_id) values(?,'wxapp1','wxpub1')", tenantId);
        assertEquals("wxapp1", service(WXConfig.class).getAPPID(tenantId));
        assertEquals("wxpub1", service(WXConfig.class).getPublicAppId(tenantId).getPublicAppId());
        assertNull(service(WXConfig.class).getAPPID(-tenantId));

        String name = "租户" + tenantId;
        jdbc.update("insert into tenant(view_id,name,status) values(?,?,1)", tenantId, name);
        // Miniapps are linked by the tenant's row id, not its view_id, so the id is read back by
        // the unique name.
        long tenantRowId = jdbc.queryForObject("select id from tenant where name = ?", Long.class, name);
        BaseMiniappService miniapps = service(BaseMiniappService.class);
        BaseMiniappDto first = miniapp(tenantRowId, name, "甲" + tenantId);
        BaseMiniappDto second = miniapp(null, name, "乙" + tenantId);
        miniapps.save(Arrays.asList(first, second));
        // With page 1 and size 1 the list holds one entry, but total still counts both saved
        // miniapps.
        Map<String, Object> page = miniapps.list(null, name, 1, 1);
        assertEquals(2L, page.get("total"));
        BaseMiniappInfoVo latest = (BaseMiniappInfoVo) ((List<?>) page.get("list")).get(0);
        assertEquals(name, latest.getMiniappName());
        assertEquals(tenantRowId, latest.getTenantId());
        assertEquals(0, latest.getIsApply());

        // detail accepts the unique id as well as the row id, since both lookups return the same
        // view id.
        BaseMiniappDetailVo detail = miniapps.detail(Long.parseLong(first.getUniqueId()));
        assertEquals("甲" + tenantId, detail.getCompanyName());
        assertEquals(detail.getViewId(), miniapps.detail(detail.getId()).getViewId());
        assertEquals((byte) 1, detail.getStatus());
        // The edit carries only the id and the code type. The later checks show the other fields,
        // such as the company name, keep their stored values.
        BaseMiniappDto edit = new BaseMiniappDto();
        edit.setId(detail.getId());
        edit.setCompanyCodeType("1");
        miniapps.save(Arrays.asList(edit));
        assertEquals("1", miniapps.detail(detail.getId()).getCompanyCodeType());
        assertEquals("甲" + tenantId, miniapps.detail(detail.getId()).getCompanyName());

        first.setAppId("wxmini" + tenantId);
        first.setApplyStatus(1);
        first.setIsApply(1);
        miniapps.applyStatusByCreate(first);
        // Found by company name, code, legal person, WeChat and status 1, after
        // applyStatusByCreate stored the app id.
        BaseMiniappDto state = miniapps.getApplyState(first.getCompanyName(), first.getCompanyCode(), "张三", first.getLegalPersonaWechat(), 1);
        assertEquals(first.getUniqueId(), state.getUniqueId());
        assertEquals("wxmini" + tenantId, state.getAppId());
        assertEquals(first.getUniqueId(), miniapps.getReadyOne(first.getIsvName(), 1).getUniqueId());

        NotifyApplyDto notify = new NotifyApplyDto();
        // copyProperties copies the matching properties, so the notice carries the second
        // miniapp's unique id and company fields.
        BeanUtils.copyProperties(second, notify);
        notify.setApplyStatus(2);
        notify.setApplyMsg("审核不通过");
        miniapps.notifyStatus(notify);
        // Filtering by status 2 must return only the rejected miniapp, together with its message.
        List<?> rejected = (List<?>) miniapps.list(2, name, 1, 10).get("list");
        assertEquals(1, rejected.size());
        assertEquals("审核不通过", ((BaseMiniappInfoVo) rejected.get(0)).getApplyMsg());

        String isvApp = "wxisv" + tenantId;
        jdbc.update("insert into base_isv_info(isv_name,app_id,ticket) values('第三方平台',?,'old')", isvApp);
        // Replaces the seeded old ticket; isvList must then show the new ticket for this app id.
        miniapps.saveVerifyTicket(isvApp, "ticket@" + tenantId);
        BaseIsvInfoDto isv = miniapps.isvList().stream().filter(i -> isvApp.equals(i.getAppId())).findFirst().get();
        assertEquals("ticket@" + tenantId, isv.getTicket());
    }

    /**
     * Lookups that find nothing return null, an empty page, or a detail with a null id, depending
     * on the method.
     */
    @Test
    void miniappLookupsThatFindNothing() {
        BaseMiniappService miniapps = service(BaseMiniappService.class);
        assertNull(miniapps.detail(-1L).getId());
        assertNull(miniapps.getApplyState("无", "无", "无", "无", 1));
        assertNull(miniapps.getReadyOne("无此服务商" + DubboCaller.newId(), 0));
        assertEquals(0L, miniapps.list(1, "无此租户" + DubboCaller.newId(), 1, 10).get("total"));
        BaseMiniappDto bad = miniapp(1L, "x", "非数字");
        bad.setUniqueId("abc");
        // The non-numeric unique id makes save fail with NumberFormatException, which reaches the
        // caller as that same type.
        assertThrows(NumberFormatException.class, () -> miniapps.save(Arrays.asList(bad)));
    }

    @Test
    void alipaySettingsOfTenant() {
        long tenantId = DubboCaller.newId();
        aliAuth(tenantId, "alipay-" + tenantId);
        // A neighbouring tenant is seeded so the lookups must pick the right row, not just any
        // row.
        aliAuth(tenantId + 1, "alipay-" + (tenantId + 1));
        assertEquals("token-" + tenantId, service(AliAuthService.class).getInfo(tenantId).getAuthToken());
        assertEquals("2021" + (tenantId + 1), service(AliAuthService.class).getInfo(tenantId + 1).getAppId());
        assertEquals("alipay-" + tenantId, service(BaseAliAuth.class).getAliSettingByTenantId(tenantId).getAliPublicKey());
        // For an unknown tenant, AliAuthService returns an object with a null app id, while
        // BaseAliAuth throws.
        assertNull(service(AliAuthService.class).getInfo(-tenantId).getAppId());
        assertThrows(RuntimeException.class, () -> service(BaseAliAuth.class).getAliSettingByTenantId(-tenantId));
    }

    /**
     * Two codes give two distinct tokens starting with authusrB, and each token resolves to its
     * own 16-character user id with code 10000.
     */
    @Test
    void alipaySignInWithSignedAnswers() throws Exception {
        long tenantId = DubboCaller.newId();
        aliAuth(tenantId, alipayPublicKey());
        BaseAliAuth ali = service(BaseAliAuth.class);
        String token = ali.getAccessToken("code-a" + tenantId, tenantId);
        String other = ali.getAccessToken("code-b" + tenantId, tenantId);
        assertTrue(token.startsWith("authusrB"));
        assertNotEquals(token, other);
        JSONObject user = ali.getUserinfo(token, tenantId);
        assertEquals("10000", user.getString("code"));
        assertEquals(16, user.getString("userId").length());
        assertNotEquals(user.getString("userId"), ali.getUserinfo(other, tenantId).getString("userId"));
    }

    @Test
    void alipaySignInFailures() throws Exception {
        long tenantId = DubboCaller.newId();
        aliAuth(tenantId, alipayPublicKey());
        aliAuth(tenantId + 1, base64(OTHER.getPublic().getEncoded()));
        BaseAliAuth ali = service(BaseAliAuth.class);
        // A code can be exchanged once; the second exchange of the same code returns null.
        ali.getAccessToken("once" + tenantId, tenantId);
        assertNull(ali.getAccessToken("once" + tenantId, tenantId));
        // A made-up token gets the error code 20001 and sub code aop.invalid-auth-token, not an
        // exception.
        JSONObject refused = ali.getUserinfo("authusrBforged", tenantId);
        assertEquals("20001", refused.getString("code"));
        assertEquals("aop.invalid-auth-token", refused.getString("subCode"));
        // this tenant's stored key is not the one the answers are signed with, so the SDK's check fails
        assertEquals("", ali.getAccessToken("code" + tenantId, tenantId + 1));
        assertThrows(RuntimeException.class, () -> ali.getUserinfo("authusrBforged", tenantId + 1));
        // A tenant with no Alipay settings makes the exchange throw.
        assertThrows(RuntimeException.class, () -> ali.getAccessToken("code", -tenantId));
    }

    @Test
    void shangZhouTokensAndCardBinding() throws Exception {
        ShangZhouService shangZhou = service(ShangZhouService.class);
        // A null refresh token requests a new token with code 0, which lasts 7200 seconds.
        ShangZhou token = shangZhou.accessToken(null);
        assertEquals(0, token.getCode());
        assertEquals(7200, token.getExpiresIn());
        assertEquals(0, shangZhou.checkAccessToken(token.getAccessToken()).getCode());
        // Refreshing gives a new access token; renewed is used for the card queries below.
        ShangZhou renewed = shangZhou.accessToken(token.getRefreshToken());
        assertNotEquals(token.getAccessToken(), renewed.getAccessToken());
        // 13800001234 is bound to card MH00001234 in stubs/http-stand-in/stand-in-data.tsv
        ShangZhou card = shangZhou.MeihaoBindingCardQuery(renewed.getAccessToken(), "p1", "13800001234", "S9");
        JSONObject data = JSONObject.parseObject(card.getData());
        assertEquals("MH00001234", data.getString("cardNo"));
        assertEquals("S9", data.getString("sno"));
        assertEquals("p1", data.getString("passport"));
        ShangZhou unbound = shangZhou.MeihaoBindingCardQuery(renewed.getAccessToken(), "p1", "13800009999", "S9");
        // A phone with no bound card still answers code 0, but with null data.
        assertEquals(0, unbound.getCode());
        assertNull(unbound.getData());

        // The first refresh token was already used once, so reusing it gets 40003.
        assertEquals(40003, shangZhou.accessToken(token.getRefreshToken()).getCode());
        assertEquals(40001, shangZhou.checkAccessToken("forged").getCode());
        assertEquals(40001, shangZhou.MeihaoBindingCardQuery("forged", "p1", "13800001234", "S9").getCode());
        // A forged token gets 40001, while a valid token with the shortened phone gets 40002.
        assertEquals(40002, shangZhou.MeihaoBindingCardQuery(renewed.getAccessToken(), "p1", "1380000", "S9").getCode());
    }
}
