/*
 * Runs a linear approval flow over per-tenant flow definitions, exposed over Dubbo. createWorkFlow
 * finds the definition by tenant and flow type and follows the link whose current node is "-1" to
 * reach the first node. It then inserts one business row and one pending record for that node's
 * role. approve decides a record and updates the business row it points to. On pass it follows the
 * link from the record's node and either inserts the next record or, when the next node is "-1",
 * calls the definition's notify URL; on failure it sets the current node to "-1" and notifies at
 * once, so "-1" marks both the start and the end of a chain.
 */
package com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.WorkFlowConstant;
import com.base.server.common.dto.AddWorkFlowBusDto;
import com.base.server.common.dto.WorkFlowApproveDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import com.base.server.common.model.workflow.WorkFlowBusiness;
import com.base.server.common.model.workflow.WorkFlowInfo;
import com.base.server.common.model.workflow.WorkFlowLink;
import com.base.server.common.model.workflow.WorkFlowNode;
import com.base.server.common.model.workflow.WorkFlowRecord;
import com.base.server.common.service.WorkFlowService;
import com.base.server.common.service.message.MessagePushService;
import com.base.server.dao.mapper.workflow.WorkFlowBusinessMapper;
import com.base.server.dao.mapper.workflow.WorkFlowInfoMapper;
import com.base.server.dao.mapper.workflow.WorkFlowLinkMapper;
import com.base.server.dao.mapper.workflow.WorkFlowNodeMapper;
import com.base.server.dao.mapper.workflow.WorkFlowRecordMapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.base.server.common.constants.PageResult;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.utils.HttpClientUtils;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Each public method is a remote call that reads and writes through the five workflow mappers
 * below.
 */
@DubboService
public class WorkFlowServiceImpl implements WorkFlowService {
    private static final Logger log = LoggerFactory.getLogger(WorkFlowServiceImpl.class);


    @Autowired
    private WorkFlowInfoMapper workFlowInfoMapper;

    @Autowired
    private WorkFlowNodeMapper workFlowNodeMapper;

    @Autowired
    private WorkFlowLinkMapper workFlowLinkMapper;

    @Autowired
    private WorkFlowRecordMapper workFlowRecordMapper;

    @Autowired
    private WorkFlowBusinessMapper workFlowBusinessMapper;
    
    @Autowired
    MessagePushService messagePushService;

