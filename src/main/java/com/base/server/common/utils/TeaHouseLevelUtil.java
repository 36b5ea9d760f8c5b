/*
 * Maps a star count of 1 to 5 to a label by indexing the array with star - 1, so 3 gives
 * LEVELS[2]. Null or out-of-range values get the fallback label.
 */
package com.base.server.common.utils;

/**
 * @description: 茶馆星级对应的等级名称
 */
public class TeaHouseLevelUtil {

    private static final String[] LEVELS = {"一星茶馆", "二星茶馆", "三星茶馆", "四星茶馆", "五星茶馆"};

    /**
     * 星级1-5对应等级名称，其他（含空）为"暂无等级"
     */
    public static String getTeaHouseLevel(Integer star) {
        if (star == null || star < 1 || star > LEVELS.length) {
            return "暂无等级";
        }
        return LEVELS[star - 1];
    }
}
