/*
 * Calls the ShangZhou interface to get and check access tokens and to query card binding; each
 * call may throw IOException or URISyntaxException.
 */
package com.base.server.common.service;

import com.base.server.common.model.ShangZhou;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * @description: 商周接口
 */
public interface ShangZhouService {

    /**
     * Takes a refresh token and returns the outcome as a ShangZhou model.
     */
    ShangZhou accessToken(String refreshToken) throws IOException, URISyntaxException;

    ShangZhou checkAccessToken(String accessToken) throws IOException, URISyntaxException;

    ShangZhou MeihaoBindingCardQuery(String token, String passport, String mobile, String sno) throws IOException, URISyntaxException;
}
