/*
 * Implements AppDatabase on top of Room: it defines the SQLite schema of 17 application tables,
 * opens the database through a RoomOpenHelper, and hands out one lazily built instance of each DAO
 * type. On a new file, createAllTables builds the tables, their indexes and room_master_table. On
 * an upgrade, Room runs the migrations and then validateMigration, which compares each table with
 * the expected columns, foreign keys and indexes and throws at the first mismatch. onOpen stores
 * the connection, turns on foreign key enforcement and starts the invalidation tracker over the
 * tables listed in createInvalidationTracker. The same table list is repeated in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so adding or
 * renaming a table means editing every copy together with the schema version and hash strings.
 */
package com.sylalor.lautnusantara.module;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sylalor.lautnusantara.dao.AppDao;
import com.sylalor.lautnusantara.dao.CatchReportDao;
import com.sylalor.lautnusantara.dao.CatchReportDaoImpl;
import com.sylalor.lautnusantara.dao.ChatDao;
import com.sylalor.lautnusantara.dao.ChatDaoImpl;
import com.sylalor.lautnusantara.dao.DaoBase;
import com.sylalor.lautnusantara.dao.DaoProvider;
import com.sylalor.lautnusantara.dao.FeedbackDao;
import com.sylalor.lautnusantara.dao.FeedbackDaoImpl;
import com.sylalor.lautnusantara.dao.FishDao;
import com.sylalor.lautnusantara.dao.FishDataDaoImpl;
import com.sylalor.lautnusantara.dao.FishesDao;
import com.sylalor.lautnusantara.dao.FishesDaoImpl;
import com.sylalor.lautnusantara.dao.MarineDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the hooks RoomDatabase leaves open: the open helper, the invalidation tracker, table
 * clearing, and one getter per DAO type. The DAO fields are volatile and the getters lock on this,
 * so callers on different threads see a single fully built instance per type.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cache for getAppDao, which fills it with a MarineDaoImpl on the first call; it is null until
   * then. The six fields below follow the same lazy pattern, and each is written only inside
   * synchronized(this).
   */
  private volatile AppDao appDao;

  /**
   * Filled by getFishDao with a FishDataDaoImpl, so the interface name and the implementation name
   * differ here.
   */
  private volatile FishDao fishDao;

  /**
   * Filled by getFeedbackDao with a FeedbackDaoImpl bound to this database.
   */
  private volatile FeedbackDao feedbackDao;

  /**
   * Filled by getCatchReportDao with a CatchReportDaoImpl bound to this database.
   */
  private volatile CatchReportDao catchReportDao;

  /**
   * Filled by getChatDao with a ChatDaoImpl bound to this database.
   */
  private volatile ChatDao chatDao;

  /**
   * Filled by getDaoBase with a DaoProvider, the one cached object whose class name does not end
   * in DaoImpl.
   */
  private volatile DaoBase daoBase;

  /**
   * Filled by getFishesDao with a FishesDaoImpl; it is separate from the FishDao cached above.
   */
  private volatile FishesDao fishesDao;

  /**
   * Builds the SupportSQLiteOpenHelper through which Room reaches the file. A RoomOpenHelper wraps
   * the schema delegate below and is registered as the SQLite callback, so every create, upgrade
   * and open of the database is routed through the delegate's methods. The context, file name and
   * helper factory all come from the DatabaseConfiguration built by the Room builder.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // 22 is the schema version. When the file on disk has a lower version, RoomOpenHelper runs the
    // configured migrations, or drops and rebuilds through dropAllTables and createAllTables if
    // destructive fallback is allowed, and then calls validateMigration. Changing any table here
    // needs a higher version, new hash strings and a matching migration; otherwise existing
    // installs fail validation or the identity check on open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      // Creates all tables and records the schema identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement must match, column for column, the expected TableInfo built in
        // validateMigration and the entity classes. Master has fourteen NOT NULL columns, eight of
        // them REAL, so binding a null to any of them aborts the insert with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Master` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `distance` INTEGER NOT NULL, `pointId` INTEGER NOT NULL, `regionId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `xD` REAL NOT NULL, `xM` REAL NOT NULL, `xS` REAL NOT NULL, `yD` REAL NOT NULL, `yM` REAL NOT NULL, `yS` REAL NOT NULL, `type` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL)");
        // Wind stores distance as REAL while Master stores distance as INTEGER. validateMigration
        // checks each affinity separately, so neither column can change type without a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Wind` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `distance` REAL NOT NULL, `pointId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `wave` REAL NOT NULL, `direction` REAL NOT NULL, `speed` REAL NOT NULL)");
        // Pelikan is the only table keyed by a TEXT id with no AUTOINCREMENT, so the key must be
        // supplied with each row. A plain insert of a second row with the same id fails on the
        // primary key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pelikan` (`id` TEXT NOT NULL, `cakalang_kml` TEXT NOT NULL, `cakalang_png` TEXT NOT NULL, `lemuru_kml` TEXT NOT NULL, `lemuru_png` TEXT NOT NULL, `tuna_kml` TEXT NOT NULL, `tuna_png` TEXT NOT NULL, `albakore_kml` TEXT NOT NULL, `albakore_png` TEXT NOT NULL, `yellowfin_kml` TEXT NOT NULL, `yellowfin_png` TEXT NOT NULL, `bluefin_kml` TEXT NOT NULL, `bluefin_png` TEXT NOT NULL, `updated` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // FishData rows are the parents of FishTypeData rows through FishTypeData.fishDataId, so a
        // FishTypeData row can only reference an id that already exists here once foreign keys are
        // enabled.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FishData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fishPortId` INTEGER NOT NULL, `portId` INTEGER NOT NULL, `portName` TEXT NOT NULL, `fishTypeId` INTEGER NOT NULL, `fishTypeName` TEXT NOT NULL, `avgProducentPrice` REAL NOT NULL, `total` REAL NOT NULL, `totalProducent` REAL NOT NULL)");
        // The primary key column is fishTypeDataid, not id. ON DELETE CASCADE means that deleting
        // a FishData row also deletes every FishTypeData row whose fishDataId equals its id, but
        // only while foreign keys are enabled, which onOpen turns on. For example, deleting
        // FishData id 5 removes all children with fishDataId 5.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FishTypeData` (`fishTypeDataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fishDataId` INTEGER NOT NULL, `portId` INTEGER NOT NULL, `portName` TEXT NOT NULL, `avgProducentPrice` REAL NOT NULL, `total` REAL NOT NULL, `totalProducent` REAL NOT NULL, FOREIGN KEY(`fishDataId`) REFERENCES `FishData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This non-unique index on the child key lets SQLite find the children of a parent id
        // without a full scan, which both cascaded deletes and lookups by fishDataId use. Dropping
        // FishTypeData in dropAllTables removes this index as well, so a destructive rebuild can
        // create it again.
        _db.execSQL("CREATE  INDEX `index_FishTypeData_fishDataId` ON `FishTypeData` (`fishDataId`)");
        // FishPortData references FishDataActivity, which is created three statements later.
        // SQLite accepts a foreign key to a table that does not exist yet and checks the reference
        // only when rows are written, so this creation order is allowed. Deleting an activity
        // cascades to its port rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FishPortData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityId` INTEGER NOT NULL, `portId` INTEGER NOT NULL, `portName` TEXT NOT NULL, FOREIGN KEY(`activityId`) REFERENCES `FishDataActivity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child key activityId so that cascaded deletes from FishDataActivity and
        // lookups by activity avoid scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_FishPortData_activityId` ON `FishPortData` (`activityId`)");
        // Unique over (portId, activityId), so a port can appear at most once per activity.
        // Inserting portId 3 with activityId 7 twice fails with a constraint error unless the
        // insert uses a conflict clause.
        _db.execSQL("CREATE UNIQUE INDEX `index_FishPortData_portId_activityId` ON `FishPortData` (`portId`, `activityId`)");
        // Rows here are the parents of FishPortData. The id is what FishPortData.activityId points
        // to, and deleting a row here removes its FishPortData rows through the cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FishDataActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityDate` TEXT NOT NULL)");
        // This unique index allows one FishDataActivity row per exact activityDate string. The
        // comparison is on text, so two different spellings of the same day count as distinct
        // rows.
        _db.execSQL("CREATE UNIQUE INDEX `index_FishDataActivity_activityDate` ON `FishDataActivity` (`activityDate`)");
        // RateMaster holds only an autoincrement id and a required pointId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RateMaster` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pointId` INTEGER NOT NULL)");
        // Every Feedback column is NOT NULL; rate is REAL and the other fields, including date,
        // are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `rate` REAL NOT NULL, `description` TEXT NOT NULL, `date` TEXT NOT NULL)");
        // chatId is the only nullable column in Chat, so rows can be stored without a chatId.
        // isIncoming and read are INTEGER columns because SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` INTEGER, `message` TEXT NOT NULL, `isIncoming` INTEGER NOT NULL, `date` TEXT NOT NULL, `read` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MapOverlay` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL)");
        // CatchReport allows NULL in catchReportId, image and date; port is the only required text
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CatchReport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `catchReportId` INTEGER, `port` TEXT NOT NULL, `image` TEXT, `date` TEXT)");
        // CatchReportItem holds a catchReportId but declares no foreign key to CatchReport. SQLite
        // therefore neither checks that the report exists nor removes items when a report is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CatchReportItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `catchReportId` INTEGER, `catchReportItemId` INTEGER, `fishName` TEXT NOT NULL, `weight` REAL NOT NULL, `weightUnit` TEXT NOT NULL, `price` REAL NOT NULL)");
        // PendingLocation stores only an id and a required lat/lon pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PendingLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Fishes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `latinName` TEXT NOT NULL)");
        // FishesArea carries fishesId with no foreign key to Fishes, so SQLite does not enforce
        // the link and deleting a Fishes row leaves its area rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FishesArea` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fishesId` INTEGER NOT NULL, `area` TEXT NOT NULL)");
        // Violation has thirteen NOT NULL columns: the integer id and pointId, REAL latitude and
        // longitude, and nine TEXT fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Violation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pointId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `tgl` TEXT NOT NULL, `nama_kapal` TEXT NOT NULL, `sumber` TEXT NOT NULL, `jenis_pelanggaran` TEXT NOT NULL, `lokasi_kejadian` TEXT NOT NULL, `jumlah_muatan` TEXT NOT NULL, `bendera` TEXT NOT NULL, `asal` TEXT NOT NULL, `tujuan` TEXT NOT NULL)");
        // room_master_table sits outside the 17 application tables. dropAllTables, clearAllTables
        // and the invalidation tracker all leave it untouched, so the stored hash survives both a
        // clear and a destructive rebuild.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed key and overwrites any earlier
        // hash. The value must equal the first hash string passed to RoomOpenHelper below, because
        // RoomOpenHelper compares the stored value with it when the database opens and throws if
        // they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47cbf1fcb7c2298abc134e6b8ebd65f0')");
      }

      // Drops all tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same 17 tables in creation order; each table's indexes go with it, and
        // room_master_table is kept. RoomOpenHelper calls this before createAllTables when a
        // destructive migration is allowed.
        _db.execSQL("DROP TABLE IF EXISTS `Master`");
        _db.execSQL("DROP TABLE IF EXISTS `Wind`");
        _db.execSQL("DROP TABLE IF EXISTS `Pelikan`");
        _db.execSQL("DROP TABLE IF EXISTS `FishData`");
        _db.execSQL("DROP TABLE IF EXISTS `FishTypeData`");
        _db.execSQL("DROP TABLE IF EXISTS `FishPortData`");
        _db.execSQL("DROP TABLE IF EXISTS `FishDataActivity`");
        _db.execSQL("DROP TABLE IF EXISTS `RateMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `Feedback`");
        _db.execSQL("DROP TABLE IF EXISTS `Chat`");
        _db.execSQL("DROP TABLE IF EXISTS `MapOverlay`");
        _db.execSQL("DROP TABLE IF EXISTS `CatchReport`");
        _db.execSQL("DROP TABLE IF EXISTS `CatchReportItem`");
        _db.execSQL("DROP TABLE IF EXISTS `PendingLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `Fishes`");
        _db.execSQL("DROP TABLE IF EXISTS `FishesArea`");
        _db.execSQL("DROP TABLE IF EXISTS `Violation`");
      }

      // Notifies the registered callbacks that the database was created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was added to the builder, hence the check. The size
        // is read once and the callbacks run in the order they were registered.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the registered callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first, so RoomDatabase code that reads mDatabase during the
        // steps below and the callbacks works with this same opened database.
        AppDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker, so observers of those tables are notified after writes.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes the sync triggers Room keeps for FTS tables,
        // so migration SQL does not fire them while tables change.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that every table on disk matches the expected schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, the declared type, a notNull flag and the primary key
        // position. Position 1 marks the first (here the only) key column and 0 marks a non-key
        // column. The map capacity of 14 equals Master's column count.
        final HashMap<String, TableInfo.Column> _columnsMaster = new HashMap<String, TableInfo.Column>(14);
        _columnsMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMaster.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsMaster.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0));
        _columnsMaster.put("regionId", new TableInfo.Column("regionId", "INTEGER", true, 0));
        _columnsMaster.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsMaster.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsMaster.put("xD", new TableInfo.Column("xD", "REAL", true, 0));
        _columnsMaster.put("xM", new TableInfo.Column("xM", "REAL", true, 0));
        _columnsMaster.put("xS", new TableInfo.Column("xS", "REAL", true, 0));
        _columnsMaster.put("yD", new TableInfo.Column("yD", "REAL", true, 0));
        _columnsMaster.put("yM", new TableInfo.Column("yM", "REAL", true, 0));
        _columnsMaster.put("yS", new TableInfo.Column("yS", "REAL", true, 0));
        _columnsMaster.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMaster.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0));
        // These empty sets state that Master declares no foreign keys and no indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaster = new TableInfo("Master", _columnsMaster, _foreignKeysMaster, _indicesMaster);
        final TableInfo _existingMaster = TableInfo.read(_db, "Master");
        // equals compares the name, columns, foreign keys and indices. The first mismatch throws
        // and opening stops, so tables later in this method are not checked. The message prints
        // both descriptions, which shows exactly which column type, nullability or key position a
        // migration left different.
        if (!_infoMaster.equals(_existingMaster)) {
          throw new IllegalStateException("Migration didn't properly handle Master(com.sylalor.lautnusantara.entity.Master).\n"
                  + " Expected:\n" + _infoMaster + "\n"
                  + " Found:\n" + _existingMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsWind = new HashMap<String, TableInfo.Column>(8);
        _columnsWind.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWind.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsWind.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0));
        _columnsWind.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsWind.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsWind.put("wave", new TableInfo.Column("wave", "REAL", true, 0));
        _columnsWind.put("direction", new TableInfo.Column("direction", "REAL", true, 0));
        _columnsWind.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWind = new TableInfo("Wind", _columnsWind, _foreignKeysWind, _indicesWind);
        final TableInfo _existingWind = TableInfo.read(_db, "Wind");
        if (!_infoWind.equals(_existingWind)) {
          throw new IllegalStateException("Migration didn't properly handle Wind(com.sylalor.lautnusantara.entity.Wind).\n"
                  + " Expected:\n" + _infoWind + "\n"
                  + " Found:\n" + _existingWind);
        }
        final HashMap<String, TableInfo.Column> _columnsPelikan = new HashMap<String, TableInfo.Column>(14);
        // Pelikan's key is the TEXT id at position 1, matching PRIMARY KEY(`id`) in its CREATE
        // statement rather than an inline autoincrement key.
        _columnsPelikan.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPelikan.put("cakalang_kml", new TableInfo.Column("cakalang_kml", "TEXT", true, 0));
        _columnsPelikan.put("cakalang_png", new TableInfo.Column("cakalang_png", "TEXT", true, 0));
        _columnsPelikan.put("lemuru_kml", new TableInfo.Column("lemuru_kml", "TEXT", true, 0));
        _columnsPelikan.put("lemuru_png", new TableInfo.Column("lemuru_png", "TEXT", true, 0));
        _columnsPelikan.put("tuna_kml", new TableInfo.Column("tuna_kml", "TEXT", true, 0));
        _columnsPelikan.put("tuna_png", new TableInfo.Column("tuna_png", "TEXT", true, 0));
        _columnsPelikan.put("albakore_kml", new TableInfo.Column("albakore_kml", "TEXT", true, 0));
        _columnsPelikan.put("albakore_png", new TableInfo.Column("albakore_png", "TEXT", true, 0));
        _columnsPelikan.put("yellowfin_kml", new TableInfo.Column("yellowfin_kml", "TEXT", true, 0));
        _columnsPelikan.put("yellowfin_png", new TableInfo.Column("yellowfin_png", "TEXT", true, 0));
        _columnsPelikan.put("bluefin_kml", new TableInfo.Column("bluefin_kml", "TEXT", true, 0));
        _columnsPelikan.put("bluefin_png", new TableInfo.Column("bluefin_png", "TEXT", true, 0));
        _columnsPelikan.put("updated", new TableInfo.Column("updated", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPelikan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPelikan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPelikan = new TableInfo("Pelikan", _columnsPelikan, _foreignKeysPelikan, _indicesPelikan);
        final TableInfo _existingPelikan = TableInfo.read(_db, "Pelikan");
        if (!_infoPelikan.equals(_existingPelikan)) {
          throw new IllegalStateException("Migration didn't properly handle Pelikan(com.sylalor.lautnusantara.entity.Pelikan).\n"
                  + " Expected:\n" + _infoPelikan + "\n"
                  + " Found:\n" + _existingPelikan);
        }
        final HashMap<String, TableInfo.Column> _columnsFishData = new HashMap<String, TableInfo.Column>(9);
        _columnsFishData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFishData.put("fishPortId", new TableInfo.Column("fishPortId", "INTEGER", true, 0));
        _columnsFishData.put("portId", new TableInfo.Column("portId", "INTEGER", true, 0));
        _columnsFishData.put("portName", new TableInfo.Column("portName", "TEXT", true, 0));
        _columnsFishData.put("fishTypeId", new TableInfo.Column("fishTypeId", "INTEGER", true, 0));
        _columnsFishData.put("fishTypeName", new TableInfo.Column("fishTypeName", "TEXT", true, 0));
        _columnsFishData.put("avgProducentPrice", new TableInfo.Column("avgProducentPrice", "REAL", true, 0));
        _columnsFishData.put("total", new TableInfo.Column("total", "REAL", true, 0));
        _columnsFishData.put("totalProducent", new TableInfo.Column("totalProducent", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFishData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFishData = new TableInfo("FishData", _columnsFishData, _foreignKeysFishData, _indicesFishData);
        final TableInfo _existingFishData = TableInfo.read(_db, "FishData");
        if (!_infoFishData.equals(_existingFishData)) {
          throw new IllegalStateException("Migration didn't properly handle FishData(com.sylalor.lautnusantara.entity.FishData).\n"
                  + " Expected:\n" + _infoFishData + "\n"
                  + " Found:\n" + _existingFishData);
        }
        final HashMap<String, TableInfo.Column> _columnsFishTypeData = new HashMap<String, TableInfo.Column>(7);
        // The expected key column name fishTypeDataid must match the on-disk name exactly,
        // including the lowercase letters of its final id.
        _columnsFishTypeData.put("fishTypeDataid", new TableInfo.Column("fishTypeDataid", "INTEGER", true, 1));
        _columnsFishTypeData.put("fishDataId", new TableInfo.Column("fishDataId", "INTEGER", true, 0));
        _columnsFishTypeData.put("portId", new TableInfo.Column("portId", "INTEGER", true, 0));
        _columnsFishTypeData.put("portName", new TableInfo.Column("portName", "TEXT", true, 0));
        _columnsFishTypeData.put("avgProducentPrice", new TableInfo.Column("avgProducentPrice", "REAL", true, 0));
        _columnsFishTypeData.put("total", new TableInfo.Column("total", "REAL", true, 0));
        _columnsFishTypeData.put("totalProducent", new TableInfo.Column("totalProducent", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishTypeData = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the on-delete action, the on-update action, the
        // child columns and the parent columns. This one reads: fishDataId refers to FishData.id,
        // CASCADE on delete and NO ACTION on update, matching the CREATE statement.
        _foreignKeysFishTypeData.add(new TableInfo.ForeignKey("FishData", "CASCADE", "NO ACTION", Arrays.asList("fishDataId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFishTypeData = new HashSet<TableInfo.Index>(1);
        // false marks a non-unique index, so many FishTypeData rows may share one fishDataId.
        _indicesFishTypeData.add(new TableInfo.Index("index_FishTypeData_fishDataId", false, Arrays.asList("fishDataId")));
        final TableInfo _infoFishTypeData = new TableInfo("FishTypeData", _columnsFishTypeData, _foreignKeysFishTypeData, _indicesFishTypeData);
        final TableInfo _existingFishTypeData = TableInfo.read(_db, "FishTypeData");
        if (!_infoFishTypeData.equals(_existingFishTypeData)) {
          throw new IllegalStateException("Migration didn't properly handle FishTypeData(com.sylalor.lautnusantara.entity.FishTypeData).\n"
                  + " Expected:\n" + _infoFishTypeData + "\n"
                  + " Found:\n" + _existingFishTypeData);
        }
        final HashMap<String, TableInfo.Column> _columnsFishPortData = new HashMap<String, TableInfo.Column>(4);
        _columnsFishPortData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFishPortData.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0));
        _columnsFishPortData.put("portId", new TableInfo.Column("portId", "INTEGER", true, 0));
        _columnsFishPortData.put("portName", new TableInfo.Column("portName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishPortData = new HashSet<TableInfo.ForeignKey>(1);
        // Same argument order as for FishTypeData: activityId refers to FishDataActivity.id, with
        // cascading deletes and no action on update.
        _foreignKeysFishPortData.add(new TableInfo.ForeignKey("FishDataActivity", "CASCADE", "NO ACTION", Arrays.asList("activityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFishPortData = new HashSet<TableInfo.Index>(2);
        _indicesFishPortData.add(new TableInfo.Index("index_FishPortData_activityId", false, Arrays.asList("activityId")));
        // true marks the unique index. The column list order, portId then activityId, is part of
        // the comparison and must match the CREATE INDEX statement.
        _indicesFishPortData.add(new TableInfo.Index("index_FishPortData_portId_activityId", true, Arrays.asList("portId", "activityId")));
        final TableInfo _infoFishPortData = new TableInfo("FishPortData", _columnsFishPortData, _foreignKeysFishPortData, _indicesFishPortData);
        final TableInfo _existingFishPortData = TableInfo.read(_db, "FishPortData");
        if (!_infoFishPortData.equals(_existingFishPortData)) {
          throw new IllegalStateException("Migration didn't properly handle FishPortData(com.sylalor.lautnusantara.entity.FishPortData).\n"
                  + " Expected:\n" + _infoFishPortData + "\n"
                  + " Found:\n" + _existingFishPortData);
        }
        final HashMap<String, TableInfo.Column> _columnsFishDataActivity = new HashMap<String, TableInfo.Column>(2);
        _columnsFishDataActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFishDataActivity.put("activityDate", new TableInfo.Column("activityDate", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishDataActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFishDataActivity = new HashSet<TableInfo.Index>(1);
        // The expected unique index on activityDate must exist on disk under this exact name, or
        // validation fails even when all columns match.
        _indicesFishDataActivity.add(new TableInfo.Index("index_FishDataActivity_activityDate", true, Arrays.asList("activityDate")));
        final TableInfo _infoFishDataActivity = new TableInfo("FishDataActivity", _columnsFishDataActivity, _foreignKeysFishDataActivity, _indicesFishDataActivity);
        final TableInfo _existingFishDataActivity = TableInfo.read(_db, "FishDataActivity");
        if (!_infoFishDataActivity.equals(_existingFishDataActivity)) {
          throw new IllegalStateException("Migration didn't properly handle FishDataActivity(com.sylalor.lautnusantara.entity.FishDataActivity).\n"
                  + " Expected:\n" + _infoFishDataActivity + "\n"
                  + " Found:\n" + _existingFishDataActivity);
        }
        final HashMap<String, TableInfo.Column> _columnsRateMaster = new HashMap<String, TableInfo.Column>(2);
        _columnsRateMaster.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRateMaster.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRateMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRateMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRateMaster = new TableInfo("RateMaster", _columnsRateMaster, _foreignKeysRateMaster, _indicesRateMaster);
        final TableInfo _existingRateMaster = TableInfo.read(_db, "RateMaster");
        if (!_infoRateMaster.equals(_existingRateMaster)) {
          throw new IllegalStateException("Migration didn't properly handle RateMaster(com.sylalor.lautnusantara.entity.RateMaster).\n"
                  + " Expected:\n" + _infoRateMaster + "\n"
                  + " Found:\n" + _existingRateMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<String, TableInfo.Column>(6);
        _columnsFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFeedback.put("source", new TableInfo.Column("source", "TEXT", true, 0));
        _columnsFeedback.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 0));
        _columnsFeedback.put("rate", new TableInfo.Column("rate", "REAL", true, 0));
        _columnsFeedback.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsFeedback.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedback = new TableInfo("Feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
        final TableInfo _existingFeedback = TableInfo.read(_db, "Feedback");
        if (!_infoFeedback.equals(_existingFeedback)) {
          throw new IllegalStateException("Migration didn't properly handle Feedback(com.sylalor.lautnusantara.entity.Feedback).\n"
                  + " Expected:\n" + _infoFeedback + "\n"
                  + " Found:\n" + _existingFeedback);
        }
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(6);
        _columnsChat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // false here matches the missing NOT NULL on chatId. Changing the nullability on disk or
        // here without the other breaks validation.
        _columnsChat.put("chatId", new TableInfo.Column("chatId", "INTEGER", false, 0));
        _columnsChat.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsChat.put("isIncoming", new TableInfo.Column("isIncoming", "INTEGER", true, 0));
        _columnsChat.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsChat.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChat = new TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "Chat");
        if (!_infoChat.equals(_existingChat)) {
          throw new IllegalStateException("Migration didn't properly handle Chat(com.sylalor.lautnusantara.entity.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, TableInfo.Column> _columnsMapOverlay = new HashMap<String, TableInfo.Column>(5);
        _columnsMapOverlay.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMapOverlay.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMapOverlay.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsMapOverlay.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsMapOverlay.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapOverlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapOverlay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMapOverlay = new TableInfo("MapOverlay", _columnsMapOverlay, _foreignKeysMapOverlay, _indicesMapOverlay);
        final TableInfo _existingMapOverlay = TableInfo.read(_db, "MapOverlay");
        if (!_infoMapOverlay.equals(_existingMapOverlay)) {
          throw new IllegalStateException("Migration didn't properly handle MapOverlay(com.sylalor.lautnusantara.entity.MapOverlay).\n"
                  + " Expected:\n" + _infoMapOverlay + "\n"
                  + " Found:\n" + _existingMapOverlay);
        }
        final HashMap<String, TableInfo.Column> _columnsCatchReport = new HashMap<String, TableInfo.Column>(5);
        _columnsCatchReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Three CatchReport columns (catchReportId, image and date) are nullable, and each must be
        // declared false here to match the CREATE statement.
        _columnsCatchReport.put("catchReportId", new TableInfo.Column("catchReportId", "INTEGER", false, 0));
        _columnsCatchReport.put("port", new TableInfo.Column("port", "TEXT", true, 0));
        _columnsCatchReport.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsCatchReport.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatchReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatchReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatchReport = new TableInfo("CatchReport", _columnsCatchReport, _foreignKeysCatchReport, _indicesCatchReport);
        final TableInfo _existingCatchReport = TableInfo.read(_db, "CatchReport");
        if (!_infoCatchReport.equals(_existingCatchReport)) {
          throw new IllegalStateException("Migration didn't properly handle CatchReport(com.sylalor.lautnusantara.entity.CatchReport).\n"
                  + " Expected:\n" + _infoCatchReport + "\n"
                  + " Found:\n" + _existingCatchReport);
        }
        final HashMap<String, TableInfo.Column> _columnsCatchReportItem = new HashMap<String, TableInfo.Column>(7);
        _columnsCatchReportItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // catchReportId and catchReportItemId are the two nullable CatchReportItem columns; the
        // other four besides id are required.
        _columnsCatchReportItem.put("catchReportId", new TableInfo.Column("catchReportId", "INTEGER", false, 0));
        _columnsCatchReportItem.put("catchReportItemId", new TableInfo.Column("catchReportItemId", "INTEGER", false, 0));
        _columnsCatchReportItem.put("fishName", new TableInfo.Column("fishName", "TEXT", true, 0));
        _columnsCatchReportItem.put("weight", new TableInfo.Column("weight", "REAL", true, 0));
        _columnsCatchReportItem.put("weightUnit", new TableInfo.Column("weightUnit", "TEXT", true, 0));
        _columnsCatchReportItem.put("price", new TableInfo.Column("price", "REAL", true, 0));
        // No foreign keys are expected for CatchReportItem, matching the CREATE statement, which
        // declares none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatchReportItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatchReportItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatchReportItem = new TableInfo("CatchReportItem", _columnsCatchReportItem, _foreignKeysCatchReportItem, _indicesCatchReportItem);
        final TableInfo _existingCatchReportItem = TableInfo.read(_db, "CatchReportItem");
        if (!_infoCatchReportItem.equals(_existingCatchReportItem)) {
          throw new IllegalStateException("Migration didn't properly handle CatchReportItem(com.sylalor.lautnusantara.entity.CatchReportItem).\n"
                  + " Expected:\n" + _infoCatchReportItem + "\n"
                  + " Found:\n" + _existingCatchReportItem);
        }
        final HashMap<String, TableInfo.Column> _columnsPendingLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsPendingLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPendingLocation.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsPendingLocation.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingLocation = new TableInfo("PendingLocation", _columnsPendingLocation, _foreignKeysPendingLocation, _indicesPendingLocation);
        final TableInfo _existingPendingLocation = TableInfo.read(_db, "PendingLocation");
        if (!_infoPendingLocation.equals(_existingPendingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle PendingLocation(com.sylalor.lautnusantara.entity.PendingLocation).\n"
                  + " Expected:\n" + _infoPendingLocation + "\n"
                  + " Found:\n" + _existingPendingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsFishes = new HashMap<String, TableInfo.Column>(3);
        _columnsFishes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFishes.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFishes.put("latinName", new TableInfo.Column("latinName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFishes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFishes = new TableInfo("Fishes", _columnsFishes, _foreignKeysFishes, _indicesFishes);
        final TableInfo _existingFishes = TableInfo.read(_db, "Fishes");
        if (!_infoFishes.equals(_existingFishes)) {
          throw new IllegalStateException("Migration didn't properly handle Fishes(com.sylalor.lautnusantara.entity.Fishes).\n"
                  + " Expected:\n" + _infoFishes + "\n"
                  + " Found:\n" + _existingFishes);
        }
        final HashMap<String, TableInfo.Column> _columnsFishesArea = new HashMap<String, TableInfo.Column>(3);
        _columnsFishesArea.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFishesArea.put("fishesId", new TableInfo.Column("fishesId", "INTEGER", true, 0));
        _columnsFishesArea.put("area", new TableInfo.Column("area", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFishesArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFishesArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFishesArea = new TableInfo("FishesArea", _columnsFishesArea, _foreignKeysFishesArea, _indicesFishesArea);
        final TableInfo _existingFishesArea = TableInfo.read(_db, "FishesArea");
        if (!_infoFishesArea.equals(_existingFishesArea)) {
          throw new IllegalStateException("Migration didn't properly handle FishesArea(com.sylalor.lautnusantara.entity.FishesArea).\n"
                  + " Expected:\n" + _infoFishesArea + "\n"
                  + " Found:\n" + _existingFishesArea);
        }
        // Violation is the last table checked. Its map capacity of 13 matches its column count,
        // and all of these columns are expected to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsViolation = new HashMap<String, TableInfo.Column>(13);
        _columnsViolation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsViolation.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0));
        _columnsViolation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsViolation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsViolation.put("tgl", new TableInfo.Column("tgl", "TEXT", true, 0));
        _columnsViolation.put("nama_kapal", new TableInfo.Column("nama_kapal", "TEXT", true, 0));
        _columnsViolation.put("sumber", new TableInfo.Column("sumber", "TEXT", true, 0));
        _columnsViolation.put("jenis_pelanggaran", new TableInfo.Column("jenis_pelanggaran", "TEXT", true, 0));
        _columnsViolation.put("lokasi_kejadian", new TableInfo.Column("lokasi_kejadian", "TEXT", true, 0));
        _columnsViolation.put("jumlah_muatan", new TableInfo.Column("jumlah_muatan", "TEXT", true, 0));
        _columnsViolation.put("bendera", new TableInfo.Column("bendera", "TEXT", true, 0));
        _columnsViolation.put("asal", new TableInfo.Column("asal", "TEXT", true, 0));
        _columnsViolation.put("tujuan", new TableInfo.Column("tujuan", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViolation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViolation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViolation = new TableInfo("Violation", _columnsViolation, _foreignKeysViolation, _indicesViolation);
        final TableInfo _existingViolation = TableInfo.read(_db, "Violation");
        if (!_infoViolation.equals(_existingViolation)) {
          throw new IllegalStateException("Migration didn't properly handle Violation(com.sylalor.lautnusantara.entity.Violation).\n"
                  + " Expected:\n" + _infoViolation + "\n"
                  + " Found:\n" + _existingViolation);
        }
      }
    }, "47cbf1fcb7c2298abc134e6b8ebd65f0", "216ebd12a00bf5deeb895136af88fd90");
    // Builds the configuration for the underlying SQLite helper from the database name in the Room
    // configuration, with the RoomOpenHelper as callback, so SQLite's create, upgrade and open
    // events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _configuration = _sqliteConfig.build();
    // The helper factory comes from the Room builder, so the SQLite helper implementation behind
    // this database is chosen there, not in this method.
    return configuration.sqliteOpenHelperFactory.create(_configuration);
  }

  /**
   * Both maps are empty because no FTS shadow tables and no database views are declared. The
   * varargs list names every table observers may watch, and asking to observe a name missing from
   * this list is rejected by the tracker.
   */
  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "Master","Wind","Pelikan","FishData","FishTypeData","FishPortData","FishDataActivity","RateMaster","Feedback","Chat","MapOverlay","CatchReport","CatchReportItem","PendingLocation","Fishes","FishesArea","Violation");
  }

  /**
   * Empties the 17 tables of createAllTables (a fifth copy of the table list) in one transaction;
   * foreign keys are checked at commit, so the order of the deletes does not matter.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // RoomDatabase's own transaction methods are used instead of the raw connection's, so Room's
    // invalidation tracking learns of the cleared tables when the transaction ends.
    super.beginTransaction();
    try {
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : new String[]{"Master","Wind","Pelikan","FishData","FishTypeData","FishPortData","FishDataActivity","RateMaster","Feedback","Chat","MapOverlay","CatchReport","CatchReportItem","PendingLocation","Fishes","FishesArea","Violation"}) {
        // Each name comes from the fixed array, not from callers. Deleting from FishData or
        // FishDataActivity cascades immediately to their children, so the later deletes of
        // FishTypeData and FishPortData may find those tables already empty.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // If any DELETE throws, this line is skipped and endTransaction in the finally block rolls
      // back every table, so the clear either empties all 17 tables or changes none.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read of the volatile field returns quickly once it
   * is set. On a miss, the lock on this is taken and the field checked again, so two threads
   * racing here still build only one ChatDaoImpl and both receive it.
   */
  @Override
  public ChatDao getChatDao() {
    if (this.chatDao != null) {
      return this.chatDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the first check and acquiring the lock.
        if(this.chatDao == null) {
          this.chatDao = new ChatDaoImpl(this);
        }
        return this.chatDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getChatDao, returning one FeedbackDaoImpl for the life of this
   * database object.
   */
  @Override
  public FeedbackDao getFeedbackDao() {
    if (this.feedbackDao != null) {
      return this.feedbackDao;
    } else {
      synchronized(this) {
        if(this.feedbackDao == null) {
          this.feedbackDao = new FeedbackDaoImpl(this);
        }
        return this.feedbackDao;
      }
    }
  }

  /**
   * Returns a FishDataDaoImpl as the FishDao. This DAO and the one from getFishesDao are separate
   * types with separately cached instances.
   */
  @Override
  public FishDao getFishDao() {
    if (this.fishDao != null) {
      return this.fishDao;
    } else {
      synchronized(this) {
        if(this.fishDao == null) {
          this.fishDao = new FishDataDaoImpl(this);
        }
        return this.fishDao;
      }
    }
  }

  /**
   * Same lazy pattern, building a FishesDaoImpl on the first call and returning that instance
   * afterwards.
   */
  @Override
  public FishesDao getFishesDao() {
    if (this.fishesDao != null) {
      return this.fishesDao;
    } else {
      synchronized(this) {
        if(this.fishesDao == null) {
          this.fishesDao = new FishesDaoImpl(this);
        }
        return this.fishesDao;
      }
    }
  }

  /**
   * AppDao is served by MarineDaoImpl, created once under the lock and then returned without
   * locking.
   */
  @Override
  public AppDao getAppDao() {
    if (this.appDao != null) {
      return this.appDao;
    } else {
      synchronized(this) {
        if(this.appDao == null) {
          this.appDao = new MarineDaoImpl(this);
        }
        return this.appDao;
      }
    }
  }

  /**
   * The DaoBase is a DaoProvider constructed with this database and cached like the others.
   */
  @Override
  public DaoBase getDaoBase() {
    if (this.daoBase != null) {
      return this.daoBase;
    } else {
      synchronized(this) {
        if(this.daoBase == null) {
          this.daoBase = new DaoProvider(this);
        }
        return this.daoBase;
      }
    }
  }

  /**
   * All seven getters lock on the same monitor, so first-time creation of different DAOs is
   * serialized, while later calls take the unlocked fast path.
   */
  @Override
  public CatchReportDao getCatchReportDao() {
    if (this.catchReportDao != null) {
      return this.catchReportDao;
    } else {
      synchronized(this) {
        if(this.catchReportDao == null) {
          this.catchReportDao = new CatchReportDaoImpl(this);
        }
        return this.catchReportDao;
      }
    }
  }
}
