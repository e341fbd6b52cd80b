/*
 * Stores and reads the app's marine data in a Room-managed SQLite database: Master, Wind, Pelikan,
 * Violation, RateMaster, MapOverlay and PendingLocation rows. The constructor builds one reusable
 * insert, delete or shared statement object per operation, and the public methods run them against
 * the single shared __db. Every write method wraps its work in its own transaction, so a batch
 * either commits whole or rolls back whole. Most reads return LiveData that re-runs its query
 * whenever a write touches the watched table. getPendingLocations is the only read that queries at
 * once on the caller's thread and returns a plain list.
 */
package com.sylalor.lautnusantara.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylalor.lautnusantara.entity.MapOverlay;
import com.sylalor.lautnusantara.entity.Master;
import com.sylalor.lautnusantara.entity.Pelikan;
import com.sylalor.lautnusantara.entity.PendingLocation;
import com.sylalor.lautnusantara.entity.RateMaster;
import com.sylalor.lautnusantara.entity.Violation;
import com.sylalor.lautnusantara.entity.Wind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AppDao over one RoomDatabase; each field below is built once in the constructor and
 * reused by every call, so instances are meant to live as long as the database they wrap.
 */
public final class MarineDaoImpl implements AppDao {
  /**
   * The database every statement is compiled against and every transaction is opened on; all
   * adapters and shared statements below are bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapters map one entity object onto the positional placeholders of its INSERT; a
   * bind index that does not match the column order in createQuery writes a value into the wrong
   * column.
   */
  private final EntityInsertionAdapter<Master> __insertionAdapterOfMaster;

  private final EntityInsertionAdapter<Wind> __insertionAdapterOfWind;

  private final EntityInsertionAdapter<Pelikan> __insertionAdapterOfPelikan;

  private final EntityInsertionAdapter<Violation> __insertionAdapterOfViolation;

  private final EntityInsertionAdapter<RateMaster> __insertionAdapterOfRateMaster;

  private final EntityInsertionAdapter<MapOverlay> __insertionAdapterOfMapOverlay;

  private final EntityInsertionAdapter<PendingLocation> __insertionAdapterOfPendingLocation;

