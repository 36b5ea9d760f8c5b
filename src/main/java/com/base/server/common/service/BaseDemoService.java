/*
 * Declares one no-argument call that returns a String.
 */
package com.base.server.common.service;

/**
 * @description: 连通检查
 */
public interface BaseDemoService {

    String sayHello();
}
