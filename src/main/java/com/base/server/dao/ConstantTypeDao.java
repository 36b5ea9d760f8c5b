/*
 * Stores constant_type rows grouped by a c_type category and a type, lists them by category, and
 * counts name clashes; the Java property ctype maps to column c_type throughout.
 */
package com.base.server.dao;

import com.base.server.common.model.ConstantType;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ConstantTypeDao {
    String ALL = " id,name,c_type,create_time,update_time,status,type ";

    @Insert("insert into constant_type" +
            "(name,c_type,status,type) values" +
            "(#{name},#{ctype},#{status},#{type})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    public void insert(ConstantType constantType);

    @Update("update constant_type set name=#{name},c_type=#{ctype},status=#{status},type=#{type} " +
            "where id =#{id}")
    public void update(ConstantType constantType);

    @Select("select " + ALL + " from constant_type where id = #{id}")
    public ConstantType getById(@Param("id") Long id);

    /**
     * Matches both c_type and type, while getAllList below ignores type.
     */
    @Select("select " + ALL + " from constant_type where c_type=#{ctype} and type=#{type}")
    public List<ConstantType> getList(@Param("ctype") Integer ctype, @Param("type") Integer type);

    @Select("select " + ALL + " from constant_type where c_type=#{ctype}")
    public List<ConstantType> getAllList(@Param("ctype") Integer ctype);

    /**
     * GROUP BY turns this into the distinct c_type values in use.
     */
    @Select("select c_type from constant_type GROUP BY c_type")
    public List<Integer> getTypeList();

    /**
     * A count above zero means this name is already used within that c_type and type.
     */
    @Select("select count(id) from constant_type where name = #{name} and c_type=#{ctype} and type=#{type}")
    public int getByNameAndType(@Param("name") String name, @Param("ctype") Integer ctype, @Param("type") Integer type);
}