    @Override
    public Result<WorkFlowRecord> createWorkFlow(AddWorkFlowBusDto addWorkFlowBusDto) {
        log.info("进入createWorkFlow方法，参数打印：{}", JSON.toJSONString(addWorkFlowBusDto));
        // 根据商户id和流程类型查询流程定义，拿到流程定义视图id
        Integer flowType = addWorkFlowBusDto.getFlowType();
        // The mapper returns a single definition; when none exists, the method returns a business
        // error before inserting anything.
        WorkFlowInfo workFlowInfo = workFlowInfoMapper.selectByTenantIdAndFlowType(addWorkFlowBusDto.getTenantId(),flowType);
        if (null == workFlowInfo) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "没有该流程，无法创建！", "");
        }
        // The definition's view id, not its flow type, is the flow id that links, business rows
        // and records are keyed by.
        String flowId = workFlowInfo.getViewId();

        // 根据当前节点id -1，拿到流程的第一个节点
        WorkFlowLink workFlowLink = workFlowLinkMapper.selectByFlowIdAndNodeId(flowId, "-1","");
        // 查询第一个流程节点，拿到节点角色
        WorkFlowNode workFlowNode = workFlowNodeMapper.selectByViewId(workFlowLink.getNextNodeId());

        // 插入流程业务表
        WorkFlowBusiness workFlowBusiness = new WorkFlowBusiness();
        // Two separate snowflake ids are drawn: this one becomes the business row id, and the
        // record below points back to it through flowBusId.
        workFlowBusiness.setViewId(SnowFlakeUtils.getId());
        workFlowBusiness.setFlowId(flowId);
        workFlowBusiness.setObjectId(addWorkFlowBusDto.getBusId());
        // The business row's current node and the first record's node are both the first link's
        // next node, so the pending record and the row agree on where the flow stands.
        workFlowBusiness.setCurrentNodeId(workFlowLink.getNextNodeId());
        workFlowBusiness.setTenantId(addWorkFlowBusDto.getTenantId());
        workFlowBusiness.setShopId(addWorkFlowBusDto.getShopId());
        
        // 插入流程记录表
        WorkFlowRecord workFlowRecord = new WorkFlowRecord();
        workFlowRecord.setViewId(SnowFlakeUtils.getId());
        workFlowRecord.setFlowId(flowId);
        workFlowRecord.setFlowBusId(workFlowBusiness.getViewId());
        workFlowRecord.setNodeId(workFlowLink.getNextNodeId());
        // The admin user stays blank until approve sets the admin who decides this record.
        workFlowRecord.setAdminUserId("");
        // The role for the first step comes from its node, as approve does for later steps.
        workFlowRecord.setRoleId(workFlowNode.getRoleId());
        workFlowRecord.setTenantId(addWorkFlowBusDto.getTenantId());
        workFlowRecord.setServiceBusId(workFlowBusiness.getObjectId());
        workFlowRecord.setShopId(addWorkFlowBusDto.getShopId());


        // The business row is inserted before the record that references it, and the returned
        // record tells the caller which node and role must act first.
        workFlowBusinessMapper.insertSelective(workFlowBusiness);
        workFlowRecordMapper.insertSelective(workFlowRecord);
        return new Result(ReturnCodeEnum.SUCCEED, workFlowRecord);
    }

    /**
     * 根据商户id和流程类型 查询流程
     * @param flowType 流程类型
     * @param tenantId  商户id
     * @return                  流程
     */
    @Override
    public Result<WorkFlowInfo> selectByFlowTypeAndTenantId(Long tenantId,Integer flowType) {
        WorkFlowInfo workFlowInfo = workFlowInfoMapper.selectByTenantIdAndFlowType(tenantId,flowType);
        if(null == workFlowInfo){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "暂无流程！", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED,workFlowInfo);
    }

    /**
     * 根据objectId（业务id） 查询流程业务表包括当前所在节点
     * @param busId   业务id
     * @return          流程
     */
    @Override
    public Result<WorkFlowBusiness> selectFlowByBusId(String busId) {
        WorkFlowBusiness workFlowBusiness = workFlowBusinessMapper.selectByObjectId(busId);
        if(null == workFlowBusiness) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "未查询到该流程！", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED,workFlowBusiness);
    }

    /**
     * 根据业务id 查询流程记录表
     * @param busId 业务id
     * @return 流程记录列表
     */
    @Override
    public Result<List<WorkFlowRecord>> selectRecordByBusId(String busId) {
        List<WorkFlowRecord> workFlowRecordList = workFlowRecordMapper.selectByBusId(busId);
        return new Result(ReturnCodeEnum.SUCCEED, workFlowRecordList);
    }

    /**
     * 根据记录id 查询记录
     * @param viewId 记录视图id
     * @return 流程记录
     */
    @Override
    public WorkFlowRecord selectRecordByViewId(String viewId) {
        return workFlowRecordMapper.selectByViewId(viewId);
    }

    /**
     * 根据roleId和status查询待审核的列表
     * @param roleId     角色id
     * @param status      状态
     * @param busIds  订单号（或其他，关键字查询）
     * @param pageIndex 当前页
     * @param pageSize  每页条数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return PageResult
     */
    @Override
    public PageResult<List<WorkFlowRecord>> selectFlowRecordByRoleIdAndStatus(String roleId, Integer status, String busIds, Integer pageIndex, Integer pageSize, String startTime, String endTime,String shopIds,Integer dateType, Integer orderType, Integer orderBy) {
        // startPage applies only to the next mapper query on this thread, so the select must
        // follow it directly for the Page to carry the total and page count.
        PageHelper.startPage(pageIndex, pageSize);
        Page<WorkFlowRecord> workFlowRecordList = workFlowRecordMapper.selectByRoleIdAndStatus(roleId, busIds, status, startTime, endTime, shopIds, dateType, orderType, orderBy);

        // Example: pageIndex 2 and pageSize 10 with 35 matching records give a total of 35 and 4
        // pages.
        return new PageResult(workFlowRecordList, pageIndex, pageSize, workFlowRecordList.getTotal(), workFlowRecordList.getPages());
    }

    @Override
    public Long selectFlowRecordByRoleIdAndStatusCount(String roleId, Integer status, String busIds, String startTime, String endTime, String shopIds, Integer dateType) {
        // Takes the same filters as the paged query, without paging or sort options, and returns
        // the mapper's count.
        return workFlowRecordMapper.selectFlowRecordByRoleIdAndStatusCount(roleId, status, busIds, startTime, endTime, shopIds, dateType);
    }


    /**
     * 审核
     * @param workFlowApproveDto  审核的类（记录id， 审核状态， 管理员id，备注）
     * @return  审核的流程业务表返回
     * 比对流程类型 通过和失败
     */
    @Override
    public Result<WorkFlowBusiness> approve(WorkFlowApproveDto workFlowApproveDto) {
        log.info("进入工作流审核方法，入参打印->{}",JSON.toJSONString(workFlowApproveDto));
        String recordId = workFlowApproveDto.getRecordId();
        // The record is looked up by its view id, the id handed out when createWorkFlow or an
        // earlier approve inserted it.
        WorkFlowRecord workFlowRecord = workFlowRecordMapper.selectByViewId(recordId);
        // A record already passed or rejected is not decided again, so its flow does not move twice
        if (workFlowRecord.getStatus() == WorkFlowConstant.PASS || workFlowRecord.getStatus() == WorkFlowConstant.FAILURE) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "该记录已审核！");
        }
        // 更新流程记录表
        workFlowRecord.setStatus(workFlowApproveDto.getStatus());
        workFlowRecord.setAdminUserId(workFlowApproveDto.getAdminUserId());
        workFlowRecord.setRemark(workFlowApproveDto.getRemark());

        // The record is saved with the new decision before the business row is loaded. A status
        // that is neither pass nor failure is therefore still stored on the record and copied to
        // the business row, but neither branch below runs, so the node does not move.
        workFlowRecordMapper.updateByPrimaryKeySelective(workFlowRecord);
        Integer status = workFlowApproveDto.getStatus();
        //审核后更新流程业务表
        WorkFlowBusiness workFlowBusiness = workFlowBusinessMapper.selectByViewId(workFlowRecord.getFlowBusId());
        // The business row always takes the decision status; the branches below only change its
        // current node and send notifications.
        workFlowBusiness.setStatus(status);

        // 通过时
        if (status == WorkFlowConstant.PASS) {      // 通过
            // 查询流程节点关系表，根据流程视图id，拿到当前节点id 拿到下一个节点id
            WorkFlowLink workFlowLink = workFlowLinkMapper.selectByFlowIdAndNodeId(workFlowRecord.getFlowId(), workFlowRecord.getNodeId(),"");
            // Example: for links (-1→A), (A→B), (B→-1), passing the record at A gives next node B
            // and a new record for B's role; passing at B gives -1 and triggers the notify call.
            String nextNodeId = workFlowLink.getNextNodeId();
            // 修改流程业务表中的当前所在节点id
            workFlowBusiness.setCurrentNodeId(nextNodeId);

            if (!nextNodeId.equals("-1")) {      // 如果不是-1， 下一个节点
                // 根据下一个节点id 查询流程节点表，拿到角色id
                WorkFlowNode workFlowNode = workFlowNodeMapper.selectByViewId(nextNodeId);

                // 插入流程记录表
                WorkFlowRecord nextWorkFlowRecord = new WorkFlowRecord();
                // The new record copies flow, business id, tenant, shop and object id from the
                // business row rather than from the decided record.
                nextWorkFlowRecord.setViewId(SnowFlakeUtils.getId());
                nextWorkFlowRecord.setFlowId(workFlowBusiness.getFlowId());
                nextWorkFlowRecord.setFlowBusId(workFlowBusiness.getViewId());
                nextWorkFlowRecord.setNodeId(workFlowLink.getNextNodeId());
                nextWorkFlowRecord.setAdminUserId("");
                nextWorkFlowRecord.setRoleId(workFlowNode.getRoleId());
                nextWorkFlowRecord.setTenantId(workFlowBusiness.getTenantId());
                nextWorkFlowRecord.setServiceBusId(workFlowBusiness.getObjectId());
                nextWorkFlowRecord.setShopId(workFlowBusiness.getShopId());

                workFlowRecordMapper.insertSelective(nextWorkFlowRecord);
            } else {        // 到最后一个节点了，发送http通知
                // 根据流程视图id查询流程定义表 拿到发送消息地址
                WorkFlowInfo workFlowInfo = workFlowInfoMapper.selectByviewId(workFlowBusiness.getFlowId());
                String notifyUrl = workFlowInfo.getNotifyUrl();
                // 发送http请求（serviceId, status）
                Map<String, String> params = new HashMap<>();
                params.put("serviceId", workFlowBusiness.getObjectId());
                params.put("status", status + "");
                // A failed notification is only logged; the approval still completes and the
                // business row is still written.
                try {
                    HttpClientUtils.simpleGetInvoke(notifyUrl, params);
                } catch (Exception e) {
                    log.error("消息发送失败->{}", params);
                }
            }
            // Runs on every pass with the pass template, whether the flow moved to another node or
            // finished.
            pushMessage(workFlowBusiness,MessagePushTemplateTypeEnum.ORDER_AUDIT_TG);
        } else if (status == WorkFlowConstant.FAILURE) {        // 失败
            workFlowBusiness.setCurrentNodeId("-1");        // 流程业务表中的当前所在节点id 改为-1

            // 根据流程视图id查询流程定义表 拿到发送消息地址
            WorkFlowInfo workFlowInfo = workFlowInfoMapper.selectByviewId(workFlowBusiness.getFlowId());
            String notifyUrl = workFlowInfo.getNotifyUrl();
            // 发送http请求（serviceId, status）
            Map<String, String> params = new HashMap<>();
            params.put("serviceId", workFlowBusiness.getObjectId());
            params.put("status", status + "");
            try {
                HttpClientUtils.simpleGetInvoke(notifyUrl, params);
            } catch (Exception e) {
                log.error("消息发送失败->{}", params);
            }
            // The rejection template is used here, in contrast to the pass template above.
            pushMessage(workFlowBusiness,MessagePushTemplateTypeEnum.ORDER_AUDIT_BH);
        }

        // A single write of the business row covers the status and any node change made in the
        // branches above.
        workFlowBusinessMapper.updateByPrimaryKeySelective(workFlowBusiness);
        return new Result(ReturnCodeEnum.SUCCEED, workFlowBusiness);
    }

    /**
    *@Description 消息推送，当前不推送任何消息
    *@param workFlowBusiness 业务流程
    *@param messagePushTemplateTypeEnum 消息模板类型
    **/
    private void pushMessage(WorkFlowBusiness workFlowBusiness, MessagePushTemplateTypeEnum messagePushTemplateTypeEnum) {
    }


}
