/*
 * Writes Feedback rows one at a time inside a transaction and counts rows that match a source,
 * source id and date. The insertion adapter is built once and reused for every insert.
 */
package com.sylalor.lautnusantara.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylalor.lautnusantara.entity.Feedback;

public final class FeedbackDaoImpl implements FeedbackDao {
    private final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<Feedback> insertionAdapter;

    public FeedbackDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Feedback>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Feedback feedback) {
                // The id goes to nullif(?, 0), so 0 is stored as NULL and, with an integer primary
                // key, SQLite picks the id. Nullable strings below are bound as SQL NULL.
                supportSQLiteStatement.bindLong(1, feedback.getId());
                if (feedback.getSource() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, feedback.getSource());
                }
                if (feedback.getSourceId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, feedback.getSourceId());
                }
                // Rate is a double already, so a value like 4.5 is stored unchanged.
                supportSQLiteStatement.bindDouble(4, feedback.getRate());
                if (feedback.getDescription() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, feedback.getDescription());
                }
                if (feedback.getDate() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, feedback.getDate());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Feedback`(`id`,`source`,`sourceId`,`rate`,`description`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
    }

    @Override
    public long countBySource(String source, String sourceId, String date) {
        // Arguments are bound by position in the order source, sourceId, date. A null argument
        // binds NULL, and since NULL = NULL is not true in SQL, such a call counts 0 rows.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM feedback WHERE source=? AND sourceId=? AND date=?", 3);
        if (source == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, source);
        }
        if (sourceId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, sourceId);
        }
        if (date == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, date);
        }
        // The read runs outside a transaction. Closing the cursor and returning the query to its
        // pool both happen in finally, whatever the outcome.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // COUNT(*) yields one row even with no matches, so this normally reads that count; 0
            // is only a fallback if no row comes back.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(Feedback feedback) {
        // An exception from the OR ABORT insert skips setTransactionSuccessful, so endTransaction
        // rolls the row back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(feedback);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
