/*
 * Serves a health check that runs one city lookup, so the database is exercised, then returns a
 * fixed JSON body.
 */
package com.base.server.controller;

import com.base.server.dao.CityDao;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class CheckController {

    @Resource
    private CityDao cityDao;

    @GetMapping(value = "/health_check")
    public String check() {
        // The result is ignored; if the query throws, the fixed body is not returned.
        cityDao.getById(111L);
        return "{\"code\":200}";
    }
}
