// Stand-in for SQLCipher for Android's SupportFactory (net.zetetic:android-database-sqlcipher),
// whose native library does not exist for this machine. NO ENCRYPTION: it hands every open on to
// androidx.sqlite's FrameworkSQLiteOpenHelperFactory, so the database is a plain SQLite file and
// the passphrase is not used.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
