// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native library
// does not exist for this machine. NO ENCRYPTION: with SupportFactory the database is a plain
// SQLite file. Only the member that AppDatabase calls.
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {
    /** The passphrase characters as UTF-8 bytes. */
    public static byte[] getBytes(char[] data) {
        ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        byte[] bytes = new byte[encoded.remaining()];
        encoded.get(bytes);
        return bytes;
    }
}
