/*
 * Sends notifications through two push services, one GoEasy and one UMeng. Each service is called
 * only when its parameter object is non-null, so the caller picks the channels by which DTOs it
 * passes. orderPush calls both services in sequence on the caller's thread. generalPush hands the
 * GoEasy push to the shared common executor and still runs the UMeng push on the caller's thread.
 * The template type enum is passed unchanged to every push.
 */
package com.base.server.service.message;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import com.base.server.common.service.goEasy.GoEasyService;
import com.base.server.common.service.message.MessagePushService;
import com.base.server.common.service.umeng.UMengMessagePushService;
import com.base.server.common.utils.ThreadPoolExecutorUtils;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MessagePushServiceImpl implements MessagePushService {

    @Autowired
    private GoEasyService goEasyService;

    @Autowired
    private UMengMessagePushService uMengMessagePushService;

    @Override
    public void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum ,GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {
        if(goEasyOrderMessagePushParamDto != null){
            goEasyService.orderPushMq(messagePushTemplateTypeEnum,goEasyOrderMessagePushParamDto);
        }
        if(uMengOrderMessagePushParamDto != null){
            uMengMessagePushService.orderMessagePush(messagePushTemplateTypeEnum,uMengOrderMessagePushParamDto);
        }

    }

    @Override
    public void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum ,GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {
        if(goEasyOrderMessagePushParamDto != null){
            // The task runs later on a pool thread, so the DTO's admin user view ids and tenant id
            // are read when it runs, and an exception inside it does not reach this caller.
            ThreadPoolExecutorUtils.getCommonExecutorService().execute(() -> goEasyService.generalPush(messagePushTemplateTypeEnum,"String param", goEasyOrderMessagePushParamDto.getAdminUserViewIds(),goEasyOrderMessagePushParamDto.getTenantId()));
        }
        if(uMengOrderMessagePushParamDto != null){
            // The UMeng side of a general push uses the same orderMessagePush call as orderPush.
            uMengMessagePushService.orderMessagePush(messagePushTemplateTypeEnum,uMengOrderMessagePushParamDto);
        }


    }

    /**
     * Casting null to a reference type never throws ClassCastException, so this only prints 1.
     */
    public static void main(String[] args) {
        Object object = null;
        GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto = (GoEasyOrderMessagePushParamDto) object;
        System.out.println(1);
    }
}
