/*
 * Stores classification rows, each linked to a parent by parent_id and carrying a type, and lists
 * them whole or by parent; getParentTypeList's SQL comes from the nested SqlProvider.
 */
package com.base.server.dao;

import com.base.server.common.model.Classification;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ClassificationDao {
    String ALL = " id,name,parent_id,create_time,update_time,status,type ";

    /**
     * The generated id is copied back into classification.id.
     */
    @Insert("insert into classification " +
            "(name,parent_id,status,type) values" +
            "(#{name},#{parentId},#{status},#{type})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    public void insert(Classification classification);

    @Update("update classification set name=#{name},parent_id=#{parentId},status=#{status},type=#{type} " +
            "where id =#{id}")
    public void update(Classification classification);

    @Select("select " + ALL + " from classification where id = #{id}")
    public Classification getById(@Param("id") Long id);

    /**
     * Returns a count, not a row: above zero means that name already exists under this parent with
     * this type.
     */
    @Select("select count(id) from classification where name = #{name} and parent_id=#{parentId} and type=#{type}")
    public int getByNameAndParentId(@Param("name") String name, @Param("parentId") Long parentId, @Param("type") Integer type);

    @Select("select " + ALL + " from classification")
    public List<Classification> getList();

    @SelectProvider(type = SqlProvider.class, method = "getParentTypeList")
    List<Classification> getParentTypeList(@Param("parentId") Long parentId, @Param("type") Integer type);

    class SqlProvider {
        /**
         * parentId is appended as text, so a null one yields parent_id = null, which matches no
         * row. Only type 1 or 2 adds a type filter, so type 3 returns every child of the parent;
         * parentId 5 with type 1 gives where parent_id = 5 and type = 1.
         */
        public static String getParentTypeList(@Param("parentId") Long parentId, @Param("type") Integer type) {
            StringBuilder sql = new StringBuilder();
            sql.append("select " + ALL + " from classification where parent_id = " + parentId);
            if (type == 1 || type == 2) {
                sql.append(" and type = " + type);
            }
            return sql.toString();
        }
    }
}
