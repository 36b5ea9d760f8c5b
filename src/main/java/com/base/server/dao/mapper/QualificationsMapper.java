/*
 * MyBatis mapper for qualification rows: single and batch insert, deletion by tenant, poi or
 * qualification type, lookups by tenant, poi or id, a filtered page list and an update.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.QualificationsPageDto;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface QualificationsMapper {

    int insert(QualificationsDto qualificationsDto);

    /**
     * The list is bound under the name qualificationsDtos, which the batch statement iterates; the
     * returned int is the row count MyBatis reports.
     */
    int insertBatch(@Param("qualificationsDtos") List<QualificationsDto> qualifications);

    void deleteQualificationsByTenantId(@Param("viewId") Long viewId);

    void deleteQualificationsByPoiId(@Param("viewId") Long viewId);

    /**
     * Unlike the two deletes above, this viewId is a String, and the void return discards the
     * deleted row count.
     */
    void deleteQualificationsByQualificationTypeId(@Param("viewId") String viewId);

    List<QualificationsDto> getQualificationsByTenantId(@Param("tenantId") Long tenantId);

    List<QualificationsDto> getQualificationsByPoiId(@Param("poiId") Long poiId);

    List<QualificationsPageDto> getQualificationsListPage(@Param("qualificationsDto") QualificationsPageDto qualificationsDto,
                                                          @Param("tenantId") Long tenantId, @Param("endBefore") Date endBefore);

    QualificationsDto getQualificationsById(@Param("viewId") Long viewId);

    int update(@Param("qualificationsDto") QualificationsDto qualificationsDto);

    List<QualificationsDto> getAllQualificationsByTenantId(@Param("tenantId") Long tenantId);
}
