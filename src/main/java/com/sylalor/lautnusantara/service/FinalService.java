package com.sylalor.lautnusantara.service;

/**
 * Represents a concrete {@link BaseService} implementation.
 *
 * @param <T> response generic type
 */
public final class FinalService<T> extends BaseService<T> {}
