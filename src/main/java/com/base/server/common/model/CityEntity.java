/*
 * Adds no fields to City, so it inherits City's accessors and equality.
 */
package com.base.server.common.model;

/**
 * @description: 商户有店铺的城市，字段同 City
 **/
public class CityEntity extends City {

    private static final long serialVersionUID = 1L;
}
