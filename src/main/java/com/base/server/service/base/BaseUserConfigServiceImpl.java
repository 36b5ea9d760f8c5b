/*
 * Saves and reads a tenant's user-profile field settings, where each row names a field with
 * required, modified and state flags. saveOrEdit calls the mapper's tenant-wide update when rows
 * already exist, then batch-inserts the given list with status 1 and fresh timestamps. detail
 * returns the stored rows or, when there are none, a built-in list of thirteen default fields that
 * is not saved.
 */
package com.base.server.service.base;

import com.base.server.common.dto.base.BaseUserConfigDto;
import com.base.server.common.service.base.BaseUserConfigService;
import com.base.server.dao.mapper.base.BaseUserConfigMapper;
import com.base.server.entity.base.BaseUserConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseUserConfigServiceImpl implements BaseUserConfigService {

    private static  final Logger log = LoggerFactory.getLogger(BaseUserConfigServiceImpl.class);

    @Autowired
    private BaseUserConfigMapper baseUserConfigMapper;

    @Override
    public void saveOrEdit(List<BaseUserConfigDto> list) {
        List<BaseUserConfig> result = new ArrayList<>();
        // The tenant comes from the first entry only, so all entries are taken as one tenant, and
        // an empty list throws IndexOutOfBoundsException.
        Long tenantId = list.get(0).getTenantId();

        List<BaseUserConfig> baseUserConfigList = baseUserConfigMapper.selectListByTenantId(tenantId);
        if (!CollectionUtils.isEmpty(baseUserConfigList)) {
            // Runs only when the tenant already has rows; the new rows are inserted afterwards in
            // either case.
            baseUserConfigMapper.updateListByTenantId(tenantId);
        }
        list.stream().forEach(e -> {
            BaseUserConfig baseUserConfig = new BaseUserConfig();
            BeanUtils.copyProperties(e, baseUserConfig);

            // 设置时间
            Date date = new Date();
            // Each row gets its own Date, so create and update times match within a row.
            baseUserConfig.setCreateTime(date);
            baseUserConfig.setUpdateTime(date);

            baseUserConfig.setStatus((byte) 1);

            result.add(baseUserConfig);
        });

        // The whole list goes to the mapper in one batch insert.
        baseUserConfigMapper.insertList(result);
    }

    @Override
    public List<BaseUserConfigDto> detail(Long tenantId) {
        List<BaseUserConfigDto> result = new ArrayList<>();
        List<BaseUserConfig> baseUserConfigList = baseUserConfigMapper.selectListByTenantId(tenantId);

        if (!CollectionUtils.isEmpty(baseUserConfigList)) {

            baseUserConfigList.stream().forEach(e -> {
                BaseUserConfigDto baseUserConfigDto = new BaseUserConfigDto();
                BeanUtils.copyProperties(e, baseUserConfigDto);
                result.add(baseUserConfigDto);
            });
        } else {
            // 默认状态
            setDefaultConfig("昵称", 0, 1, result);
            setDefaultConfig("姓名", 0, 1, result);
            setDefaultConfig("手机号", 1, 0, result);
            setDefaultConfig("性别", 0, 1, result);
            setDefaultConfig("生日", 0, 1, result);
            setDefaultConfig("亲友生日", 0, 1, result);
            setDefaultConfig("兴趣爱好", 0, 1, result);
            setDefaultConfig("学历", 0, 1, result);
            setDefaultConfig("行业", 0, 1, result);
            setDefaultConfig("年收入", 0, 1, result);
            setDefaultConfig("电子邮箱", 0, 1, result);
            setDefaultConfig("婚姻状况", 0, 1, result);
            setDefaultConfig("地址", 0, 1, result);
        }
        return result;
    }

    /**
     * Builds one default entry with state 1 and no id or tenant, and appends it to result in call
     * order.
     */
    private void setDefaultConfig(String name, Integer required, Integer modified, List<BaseUserConfigDto> result) {

        BaseUserConfigDto baseUserConfigDto = new BaseUserConfigDto();
        baseUserConfigDto.setName(name);
        baseUserConfigDto.setRequired(required);
        baseUserConfigDto.setModified(modified);
        baseUserConfigDto.setState(1);

        result.add(baseUserConfigDto);
    }
}
