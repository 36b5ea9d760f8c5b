/*
 * Integration tests for the workflow service, reached through a Dubbo reference. Each test seeds
 * its own two-node flow with SQL, starting businesses, approving records and reading back records
 * and business state. The tenant id doubles as a suffix on every flow, node, role and business id,
 * so tests cannot see each other's rows. Notifications go to a URL on HttpStandInServer, and the
 * captured standard output shows whether sending failed.
 */
package com.base.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.base.server.DubboCaller;
import com.base.server.HttpStandInServer;
import com.base.server.common.constants.PageResult;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.AddWorkFlowBusDto;
import com.base.server.common.dto.WorkFlowApproveDto;
import com.base.server.common.model.workflow.WorkFlowBusiness;
import com.base.server.common.model.workflow.WorkFlowRecord;
import com.base.server.common.service.WorkFlowService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class WorkFlowServiceTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate jdbc;

    private WorkFlowService workFlow;

    /**
     * Resolves a fresh service reference before every test.
     */
    @BeforeEach
    void setUp() {
        workFlow = DubboCaller.reference(context, WorkFlowService.class);
    }

    /** A new tenant's flow of type 1: node N1 (role RA) then N2 (role RB), notifying path at its end; returns the tenant. */
    private long flow(String notifyPath) {
        // The tenant id makes the flow id, node ids and role ids unique per call.
        long t = DubboCaller.newId();
        String f = "F" + t;
        jdbc.update("insert into work_flow_info(view_id,tenant_id,flow_type,notify_url) values(?,?,1,?)", f, t,
                HttpStandInServer.baseUrl() + notifyPath);
        jdbc.update("insert into work_flow_node(view_id,flow_id,role_id) values(?,?,?),(?,?,?)", "N1" + t, f, "RA" + t, "N2" + t, f, "RB" + t);
        // The '-1' ends mark the start link into N1 and the end link out of N2. A finished
        // business reports -1 as its current node.
        jdbc.update("insert into work_flow_link(flow_id,prev_node_id,next_node_id) values(?,'-1',?),(?,?,?),(?,?,'-1')",
                f, "N1" + t, f, "N1" + t, "N2" + t, f, "N2" + t);
        return t;
    }

    private Result<WorkFlowRecord> create(long tenantId, int flowType, String busId, long shopId) {
        AddWorkFlowBusDto dto = new AddWorkFlowBusDto();
        dto.setTenantId(tenantId);
        dto.setFlowType(flowType);
        dto.setBusId(busId);
        dto.setShopId(shopId);
        return workFlow.createWorkFlow(dto);
    }

    /**
     * Every approval uses admin "admin" and a remark built from the status, so the stored record
     * fields can be checked. It returns null when the result carries no data.
     */
    private WorkFlowBusiness approve(String recordId, int status) {
        WorkFlowApproveDto dto = new WorkFlowApproveDto();
        dto.setRecordId(recordId);
        dto.setStatus(status);
        dto.setAdminUserId("admin");
        dto.setRemark("备注" + status);
        return workFlow.approve(dto).getData();
    }

    /**
     * Encodes a business as "node/status" so a single assert checks both.
     */
    private static String nodeAndStatus(WorkFlowBusiness business) {
        return business.getCurrentNodeId() + "/" + business.getStatus();
    }

    @Test
    void createsLooksUpAndApprovesWorkflows() {
        long t = flow("/workflow/notify");
        // A new business gets a pending record (status 0) at N1 for role RA, with an empty admin
        // id, carrying the shop id.
        WorkFlowRecord first = create(t, 1, "A" + t, 11L).getData();
        create(t, 1, "B" + t, 12L);
        assertEquals(Arrays.asList("N1" + t, "RA" + t, "", 0, 11L), Arrays.asList(first.getNodeId(), first.getRoleId(),
                first.getAdminUserId(), workFlow.selectRecordByViewId(first.getViewId()).getStatus(), first.getShopId()));
        assertEquals("F" + t, workFlow.selectByFlowTypeAndTenantId(t, 1).getData().getViewId());
        WorkFlowBusiness business = workFlow.selectFlowByBusId("A" + t).getData();
        assertEquals(Arrays.asList(first.getFlowBusId(), "F" + t, "N1" + t, 0), Arrays.asList(business.getViewId(),
                business.getFlowId(), business.getCurrentNodeId(), business.getStatus()));
        // Both businesses created above wait at RA with status 0.
        assertEquals(2L, workFlow.selectFlowRecordByRoleIdAndStatusCount("RA" + t, 0, null, null, null, null, null));

        // Approving with status 1 moves the business to N2. It also adds a pending N2 record for
        // RB, whose admin id is empty and whose remark is null.
        assertEquals("N2" + t + "/1", nodeAndStatus(approve(first.getViewId(), 1)));
        List<WorkFlowRecord> records = workFlow.selectRecordByBusId("A" + t).getData();
        assertEquals(Arrays.asList("N1" + t + "/RA" + t + "/1/admin/备注1", "N2" + t + "/RB" + t + "/0//null"), records.stream()
                .map(r -> r.getNodeId() + "/" + r.getRoleId() + "/" + r.getStatus() + "/" + r.getAdminUserId() + "/" + r.getRemark())
                .collect(Collectors.toList()));
        assertEquals("N2" + t + "/1", nodeAndStatus(workFlow.selectFlowByBusId("A" + t).getData()));
    }

    @Test
    void approvalEndsAtTheLastNodeOrOnRejectionAndNotifies(CapturedOutput output) {
        long t = flow("/workflow/notify");
        // The approval moves the business to N2, so records.get(1) is the pending N2 record.
        approve(create(t, 1, "P" + t, 1L).getData().getViewId(), 1);
        List<WorkFlowRecord> records = workFlow.selectRecordByBusId("P" + t).getData();
        // Approving at the last node ends the flow at -1 with status 1 and adds no third record.
        assertEquals("-1/1", nodeAndStatus(approve(records.get(1).getViewId(), 1)));
        assertEquals(2, workFlow.selectRecordByBusId("P" + t).getData().size());

        // Status 2 at the first node ends the flow at once, skipping N2.
        assertEquals("-1/2", nodeAndStatus(approve(create(t, 1, "R" + t, 1L).getData().getViewId(), 2)));
        assertEquals("-1/2", nodeAndStatus(workFlow.selectFlowByBusId("R" + t).getData()));
        // With a reachable notify path no send-failure line is printed.
        assertFalse(output.getOut().contains("消息发送失败"));

        // another status keeps the node and adds no record; it is stored on the record and the business
        String other = create(t, 1, "O" + t, 1L).getData().getViewId();
        assertEquals("N1" + t + "/3", nodeAndStatus(approve(other, 3)));
        assertEquals(Arrays.asList(3, 1), Arrays.asList(workFlow.selectRecordByViewId(other).getStatus(),
                workFlow.selectRecordByBusId("O" + t).getData().size()));

        // a notify URL that fails is only logged: the flow still ends
        long broken = flow("/workflow/gone");
        // A flow whose notify path is missing still ends with status 2.
        assertEquals("-1/2", nodeAndStatus(approve(create(broken, 1, "X" + broken, 1L).getData().getViewId(), 2)));
        assertEquals("-1/2", nodeAndStatus(workFlow.selectFlowByBusId("X" + broken).getData()));
        // The log line carries the business id and the final status.
        assertTrue(output.getOut().contains("消息发送失败->{serviceId=X" + broken + ", status=2}"));
    }

    @Test
    void decidedRecordIsNotApprovedAgain() {
        long t = flow("/workflow/notify");
        String first = create(t, 1, "D" + t, 1L).getData().getViewId();
        approve(first, 1);
        // A record that already has a decision is refused: no data is returned and no third record
        // is added.
        assertNull(approve(first, 1));
        assertEquals(2, workFlow.selectRecordByBusId("D" + t).getData().size());
    }

    @Test
    void unknownFlowsAndBusinessesAnswerBusinessErrors() {
        long t = flow("/workflow/notify");
        // Flow type 2 was never seeded for this tenant, so creation answers code 400 with this
        // message.
        Result<WorkFlowRecord> noFlow = create(t, 2, "Z" + t, 1L);
        assertEquals(Arrays.asList(400, "没有该流程，无法创建！"), Arrays.asList(noFlow.getCode(), noFlow.getMsg()));
        // A negated tenant owns no flow either.
        assertEquals(400, create(-t, 1, "Z" + t, 1L).getCode());
        assertEquals("暂无流程！", workFlow.selectByFlowTypeAndTenantId(t, 2).getMsg());
        assertEquals("未查询到该流程！", workFlow.selectFlowByBusId("Z" + t).getMsg());
        assertTrue(workFlow.selectRecordByBusId("Z" + t).getData().isEmpty());
        // An unknown record view id returns null, while the business lookup returns an empty list.
        assertNull(workFlow.selectRecordByViewId("Z" + t));
    }

    @Test
    void roleRecordsFilterByStatusBusinessShopAndTimeAndOrder() {
        long t = flow("/workflow/notify");
        String role = "RA" + t;
        create(t, 1, "A" + t, 11L);
        create(t, 1, "B" + t, 12L);
        // C is approved with status 3, so it stays at N1 with one record whose status is 3.
        approve(create(t, 1, "C" + t, 11L).getData().getViewId(), 3);
        // A and B are backdated to fixed times; C keeps its current timestamps.
        jdbc.update("update work_flow_record set create_time = '2020-01-01 10:00:00', update_time = '2020-01-05 10:00:00' where service_bus_id = ?", "A" + t);
        jdbc.update("update work_flow_record set create_time = '2020-01-02 10:00:00', update_time = '2020-01-03 10:00:00' where service_bus_id = ?", "B" + t);

        // Status 0 drops C. B (created 01-02) comes before A (01-01).
        assertEquals(Arrays.asList("B", "A"), page(role, 0, null, 1, 10, null, null, null, null, null, null));
        // Order type 1 gives C, A, B, which matches update times in descending order: now, 01-05,
        // 01-03.
        assertEquals(Arrays.asList("C", "A", "B"), page(role, null, null, 1, 10, null, null, null, null, 1, null));
        assertEquals(Arrays.asList("C", "A"), page(role, null, "A" + t + ",C" + t, 1, 10, null, null, null, null, null, null));
        // Shop filter "12" leaves only B.
        assertEquals(Arrays.asList("B"), page(role, null, null, 1, 10, null, null, "12", null, null, null));
        String from = "2020-01-01 00:00:00";
        String to = "2020-01-01 23:59:59";
        // Only A was created within this day.
        assertEquals(Arrays.asList("A"), page(role, null, null, 1, 10, from, to, null, null, null, null));
        // Date type 1 switches the range to another time column, where no record falls on that
        // day.
        assertEquals(Arrays.asList(), page(role, null, null, 1, 10, from, to, null, 1, null, null));

        // Page 2 of size 2 over 3 records holds C alone, so total is 3 and pages is 2.
        PageResult<List<WorkFlowRecord>> second = workFlow.selectFlowRecordByRoleIdAndStatus(role, null, null, 2, 2, null, null, null, null, null, 1);
        // The list is declared with List elements but holds records, hence the cast through
        // Object.
        assertEquals("C" + t, ((WorkFlowRecord) (Object) second.getList().get(0)).getServiceBusId());
        assertEquals(Arrays.asList(3L, 2), Arrays.asList(second.getTotal(), second.getPages()));
        // Expected counts: status 3 matches C; the A/B ids with shops 11,12 match both; the day
        // range matches A; with date type 1 the range matches none.
        assertEquals(Arrays.asList(1L, 2L, 1L, 0L), Arrays.asList(
                workFlow.selectFlowRecordByRoleIdAndStatusCount(role, 3, null, null, null, null, null),
                workFlow.selectFlowRecordByRoleIdAndStatusCount(role, null, "A" + t + ",B" + t, null, null, "11,12", null),
                workFlow.selectFlowRecordByRoleIdAndStatusCount(role, null, null, from, to, null, null),
                workFlow.selectFlowRecordByRoleIdAndStatusCount(role, null, null, from, to, null, 1)));
    }

    /** The business ids (without the tenant) of one page of a role's records; the page holds records, not lists. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> page(String roleId, Integer status, String busIds, int pageIndex, int pageSize, String startTime,
                              String endTime, String shopIds, Integer dateType, Integer orderType, Integer orderBy) {
        // The raw cast reinterprets the declared page contents as the records they hold.
        List<WorkFlowRecord> records = (List) workFlow.selectFlowRecordByRoleIdAndStatus(roleId, status, busIds, pageIndex,
                pageSize, startTime, endTime, shopIds, dateType, orderType, orderBy).getList();
        // Keeps only the leading letter, dropping the tenant suffix appended to each business id.
        return records.stream().map(r -> r.getServiceBusId().substring(0, 1)).collect(Collectors.toList());
    }
}
