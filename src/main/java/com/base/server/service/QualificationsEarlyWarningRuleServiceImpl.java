/*
 * Stores and reads a tenant's qualifications early-warning rule. A save is routed on whether the
 * incoming DTO already has a viewId: without one it is inserted as a new row, and with one the old
 * row is deleted and the DTO is inserted again under the same viewId. Reads go straight to the
 * mapper by tenant id.
 */
package com.base.server.service;

import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;
import com.base.server.common.service.QualificationsEarlyWarningRuleService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.QualificationsEarlyWarningRuleMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class QualificationsEarlyWarningRuleServiceImpl implements QualificationsEarlyWarningRuleService {

    @Autowired
    private QualificationsEarlyWarningRuleMapper qualificationsEarlyWarningRuleMapper;

    /**
     * The push-user list is flattened into its toString() form before either branch runs. The
     * method returns 0 whether it inserts or replaces, so callers cannot tell the two cases apart
     * from the result.
     */
    @Override
    public int addQualificationsEarlyWarningRule(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto) {
        qualificationsEarlyWarningRuleDto.setPushUser(qualificationsEarlyWarningRuleDto.getPushUserList().toString());
        if (qualificationsEarlyWarningRuleDto.getViewId() == null){
            insert(tenantId, qualificationsEarlyWarningRuleDto);
        }else {
            update(tenantId, qualificationsEarlyWarningRuleDto);
        }

        return 0;
    }

    /**
     * Each stored rule gets status 1 and the caller's tenantId here, so a replaced rule has its
     * status reset to 1 as well.
     */
    public int insert(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto ) {
        qualificationsEarlyWarningRuleDto.setStatus(1);
        qualificationsEarlyWarningRuleDto.setTenantId(tenantId);
        // a rule saved again through update keeps its view id
        if (qualificationsEarlyWarningRuleDto.getViewId() == null) {
            qualificationsEarlyWarningRuleDto.setViewId(UniqueKeyGenerator.generateViewId());
        }
        qualificationsEarlyWarningRuleMapper.insert(qualificationsEarlyWarningRuleDto);
        return 0;
    }

    /**
     * A replace is a delete by viewId followed by a full insert, not an in-place update. The
     * delete must come first, or the re-insert would sit beside the old row with the same viewId.
     */
    public void update(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto) {
        qualificationsEarlyWarningRuleMapper.delete(qualificationsEarlyWarningRuleDto.getViewId());
        this.insert(tenantId, qualificationsEarlyWarningRuleDto);
    }

    @Override
    public QualificationsEarlyWarningRuleDto getEarlyWarningRule(Long tenantId) {
        return qualificationsEarlyWarningRuleMapper.getEarlyWarningRule(tenantId);
    }
}
