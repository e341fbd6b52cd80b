/*
 * Room-style data access for the Chat table. The constructor builds an insertion adapter and a
 * shared delete statement once, and they are reused. Inserts and the delete each run inside their
 * own transaction. get returns a LiveData that re-runs its SELECT whenever the chat table is
 * invalidated, and rows are mapped back to Chat by column name, so column order in the table does
 * not matter.
 */
package com.sylalor.lautnusantara.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylalor.lautnusantara.entity.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatDaoImpl implements ChatDao {
    private final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<Chat> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public ChatDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Chat>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Chat chat) {
                // Parameters follow the column order of createQuery. The id goes to nullif(?, 0),
                // so an id of 0 is written as NULL, which for an integer primary key lets SQLite
                // assign the next row id.
                supportSQLiteStatement.bindLong(1, chat.getId());

                // chatId is a nullable Long, so null is bound as SQL NULL instead of being
                // unboxed.
                if (chat.getChatId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, chat.getChatId());
                }

                if (chat.getMessage() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, chat.getMessage());
                }
                // Booleans are stored as 1 or 0, and the reading side turns any non-zero value
                // back into true.
                supportSQLiteStatement.bindLong(4, chat.isIncoming() ? 1 : 0);
                if (chat.getDate() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, chat.getDate());
                }
                supportSQLiteStatement.bindLong(6, chat.getRead() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation raises an exception instead of being
                // ignored or replacing the existing row.
                return "INSERT OR ABORT INTO `Chat`(`id`,`chatId`,`message`,`isIncoming`,`date`,`read`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM chat";
            }
        };
    }

    @Override
    public void insert(Chat... chats) {
        // The transaction makes the varargs batch all-or-nothing. If any row throws,
        // endTransaction runs without the success mark and none of the rows stay, while an empty
        // call inserts nothing.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(chats);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // The compiled DELETE is borrowed from the shared statement and handed back in finally,
        // after the transaction ends, even when the delete throws.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public LiveData<List<Chat>> get() {
        // The query takes no arguments and is acquired once. Every re-run of the callable reuses
        // it, and it is only released in finalize when the callable is collected.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM chat ORDER BY id ASC", 0);
        // Watching the chat table means each write through insert or clear triggers a new query
        // for active observers. The false flag means the callable is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<List<Chat>>() {

            @Override
            public List<Chat> call() throws Exception {
                Cursor cursor = androidx.room.util.DBUtil.query(database, query, false);
                try {
                    int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isIncoming");
                    int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    ArrayList<Chat> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // getLong returns 0 for NULL, so isNull is checked first to keep a missing
                        // chatId as null.
                        Long l = null;
                        if (!cursor.isNull(columnIndexOrThrow2)) {
                            l = Long.valueOf(cursor.getLong(columnIndexOrThrow2));
                        }
                        Chat chat = new Chat(
                                l,
                                cursor.getString(columnIndexOrThrow3),
                                cursor.getInt(columnIndexOrThrow4) != 0,
                                cursor.getString(columnIndexOrThrow5),
                                cursor.getInt(columnIndexOrThrow6) != 0
                        );
                        // id is not a constructor argument, so it is set afterwards from the row.
                        chat.setId(cursor.getLong(columnIndexOrThrow));
                        arrayList.add(chat);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }


            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
