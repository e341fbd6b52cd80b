/*
 * Checks the Room database that AppDatabase.instance opens. It covers the schema's table and index
 * counts, the database file's name on disk, and reading data back after closing and reopening. It
 * also checks how the feedback and chat DAOs filter and order their rows. Writes go through io()
 * and LiveData reads go through value() and next(), all from DbTestBase.
 */
package com.sylalor.lautnusantara.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.entity.Chat;
import com.sylalor.lautnusantara.entity.Feedback;
import com.sylalor.lautnusantara.module.AppDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AppDatabaseTest extends DbTestBase {
    @Test
    public void createsTheSchemaUnderTheNativeNameAndReopensIt() throws Exception {
        io(() -> db.getFeedbackDao().insert(new Feedback("wind", "7", 4.5, "ok", "2020-01-02")));
        // The filter drops SQLite's own tables and Room's bookkeeping tables, so 17 counts only
        // the app's entity tables.
        assertEquals(17, count("sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%'"
                + " AND name NOT IN ('android_metadata','room_master_table')"));
        // Only index_-prefixed names are counted, which leaves out the sqlite_autoindex_ entries
        // SQLite makes for primary keys.
        assertEquals(4, count("sqlite_master WHERE type='index' AND name LIKE 'index_%'"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("lautnusantara.db").exists());
        db.close();

        // Reopening checks the identity hash that createAllTables wrote.
        db = AppDatabase.Companion.instance(RuntimeEnvironment.getApplication());
        // One row after reopening shows that the insert made before the close is still in the
        // file.
        assertEquals(1, count("Feedback"));
    }

    @Test
    public void feedbackCountsOnlyRowsMatchingSourceIdAndDate() throws Exception {
        FeedbackDao dao = db.getFeedbackDao();
        io(() -> {
            dao.insert(new Feedback("wind", "7", 5.0, "", "2020-01-02"));
            dao.insert(new Feedback("wind", "7", 1.0, "", "2020-01-02"));
            dao.insert(new Feedback("wind", "8", 1.0, "", "2020-01-02"));
        });
        // Two rows match source, id and date. The test expects zero for a different date, a
        // different source or a null source.
        assertEquals(2L, (long) io(() -> dao.countBySource("wind", "7", "2020-01-02")));
        assertEquals(0L, (long) io(() -> dao.countBySource("wind", "7", "2020-01-03")));
        assertEquals(0L, (long) io(() -> dao.countBySource("pelikan", "7", "2020-01-02")));
        assertEquals(0L, (long) io(() -> dao.countBySource(null, "7", "2020-01-02")));
    }

    @Test
    public void chatsComeInIdOrderAndTheListFollowsInsertsAndClear() throws Exception {
        ChatDao dao = db.getChatDao();
        // Ids are set by hand, and the chat with id 5 is inserted before the one with id 2. The
        // result order 2 then 5 therefore comes from the query, not from insertion order.
        Chat late = new Chat(11L, "second", true, "2020-01-02", false);
        late.setId(5);
        Chat early = new Chat(null, "first", false, "2020-01-01", true);
        early.setId(2);
        io(() -> dao.insert(late, early));

        LiveData<List<Chat>> live = dao.get();
        List<Chat> chats = value(live);
        assertEquals(2, chats.size());
        assertEquals("first", chats.get(0).getMessage());
        assertEquals(null, chats.get(0).getChatId());
        assertEquals(5, chats.get(1).getId());
        assertTrue(chats.get(1).isIncoming());

        // Without a preset id, the new chat gets 6, one above the largest id so far. next waits
        // for a list that differs from the previous one.
        io(() -> dao.insert(new Chat(12L, "third", true, "2020-01-03", false)));
        chats = next(live, chats);
        assertEquals("third", chats.get(2).getMessage());
        assertEquals(6, chats.get(2).getId());

        io(dao::clear);
        assertEquals(0, count("Chat"));
    }
}
