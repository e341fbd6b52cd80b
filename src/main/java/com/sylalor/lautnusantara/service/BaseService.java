package com.sylalor.lautnusantara.service;

/**
 * Generic base class extending {@link ApiResponse}.
 *
 * @param <T> response generic type
 */
@SuppressWarnings("WeakerAccess")
public class BaseService<T> extends ApiResponse<T> {}