  /**
   * Deletes a PendingLocation by matching only its id column; the other fields of the passed
   * object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PendingLocation> __deletionAdapterOfPendingLocation;

  /**
   * Shared statements hold a fixed DELETE that is compiled once and reused; each caller must
   * acquire one, bind arguments, execute, then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMastersByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMapOverlays;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllViolations;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingLocationById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPelikans;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWinds;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRateMasterByPointId;

  /**
   * Only the SQL text and bind logic are defined here; Room compiles each statement the first time
   * it is acquired and reuses the compiled form afterwards, so constructing this object does no
   * database work.
   */
  public MarineDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaster = new EntityInsertionAdapter<Master>(__db) {
      @Override
      public String createQuery() {
        // Fourteen columns and fourteen placeholders; nullif(?, 0) turns a bound id of 0 into
        // NULL, so a new Master with id 0 lets SQLite assign the key, while an id of 7 is stored
        // as 7 and aborts if 7 already exists.
        return "INSERT OR ABORT INTO `Master`(`id`,`distance`,`pointId`,`regionId`,`latitude`,`longitude`,`xD`,`xM`,`xS`,`yD`,`yM`,`yS`,`type`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Master value) {
        // The id must be bound first because the first placeholder is the one wrapped in nullif.
        stmt.bindLong(1, value.getId());
        // Master distance is bound as a whole number, unlike Wind, which binds its distance as a
        // double.
        stmt.bindLong(2, value.getDistance());
        stmt.bindLong(3, value.getPointId());
        stmt.bindLong(4, value.getRegionId());
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindDouble(7, value.getXD());
        stmt.bindDouble(8, value.getXM());
        stmt.bindDouble(9, value.getXS());
        stmt.bindDouble(10, value.getYD());
        stmt.bindDouble(11, value.getYM());
        stmt.bindDouble(12, value.getYS());
        stmt.bindLong(13, value.getType());
        // A null lastUpdate is written as SQL NULL; bindString does not accept null, so the check
        // must come before it.
        if (value.getLastUpdate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLastUpdate());
        }
      }
    };
    this.__insertionAdapterOfWind = new EntityInsertionAdapter<Wind>(__db) {
      @Override
      public String createQuery() {
        // Same nullif pattern as Master: an id of 0 becomes NULL so the database supplies the key.
        return "INSERT OR ABORT INTO `Wind`(`id`,`distance`,`pointId`,`latitude`,`longitude`,`wave`,`direction`,`speed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wind value) {
        stmt.bindLong(1, value.getId());
        // Wind distance goes in as a double; getWinds reads it back with getDouble to keep the
        // fractional part.
        stmt.bindDouble(2, value.getDistance());
        stmt.bindLong(3, value.getPointId());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindDouble(6, value.getWave());
        stmt.bindDouble(7, value.getDirection());
        stmt.bindDouble(8, value.getSpeed());
      }
    };
    this.__insertionAdapterOfPelikan = new EntityInsertionAdapter<Pelikan>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other tables this uses OR REPLACE and binds the id as is, with no nullif, so
        // inserting a Pelikan whose string id already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `Pelikan`(`id`,`cakalang_kml`,`cakalang_png`,`lemuru_kml`,`lemuru_png`,`tuna_kml`,`tuna_png`,`albakore_kml`,`albakore_png`,`yellowfin_kml`,`yellowfin_png`,`bluefin_kml`,`bluefin_png`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pelikan value) {
        // The string id may be null, in which case it is bound as SQL NULL rather than passed to
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Each remaining string column follows the same rule: null becomes SQL NULL, anything else
        // is bound as text at its fixed position, 2 through 14.
        if (value.getCakalang_kml() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCakalang_kml());
        }
        if (value.getCakalang_png() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCakalang_png());
        }
        if (value.getLemuru_kml() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLemuru_kml());
        }
        if (value.getLemuru_png() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLemuru_png());
        }
        if (value.getTuna_kml() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTuna_kml());
        }
        if (value.getTuna_png() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTuna_png());
        }
        if (value.getAlbakore_kml() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlbakore_kml());
        }
        if (value.getAlbakore_png() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlbakore_png());
        }
        if (value.getYellowfin_kml() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getYellowfin_kml());
        }
        if (value.getYellowfin_png() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getYellowfin_png());
        }
        if (value.getBluefin_kml() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBluefin_kml());
        }
        if (value.getBluefin_png() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBluefin_png());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated());
        }
      }
    };
    this.__insertionAdapterOfViolation = new EntityInsertionAdapter<Violation>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns; the id passes through nullif so 0 means "assign a new key", and OR
        // ABORT fails the insert on any constraint conflict.
        return "INSERT OR ABORT INTO `Violation`(`id`,`pointId`,`latitude`,`longitude`,`tgl`,`nama_kapal`,`sumber`,`jenis_pelanggaran`,`lokasi_kejadian`,`jumlah_muatan`,`bendera`,`asal`,`tujuan`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Violation value) {
        // id and pointId are bound as integers and latitude and longitude as doubles; the nine
        // text columns that follow are each nullable.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPointId());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        // Each text field is checked for null before binding, because bindString needs a non-null
        // value.
        if (value.getTgl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTgl());
        }
        if (value.getNama_kapal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNama_kapal());
        }
        if (value.getSumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSumber());
        }
        if (value.getJenis_pelanggaran() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJenis_pelanggaran());
        }
        if (value.getLokasi_kejadian() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLokasi_kejadian());
        }
        if (value.getJumlah_muatan() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getJumlah_muatan());
        }
        if (value.getBendera() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBendera());
        }
        if (value.getAsal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAsal());
        }
        if (value.getTujuan() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTujuan());
        }
      }
    };
    this.__insertionAdapterOfRateMaster = new EntityInsertionAdapter<RateMaster>(__db) {
      @Override
      public String createQuery() {
        // Stores only an id and a pointId; nothing in this statement stops two rows from sharing
        // the same pointId.
        return "INSERT OR ABORT INTO `RateMaster`(`id`,`pointId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RateMaster value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPointId());
      }
    };
    this.__insertionAdapterOfMapOverlay = new EntityInsertionAdapter<MapOverlay>(__db) {
      @Override
      public String createQuery() {
        // Five columns with the nullif id rule; only name may be NULL, because type, lat and lon
        // are bound from primitive getters.
        return "INSERT OR ABORT INTO `MapOverlay`(`id`,`type`,`name`,`lat`,`lon`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapOverlay value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        // A null name is stored as SQL NULL and read back as null by getMapOverlays.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindDouble(4, value.getLat());
        stmt.bindDouble(5, value.getLon());
      }
    };
    this.__insertionAdapterOfPendingLocation = new EntityInsertionAdapter<PendingLocation>(__db) {
      @Override
      public String createQuery() {
        // A pending location is just a key and a coordinate pair; an id of 0 lets the database
        // assign the key.
        return "INSERT OR ABORT INTO `PendingLocation`(`id`,`lat`,`lon`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingLocation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getLat());
        stmt.bindDouble(3, value.getLon());
      }
    };
    this.__deletionAdapterOfPendingLocation = new EntityDeletionOrUpdateAdapter<PendingLocation>(__db) {
      @Override
      public String createQuery() {
        // Matches by key only; deleting a PendingLocation that still holds id 0, for example one
        // built in memory and never read back, removes nothing because stored rows got real keys
        // on insert.
        return "DELETE FROM `PendingLocation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingLocation value) {
        // The object's id is the only value bound, so it must be the key read from the database.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMastersByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every Master row whose type equals the bound value; SQLite treats table names
        // case-insensitively, so master here is the same table as `Master` in the insert.
        final String _query = "DELETE FROM master WHERE type=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMapOverlays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every MapOverlay row is removed.
        final String _query = "DELETE FROM mapoverlay";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllViolations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Violation row.
        final String _query = "DELETE FROM violation";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingLocationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one row by key, with the same effect as the deletion adapter but taking a bare
        // id instead of an object.
        final String _query = "DELETE FROM pendinglocation WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPelikans = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Pelikan row.
        final String _query = "DELETE FROM pelikan";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWinds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Wind row.
        final String _query = "DELETE FROM wind";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRateMasterByPointId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all RateMaster rows with the bound pointId; this can be zero, one or several
        // rows.
        final String _query = "DELETE FROM ratemaster WHERE pointId=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so if any row aborts on a constraint, none of
   * the list is kept.
   */
  @Override
  public void insertMasters(final List<Master> list) {
    // Room throws here if called from inside a coroutine-based transaction, where a blocking call
    // like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the compiled INSERT once per element; an empty list executes nothing and commits an
      // empty transaction.
      __insertionAdapterOfMaster.insert(list);
      // Marks the transaction for commit; it is reached only if every insert above succeeded.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if marked successful and rolls back otherwise, and it runs even when an insert
      // throws, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * All-or-nothing batch insert of Wind rows, following the same transaction steps as
   * insertMasters.
   */
  @Override
  public void insertWinds(final List<Wind> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWind.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert where an existing id is replaced rather than rejected, so re-inserting a fresh
   * download of the same ids does not fail.
   */
  @Override
  public void insertPelikans(final List<Pelikan> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPelikan.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All-or-nothing batch insert of Violation rows; a single key conflict rolls back the entire
   * list.
   */
  @Override
  public void insertViolations(final List<Violation> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViolation.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one RateMaster in its own transaction; callers wanting one row per pointId must call
   * deleteRateMasterByPointId first.
   */
  @Override
  public void insertRateMaster(final RateMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRateMaster.insert(master);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes varargs, so calling it with no arguments runs no inserts, and several overlays are
   * committed or rolled back together.
   */
  @Override
  public void insertMapOverlays(final MapOverlay... maps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapOverlay.insert(maps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a single location; with id 0 the database assigns the key, which the passed object
   * does not receive back here.
   */
  @Override
  public void insertPendingLocation(final PendingLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the object's id inside a transaction; the count of rows removed is not returned.
   */
  @Override
  public void deletePendingLocation(final PendingLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPendingLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all Master rows of one type, for example before insertMasters reloads that type.
   */
  @Override
  public void deleteMastersByType(final int type) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a new one if another caller is currently holding it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMastersByType.acquire();
    int _argIndex = 1;
    // The type is bound before the transaction starts; the statement has a single placeholder, so
    // index 1 is its only argument.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      // Executes the DELETE; the number of rows removed is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, and in the finally block, so the statement goes back
      // for reuse even when the delete throws.
      __preparedStmtOfDeleteMastersByType.release(_stmt);
    }
  }

  /**
   * Clears the MapOverlay table in one transaction; the statement has no arguments to bind.
   */
  @Override
  public void deleteAllMapOverlays() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMapOverlays.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMapOverlays.release(_stmt);
    }
  }

  /**
   * Clears the Wind table; the shared statement is always released in finally.
   */
  @Override
  public void deleteAllWinds() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWinds.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWinds.release(_stmt);
    }
  }

  /**
   * Deletes all rate rows for one pointId; no rows matching is not an error.
   */
  @Override
  public void deleteRateMasterByPointId(final long pointId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRateMasterByPointId.acquire();
    _stmt.bindLong(1, pointId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRateMasterByPointId.release(_stmt);
    }
  }

  /**
   * Clears the Violation table using the same acquire, execute, release order as the other
   * deletes.
   */
  @Override
  public void deleteAllViolations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllViolations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllViolations.release(_stmt);
    }
  }

  /**
   * Deletes one pending location by a bare key, so callers need not hold the full object.
   */
  @Override
  public void deletePendingLocationById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingLocationById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingLocationById.release(_stmt);
    }
  }

  /**
   * Clears the Pelikan table before a fresh set is stored, or on its own.
   */
  @Override
  public void deleteAllPelikans() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPelikans.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPelikans.release(_stmt);
    }
  }

  /**
   * Returns LiveData that queries once it is observed and re-queries after any write to the master
   * table, always for the same type given here.
   */
  @Override
  public LiveData<List<Master>> getMasters(final int type) {
    final String _sql = "SELECT * FROM master WHERE type=?";
    // Takes a pooled query object sized for one argument; it is kept for the LiveData's whole life
    // because each refresh re-runs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Watches only the master table; writes to any other table do not trigger a refresh of this
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"master"}, false, new Callable<List<Master>>() {
      @Override
      public List<Master> call() throws Exception {
        // Runs on Room's query executor each time the LiveData refreshes, not on the thread that
        // called getMasters.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, and a missing column makes the read fail
          // rather than silently yield defaults.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
          final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfXD = CursorUtil.getColumnIndexOrThrow(_cursor, "xD");
          final int _cursorIndexOfXM = CursorUtil.getColumnIndexOrThrow(_cursor, "xM");
          final int _cursorIndexOfXS = CursorUtil.getColumnIndexOrThrow(_cursor, "xS");
          final int _cursorIndexOfYD = CursorUtil.getColumnIndexOrThrow(_cursor, "yD");
          final int _cursorIndexOfYM = CursorUtil.getColumnIndexOrThrow(_cursor, "yM");
          final int _cursorIndexOfYS = CursorUtil.getColumnIndexOrThrow(_cursor, "yS");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          // Pre-sizes the list to the row count; an empty result gives an empty list, not null.
          final List<Master> _result = new ArrayList<Master>(_cursor.getCount());
          // One Master per row, built in cursor order; the query has no ORDER BY, so that order is
          // whatever SQLite returns.
          while(_cursor.moveToNext()) {
            final Master _item;
            final long _tmpPointId;
            _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
            final long _tmpRegionId;
            _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpXD;
            _tmpXD = _cursor.getDouble(_cursorIndexOfXD);
            final double _tmpXM;
            _tmpXM = _cursor.getDouble(_cursorIndexOfXM);
            final double _tmpXS;
            _tmpXS = _cursor.getDouble(_cursorIndexOfXS);
            final double _tmpYD;
            _tmpYD = _cursor.getDouble(_cursorIndexOfYD);
            final double _tmpYM;
            _tmpYM = _cursor.getDouble(_cursorIndexOfYM);
            final double _tmpYS;
            _tmpYS = _cursor.getDouble(_cursorIndexOfYS);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpLastUpdate;
            _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
            // The constructor takes every column except id and distance, which are set separately
            // just below.
            _item = new Master(_tmpPointId,_tmpRegionId,_tmpLatitude,_tmpLongitude,_tmpXD,_tmpXM,_tmpXS,_tmpYD,_tmpYM,_tmpYS,_tmpType,_tmpLastUpdate);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            // distance is read as a long, matching how insertMasters wrote it.
            _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, since every
      // refresh needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of every Wind row, refreshed after any write to the wind table; it has no arguments,
   * so the query holds no bindings.
   */
  @Override
  public LiveData<List<Wind>> getWinds() {
    final String _sql = "SELECT * FROM wind";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"wind"}, false, new Callable<List<Wind>>() {
      @Override
      public List<Wind> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfWave = CursorUtil.getColumnIndexOrThrow(_cursor, "wave");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final List<Wind> _result = new ArrayList<Wind>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wind _item;
            final long _tmpPointId;
            _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpWave;
            _tmpWave = _cursor.getDouble(_cursorIndexOfWave);
            final double _tmpDirection;
            _tmpDirection = _cursor.getDouble(_cursorIndexOfDirection);
            final double _tmpSpeed;
            _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            // Wind is built from the six measured columns; id and distance are set afterwards.
            _item = new Wind(_tmpPointId,_tmpLatitude,_tmpLongitude,_tmpWave,_tmpDirection,_tmpSpeed);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            // Read as a double, so a stored 2.5 comes back as 2.5, not 2.
            _item.setDistance(_cursor.getDouble(_cursorIndexOfDistance));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of every Pelikan row, refreshed whenever the pelikan table changes, for example
   * after insertPelikans replaces rows.
   */
  @Override
  public LiveData<List<Pelikan>> getPelikans() {
    final String _sql = "SELECT * FROM pelikan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"pelikan"}, false, new Callable<List<Pelikan>>() {
      @Override
      public List<Pelikan> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCakalangKml = CursorUtil.getColumnIndexOrThrow(_cursor, "cakalang_kml");
          final int _cursorIndexOfCakalangPng = CursorUtil.getColumnIndexOrThrow(_cursor, "cakalang_png");
          final int _cursorIndexOfLemuruKml = CursorUtil.getColumnIndexOrThrow(_cursor, "lemuru_kml");
          final int _cursorIndexOfLemuruPng = CursorUtil.getColumnIndexOrThrow(_cursor, "lemuru_png");
          final int _cursorIndexOfTunaKml = CursorUtil.getColumnIndexOrThrow(_cursor, "tuna_kml");
          final int _cursorIndexOfTunaPng = CursorUtil.getColumnIndexOrThrow(_cursor, "tuna_png");
          final int _cursorIndexOfAlbakoreKml = CursorUtil.getColumnIndexOrThrow(_cursor, "albakore_kml");
          final int _cursorIndexOfAlbakorePng = CursorUtil.getColumnIndexOrThrow(_cursor, "albakore_png");
          final int _cursorIndexOfYellowfinKml = CursorUtil.getColumnIndexOrThrow(_cursor, "yellowfin_kml");
          final int _cursorIndexOfYellowfinPng = CursorUtil.getColumnIndexOrThrow(_cursor, "yellowfin_png");
          final int _cursorIndexOfBluefinKml = CursorUtil.getColumnIndexOrThrow(_cursor, "bluefin_kml");
          final int _cursorIndexOfBluefinPng = CursorUtil.getColumnIndexOrThrow(_cursor, "bluefin_png");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final List<Pelikan> _result = new ArrayList<Pelikan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pelikan _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCakalang_kml;
            _tmpCakalang_kml = _cursor.getString(_cursorIndexOfCakalangKml);
            final String _tmpCakalang_png;
            _tmpCakalang_png = _cursor.getString(_cursorIndexOfCakalangPng);
            final String _tmpLemuru_kml;
            _tmpLemuru_kml = _cursor.getString(_cursorIndexOfLemuruKml);
            final String _tmpLemuru_png;
            _tmpLemuru_png = _cursor.getString(_cursorIndexOfLemuruPng);
            final String _tmpTuna_kml;
            _tmpTuna_kml = _cursor.getString(_cursorIndexOfTunaKml);
            final String _tmpTuna_png;
            _tmpTuna_png = _cursor.getString(_cursorIndexOfTunaPng);
            final String _tmpAlbakore_kml;
            _tmpAlbakore_kml = _cursor.getString(_cursorIndexOfAlbakoreKml);
            final String _tmpAlbakore_png;
            _tmpAlbakore_png = _cursor.getString(_cursorIndexOfAlbakorePng);
            final String _tmpYellowfin_kml;
            _tmpYellowfin_kml = _cursor.getString(_cursorIndexOfYellowfinKml);
            final String _tmpYellowfin_png;
            _tmpYellowfin_png = _cursor.getString(_cursorIndexOfYellowfinPng);
            final String _tmpBluefin_kml;
            _tmpBluefin_kml = _cursor.getString(_cursorIndexOfBluefinKml);
            final String _tmpBluefin_png;
            _tmpBluefin_png = _cursor.getString(_cursorIndexOfBluefinPng);
            final String _tmpUpdated;
            _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
            // Unlike the other entities, the id goes straight into the constructor along with all
            // thirteen other string columns, and any of them may be null.
            _item = new Pelikan(_tmpId,_tmpCakalang_kml,_tmpCakalang_png,_tmpLemuru_kml,_tmpLemuru_png,_tmpTuna_kml,_tmpTuna_png,_tmpAlbakore_kml,_tmpAlbakore_png,_tmpYellowfin_kml,_tmpYellowfin_png,_tmpBluefin_kml,_tmpBluefin_png,_tmpUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of every Violation row, re-read after any insert or delete on the violation table.
   */
  @Override
  public LiveData<List<Violation>> getViolations() {
    final String _sql = "SELECT * FROM violation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"violation"}, false, new Callable<List<Violation>>() {
      @Override
      public List<Violation> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTgl = CursorUtil.getColumnIndexOrThrow(_cursor, "tgl");
          final int _cursorIndexOfNamaKapal = CursorUtil.getColumnIndexOrThrow(_cursor, "nama_kapal");
          final int _cursorIndexOfSumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sumber");
          final int _cursorIndexOfJenisPelanggaran = CursorUtil.getColumnIndexOrThrow(_cursor, "jenis_pelanggaran");
          final int _cursorIndexOfLokasiKejadian = CursorUtil.getColumnIndexOrThrow(_cursor, "lokasi_kejadian");
          final int _cursorIndexOfJumlahMuatan = CursorUtil.getColumnIndexOrThrow(_cursor, "jumlah_muatan");
          final int _cursorIndexOfBendera = CursorUtil.getColumnIndexOrThrow(_cursor, "bendera");
          final int _cursorIndexOfAsal = CursorUtil.getColumnIndexOrThrow(_cursor, "asal");
          final int _cursorIndexOfTujuan = CursorUtil.getColumnIndexOrThrow(_cursor, "tujuan");
          final List<Violation> _result = new ArrayList<Violation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Violation _item;
            final long _tmpPointId;
            _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpTgl;
            _tmpTgl = _cursor.getString(_cursorIndexOfTgl);
            final String _tmpNama_kapal;
            _tmpNama_kapal = _cursor.getString(_cursorIndexOfNamaKapal);
            final String _tmpSumber;
            _tmpSumber = _cursor.getString(_cursorIndexOfSumber);
            final String _tmpJenis_pelanggaran;
            _tmpJenis_pelanggaran = _cursor.getString(_cursorIndexOfJenisPelanggaran);
            final String _tmpLokasi_kejadian;
            _tmpLokasi_kejadian = _cursor.getString(_cursorIndexOfLokasiKejadian);
            final String _tmpJumlah_muatan;
            _tmpJumlah_muatan = _cursor.getString(_cursorIndexOfJumlahMuatan);
            final String _tmpBendera;
            _tmpBendera = _cursor.getString(_cursorIndexOfBendera);
            final String _tmpAsal;
            _tmpAsal = _cursor.getString(_cursorIndexOfAsal);
            final String _tmpTujuan;
            _tmpTujuan = _cursor.getString(_cursorIndexOfTujuan);
            // Built from twelve columns; the id is set afterwards because the constructor takes
            // none.
            _item = new Violation(_tmpPointId,_tmpLatitude,_tmpLongitude,_tmpTgl,_tmpNama_kapal,_tmpSumber,_tmpJenis_pelanggaran,_tmpLokasi_kejadian,_tmpJumlah_muatan,_tmpBendera,_tmpAsal,_tmpTujuan);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of every MapOverlay row, re-read after insertMapOverlays or deleteAllMapOverlays.
   */
  @Override
  public LiveData<List<MapOverlay>> getMapOverlays() {
    final String _sql = "SELECT * FROM mapoverlay";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"mapoverlay"}, false, new Callable<List<MapOverlay>>() {
      @Override
      public List<MapOverlay> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final List<MapOverlay> _result = new ArrayList<MapOverlay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MapOverlay _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            // Built from type, name, lat and lon; the key is applied with setId on the next line.
            _item = new MapOverlay(_tmpType,_tmpName,_tmpLat,_tmpLon);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads all pending locations at once on the calling thread and returns a plain list, with no
   * observation of later changes.
   */
  @Override
  public List<PendingLocation> getPendingLocations() {
    final String _sql = "SELECT * FROM pendinglocation";
    // The pooled query is used for this single read only and is released in finally, unlike the
    // LiveData reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs immediately, so the result reflects the table only at this moment; an empty table gives
    // an empty list.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final List<PendingLocation> _result = new ArrayList<PendingLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PendingLocation _item;
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLon;
        _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
        // Only lat and lon go into the constructor; setting the key afterwards is what lets
        // deletePendingLocation find this row later.
        _item = new PendingLocation(_tmpLat,_tmpLon);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to the pool after the cursor is closed, on both the success and
      // the failure path.
      _statement.release();
    }
  }
}
