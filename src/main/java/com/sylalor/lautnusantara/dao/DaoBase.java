/*
 * Marker interface with no members; DaoProvider implements it.
 */
package com.sylalor.lautnusantara.dao;

public interface DaoBase {
}
