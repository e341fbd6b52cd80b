package com.sylalor.lautnusantara.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.o;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylalor.lautnusantara.entity.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatDaoImpl implements ChatDao {
    private final androidx.room.j database;
    private final androidx.room.c_2<Chat> insertionAdapter;
    private final o deleteStatement;

    public ChatDaoImpl(androidx.room.j database) {
        this.database = database;
        // Placeholder indices are 1-based and follow the column order in the INSERT text;
        // reordering either side misassigns values.
        this.insertionAdapter = new androidx.room.c_2<Chat>(database) {
            @Override
            public void a(SupportSQLiteStatement supportSQLiteStatement, Chat chat) {
                supportSQLiteStatement.bindLong(1, chat.getId());

                // A null chatId is bound as SQL NULL and read back as null, not 0.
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
                // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
                supportSQLiteStatement.bindLong(4, chat.isIncoming() ? 1 : 0);
                if (chat.getDate() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, chat.getDate());
                }
                supportSQLiteStatement.bindLong(6, chat.getRead() ? 1 : 0);
            }

            @Override
            public String c() {
                // nullif turns an id of 0 into NULL, so a chat with id 0 gets a generated id. A
                // clash on an explicit id aborts the statement and throws.
                return "INSERT OR ABORT INTO `Chat`(`id`,`chatId`,`message`,`isIncoming`,`date`,`read`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.deleteStatement = new o(database) {

            @Override
            public String c() {
                return "DELETE FROM chat";
            }
        };
    }

    @Override
    public void insert(Chat... chats) {
        // m() is reached only when the insert completes without throwing, while e() always runs.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(chats);
            this.database.m();
        } finally {
            this.database.e();
        }
    }


    @Override
    public void clear() {
        this.database.b();
        // The statement obtained here is handed back in finally after e(), even if the delete
        // throws.
        SupportSQLiteStatement statement = this.deleteStatement.a();
        this.database.c();
        try {
            statement.executeUpdateDelete();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteStatement.a(statement);
        }
    }

    @Override
    public LiveData<List<Chat>> get() {
        final androidx.room.m query = androidx.room.m.b("SELECT * FROM chat ORDER BY id ASC", 0);
        // Names the table this query reads; keep it in step with the FROM clause.
        return this.database.g().a(new String[]{"chat"}, false, new Callable<List<Chat>>() {

            @Override
            public List<Chat> call() throws Exception {
                Cursor cursor = androidx.room.r.b_2.a(database, query, false);
                try {
                    int columnIndexOrThrow = androidx.room.r.a_2.b(cursor, "id");
                    int columnIndexOrThrow2 = androidx.room.r.a_2.b(cursor, "chatId");
                    int columnIndexOrThrow3 = androidx.room.r.a_2.b(cursor, "message");
                    int columnIndexOrThrow4 = androidx.room.r.a_2.b(cursor, "isIncoming");
                    int columnIndexOrThrow5 = androidx.room.r.a_2.b(cursor, "date");
                    int columnIndexOrThrow6 = androidx.room.r.a_2.b(cursor, "read");
                    ArrayList<Chat> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Long l = null;
                        // getLong cannot report NULL, so check first to keep a null chatId
                        // distinct from 0.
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
                        // The id is not a constructor argument, so it is set afterwards.
                        chat.setId(cursor.getLong(columnIndexOrThrow));
                        arrayList.add(chat);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed even when reading a row throws.
                    cursor.close();
                }
            }


            @Override
            protected void finalize() {
                query.e();
            }
        });
    }
}
