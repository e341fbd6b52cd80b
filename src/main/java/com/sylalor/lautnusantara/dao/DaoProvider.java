/*
 * Implements DaoBase but keeps nothing: the constructor ignores its RoomDatabase.
 */
package com.sylalor.lautnusantara.dao;

import androidx.room.RoomDatabase;

public final class DaoProvider implements DaoBase {

	public DaoProvider(RoomDatabase db) {
		super();
	}
}
