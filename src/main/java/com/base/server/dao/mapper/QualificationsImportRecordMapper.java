/*
 * MyBatis mapper for qualification import records: insert and update a record, list records by
 * admin, time window, status and search text, fetch one by viewId, and count them per tenant.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.QualificationsImportNumDto;
import com.base.server.common.dto.QualificationsImportRecordDto;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface QualificationsImportRecordMapper {

    int insert(QualificationsImportRecordDto importRecordDto);

    int update(QualificationsImportRecordDto importRecordDto);

    /**
     * tenantId is an Integer here, while the other qualification mappers take a Long, so callers
     * must convert before calling; an empty list, not null, means no match.
     */
    List<QualificationsImportRecordDto> getList(@Param("adminUser") String adminUser,@Param("startTime") Date startTime,@Param("endTime") Date endTime,
                                                @Param("status") Integer status,@Param("selectText") String selectText,@Param("tenantId") Integer tenantId);

    QualificationsImportRecordDto getByViewId(@Param("viewId") String viewId);

    QualificationsImportNumDto getCount(@Param("tenantId")Integer tenantId);
}
