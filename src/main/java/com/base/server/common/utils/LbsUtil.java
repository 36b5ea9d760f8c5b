/*
 * Computes the distance in metres between two coordinates by solving the geodetic curve with the
 * geodesy library.
 */
package com.base.server.common.utils;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * @description: 经纬度距离计算
 */
public class LbsUtil {

    /**
     * 两点间地面距离（米），地球按球体计算
     */
    public static double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo) {
        // Ellipsoid.Sphere treats the earth as a perfect sphere, an approximation rather than the
        // WGS84 ellipsoid.
        return new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.Sphere, gpsFrom, gpsTo).getEllipsoidalDistance();
    }
}
