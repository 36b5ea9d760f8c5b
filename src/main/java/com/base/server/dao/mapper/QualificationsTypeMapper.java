/*
 * MyBatis mapper for qualification types: create, update, delete and toggle status, paged and full
 * lists with or without system types, a name-uniqueness count, and lookups by id list, type id,
 * viewId or name within a tenant.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.PageQualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypePageDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface QualificationsTypeMapper {

    /**
     * MyBatis gives an insert the affected row count, here widened to a Long; it is not the new
     * row's key.
     */
    Long insert(QualificationsTypeDto qualificationsType);

    int update(QualificationsTypeDto qualificationsType);

    int updateQualificationsTypeId(@Param("viewId") Long viewId, @Param("qualificationsTypeId") String qualificationsTypeId);

    void delete(@Param("viewId") String viewId);

    List<QualificationsTypePageDto> queryPageQualificationsType(@Param("pageQualificationsTypeDto") PageQualificationsTypeDto pageQualificationsTypeDto);

    List<QualificationsTypePageDto> queryPageQualificationsTypeNoSystem(@Param("pageQualificationsTypeDto") PageQualificationsTypeDto pageQualificationsTypeDto);

    void setQualificationsTypeStatus(@Param("viewId") String viewId, @Param("status") Integer status);

    List<QualificationsTypeDto> getQualificationsTypeList(@Param("tenantId") Long tenantId);

    List<QualificationsTypeDto> getQualificationsTypeListNoSystem(@Param("tenantId") Long tenantId);

    /**
     * If the count statement yields no value, MyBatis throws, because null cannot become a
     * primitive int.
     */
    int isOnlyQualificationsName(@Param("tenantId") Long tenantId,@Param("name")String name,@Param("viewId") Long viewId);

    /**
     * The ids are bound under the name list for the statement to iterate; the Java name viewId is
     * not visible to it.
     */
    List<QualificationsTypeDto> getQualificationsTypeListByIds(@Param("list") List<String> viewId);

    QualificationsTypeDto getQualificationsInfoByQualificationsTypeId(@Param("qualificationsTypeId") String qualificationsTypeId);

    QualificationsTypeDto getQualificationsTypeByViewId(@Param("viewId") Long viewId);

    QualificationsTypeDto getQualificationsTypeByName(@Param("qualificationsTypeName")String qualificationsTypeName,@Param("tenantId")Long tenantId);
}
