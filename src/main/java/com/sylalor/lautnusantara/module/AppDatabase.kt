/*
 * Declares the Room database with its DAO accessors and builds an SQLCipher-encrypted instance.
 * instance() loads the native library, takes the file name and key from native functions, turns
 * the key into a passphrase for SupportFactory and builds the database. Nothing is cached here, so
 * each call builds a new object.
 */
package com.sylalor.lautnusantara.module

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sylalor.lautnusantara.dao.AppDao
import com.sylalor.lautnusantara.dao.CatchReportDao
import com.sylalor.lautnusantara.dao.ChatDao
import com.sylalor.lautnusantara.dao.DaoBase
import com.sylalor.lautnusantara.dao.FeedbackDao
import com.sylalor.lautnusantara.dao.FishDao
import com.sylalor.lautnusantara.dao.FishesDao
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

abstract class AppDatabase : RoomDatabase() {
    abstract val feedbackDao: FeedbackDao
    abstract val chatDao: ChatDao
    abstract val fishDao: FishDao
    abstract val fishesDao: FishesDao
    abstract val appDao: AppDao
    abstract val daoBase: DaoBase
    abstract val catchReportDao: CatchReportDao


    companion object {
        // Database name and encryption key are supplied by native-lib
        private external fun getDatabaseName(): String
        private external fun getMasterKey(): String
        fun instance(context: Context): AppDatabase {

            // Must run before getMasterKey and getDatabaseName, or those external calls fail with
            // UnsatisfiedLinkError.
            System.loadLibrary("native-lib")

            /* Add SQLCipher-for-Android implementation */
            val passphrase =
                SQLiteDatabase.getBytes(getMasterKey().toCharArray())
            val factory = SupportFactory(passphrase)


            // With destructive fallback, a schema version change with no migration path drops and
            // recreates the tables, erasing stored rows.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                getDatabaseName()
            )
                .fallbackToDestructiveMigration()
                .openHelperFactory(factory)
                .build()

        }
    }

}
