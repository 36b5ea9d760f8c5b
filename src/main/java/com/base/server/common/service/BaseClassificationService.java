/*
 * Declares classification listing by type, plus save, update and fetch by id; save returns the
 * stored Classification and declares the unchecked ClassCastException.
 */
package com.base.server.common.service;

import com.base.server.common.dto.ClassificationDto;
import com.base.server.common.model.Classification;

import java.util.List;

/**
 * @description: 类别
 */
public interface BaseClassificationService {

    List<ClassificationDto> getList(Integer type);

    Classification save(Classification classification) throws ClassCastException;

    void update(Classification classification);

    Classification getById(Long id);
}
