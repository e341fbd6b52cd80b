/*
 * Stores and reads fishing data in four tables on a Room database: FishDataActivity, FishPortData,
 * FishData and FishTypeData. Inserts go through insertion adapters built once in the constructor,
 * deletes go through shared prepared statements, and each of these writes runs in its own
 * transaction. Reads either return one row at once or return LiveData that reruns its query when
 * an observed table changes. getFishDtos builds a three-level tree with two private helpers: the
 * port rows of one activity, then the FishData rows whose fishPortId equals each port row id, then
 * the FishTypeData rows whose fishDataId equals each FishData id. Every statement uses the single
 * database handle given to the constructor.
 */
package com.sylalor.lautnusantara.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.collection.LongSparseArray;

import com.sylalor.lautnusantara.dto.FishDataDto;
import com.sylalor.lautnusantara.dto.FishDto;
import com.sylalor.lautnusantara.entity.FishData;
import com.sylalor.lautnusantara.entity.FishDataActivity;
import com.sylalor.lautnusantara.entity.FishPortData;
import com.sylalor.lautnusantara.entity.FishTypeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FishDataDaoImpl implements FishDao {
  // Database that every adapter, prepared statement, query and transaction in this class runs
  // against.
  private final RoomDatabase __db;

  // Insertion adapters, one per table, each pairing an INSERT OR REPLACE statement with a bind
  // method that maps entity getters onto the statement's placeholders in column order.
  private final EntityInsertionAdapter<FishDataActivity> __insertionAdapterOfFishDataActivity;

  private final EntityInsertionAdapter<FishPortData> __insertionAdapterOfFishPortData;

  private final EntityInsertionAdapter<FishData> __insertionAdapterOfFishData;

  private final EntityInsertionAdapter<FishTypeData> __insertionAdapterOfFishTypeData;

  // Reusable parameterless DELETE statements, one per table; each delete method acquires its
  // statement before use and releases it afterwards so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishDataActivities;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishTypeData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishPortData;

  // Builds all adapters and prepared statements once, so later calls reuse them instead of
  // rebuilding SQL each time.
  public FishDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFishDataActivity = new EntityInsertionAdapter<FishDataActivity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity still holding id 0 gets a key assigned
        // by SQLite when id is an integer primary key. A nonzero id that already exists replaces
        // the old row instead of failing.
        return "INSERT OR REPLACE INTO `FishDataActivity`(`id`,`activityDate`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FishDataActivity value) {
        stmt.bindLong(1, value.getId());
        // A null date is written as SQL NULL through bindNull and is never passed to bindString.
        if (value.getActivityDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityDate());
        }
      }
    };
    this.__insertionAdapterOfFishPortData = new EntityInsertionAdapter<FishPortData>(__db) {
      @Override
      public String createQuery() {
        // Only the id goes through nullif; activityId and portId are stored as given, and
        // activityId is the column getFishDtos filters on.
        return "INSERT OR REPLACE INTO `FishPortData`(`id`,`activityId`,`portId`,`portName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FishPortData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getActivityId());
        stmt.bindLong(3, value.getPortId());
        if (value.getPortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortName());
        }
      }
    };
    this.__insertionAdapterOfFishData = new EntityInsertionAdapter<FishData>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices below, from 1 for id to 9 for
        // totalProducent; fishPortId is the column the FishData fetch matches against port row
        // ids.
        return "INSERT OR REPLACE INTO `FishData`(`id`,`fishPortId`,`portId`,`portName`,`fishTypeId`,`fishTypeName`,`avgProducentPrice`,`total`,`totalProducent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FishData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFishPortId());
        stmt.bindLong(3, value.getPortId());
        if (value.getPortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortName());
        }
        stmt.bindLong(5, value.getFishTypeId());
        if (value.getFishTypeName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFishTypeName());
        }
        // The price and both totals are bound as doubles, so their fractional parts are kept in
        // the row.
        stmt.bindDouble(7, value.getAvgProducentPrice());
        stmt.bindDouble(8, value.getTotal());
        stmt.bindDouble(9, value.getTotalProducent());
      }
    };
    this.__insertionAdapterOfFishTypeData = new EntityInsertionAdapter<FishTypeData>(__db) {
      @Override
      public String createQuery() {
        // The key column here is fishTypeDataid, not id, and nullif applies to it; fishDataId is
        // matched against FishData ids when type rows are fetched.
        return "INSERT OR REPLACE INTO `FishTypeData`(`fishTypeDataid`,`fishDataId`,`portId`,`portName`,`avgProducentPrice`,`total`,`totalProducent`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FishTypeData value) {
        stmt.bindLong(1, value.getFishTypeDataid());
        stmt.bindLong(2, value.getFishDataId());
        stmt.bindLong(3, value.getPortId());
        if (value.getPortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortName());
        }
        stmt.bindDouble(5, value.getAvgProducentPrice());
        stmt.bindDouble(6, value.getTotal());
        stmt.bindDouble(7, value.getTotalProducent());
      }
    };
    // Each of these four statements removes all rows of one table, with no WHERE clause.
    this.__preparedStmtOfDeleteAllFishDataActivities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FishDataActivity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFishData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FishData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFishTypeData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FishTypeData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFishPortData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FishPortData";
        return _query;
      }
    };
  }

  @Override
  public long insertFishDataActivity(final FishDataActivity fishes) {
    // setTransactionSuccessful is reached only if the insert did not throw, so the endTransaction
    // in finally commits on success and rolls back otherwise.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the written row, including an id that
      // SQLite assigned through nullif.
      final long _result = __insertionAdapterOfFishDataActivity.insertAndReturnId(fishes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertFishPort(final FishPortData fishes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is the value FishData.fishPortId must hold for that FishData row to
      // appear under this port in getFishDtos.
      final long _result = __insertionAdapterOfFishPortData.insertAndReturnId(fishes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertFishData(final FishData fishes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is the key FishTypeData.fishDataId must match for the type row to be
      // attached to this FishData in getFishDtos.
      final long _result = __insertionAdapterOfFishData.insertAndReturnId(fishes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFishTypes(final List<FishTypeData> fishes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so a failure on any element keeps none
      // of them; an empty list writes nothing and still commits.
      __insertionAdapterOfFishTypeData.insert(fishes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row of FishDataActivity.
  @Override
  public void deleteAllFishDataActivities() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishDataActivities.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, since the method returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishDataActivities.release(_stmt);
    }
  }

  @Override
  public void deleteAllFishData() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteAllFishDataActivities, applied to
    // FishData.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishData.release(_stmt);
    }
  }

  @Override
  public void deleteAllFishTypes() {
    __db.assertNotSuspendingTransaction();
    // Same order as the other deletes, applied to FishTypeData.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishTypeData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishTypeData.release(_stmt);
    }
  }

  @Override
  public void deleteAllFishPorts() {
    __db.assertNotSuspendingTransaction();
    // Same order as the other deletes, applied to FishPortData.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishPortData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishPortData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FishDataActivity>> getFishDataActivities() {
    final String _sql = "SELECT * FROM FishDataActivity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The one acquired query is reused on every refresh; createLiveData reruns the Callable
    // whenever FishDataActivity changes while the LiveData is observed, and the true flag runs
    // each rerun inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FishDataActivity"}, true, new Callable<List<FishDataActivity>>() {
      @Override
      public List<FishDataActivity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDate");
            // The list is sized to the row count up front; an empty table gives an empty list, not
            // null.
            final List<FishDataActivity> _result = new ArrayList<FishDataActivity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FishDataActivity _item;
              final String _tmpActivityDate;
              _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
              // The constructor takes only the date, so the id is set afterwards from the same
              // row.
              _item = new FishDataActivity(_tmpActivityDate);
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is released only when this Callable is finalized, because the LiveData
      // may rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getPortNames() {
    // GROUP BY yields one row per distinct portName, so port rows named A, A and B give [A, B];
    // rows with a NULL name collapse into one null entry.
    final String _sql = "SELECT portName FROM fishportdata GROUP BY portName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"fishportdata"}, true, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final String _item;
              // Column 0 is portName, the only column selected.
              _item = _cursor.getString(0);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getFishNames() {
    // Same distinct-name query over fishTypeName in fishdata; it reruns only when fishdata
    // changes, not when other tables do.
    final String _sql = "SELECT fishTypeName FROM fishdata GROUP BY fishTypeName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"fishdata"}, true, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final String _item;
              _item = _cursor.getString(0);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FishPortData getFishPort(final long portId) {
    // Synchronous lookup that returns a row with this portId, or null when none exists.
    final String _sql = "SELECT * FROM fishportdata WHERE portId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, portId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
      final FishPortData _result;
      // Only the first row is read; if several rows share the portId, which one comes first
      // depends on SQLite's row order.
      if(_cursor.moveToFirst()) {
        final long _tmpActivityId;
        _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        final long _tmpPortId;
        _tmpPortId = _cursor.getLong(_cursorIndexOfPortId);
        final String _tmpPortName;
        _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
        _result = new FishPortData(_tmpActivityId,_tmpPortId,_tmpPortName);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is used once, so it is released right away
      // together with the cursor.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FishDto>> getFishDtos(final long activityId) {
    // Root query: every port row for the given activity. The nested FishData and FishTypeData
    // lists are filled by the two fetch helpers.
    final String _sql = "SELECT * FROM fishportdata WHERE activityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    // All three tables are observed, so a change to FishData or FishTypeData rebuilds the whole
    // list, as well as a change to port rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FishTypeData","FishData","fishportdata"}, true, new Callable<List<FishDto>>() {
      @Override
      public List<FishDto> call() throws Exception {
        // Running the root query and both nested fetches in one transaction keeps all three levels
        // reading the same database state.
        __db.beginTransaction();
        try {
          // true lets DBUtil copy the rows into memory when they do not fit one cursor window,
          // which matters because this cursor is rewound and read twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
            final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
            // First pass: one empty list per distinct port row id. The helper fills these same
            // lists in place.
            final LongSparseArray<ArrayList<FishDataDto>> _collectionFishDatas = new LongSparseArray<ArrayList<FishDataDto>>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                if(_collectionFishDatas.get(_tmpKey) == null) {
                  _collectionFishDatas.put(_tmpKey, new ArrayList<FishDataDto>());
                }
              }
            }
            // Moves back to before the first row so the second loop starts again at row 0.
            _cursor.moveToPosition(-1);
            // Example: for activityId 5 with port rows 10 and 11, the keys are {10, 11} and the
            // helper queries FishData WHERE fishPortId IN (10, 11). If FishData rows 20 and 21
            // point at 10, port 10 gets two FishDataDto entries and port 11 keeps an empty list.
            __fetchRelationshipFishDataAscomKlikLautNusantaraEntityFishData(_collectionFishDatas);
            final List<FishDto> _result = new ArrayList<FishDto>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FishDto _item;
              final FishPortData _tmpFishPortData;
              // The port object is null only when all four columns are NULL; a row with only some
              // NULLs is still built, and NULL numeric columns read as 0.
              if (! ( (_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfActivityId)) && (_cursor.isNull(_cursorIndexOfPortId)) && (_cursor.isNull(_cursorIndexOfPortName)) )) {
                final long _tmpActivityId;
                _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
                final long _tmpPortId;
                _tmpPortId = _cursor.getLong(_cursorIndexOfPortId);
                final String _tmpPortName;
                _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
                _tmpFishPortData = new FishPortData(_tmpActivityId,_tmpPortId,_tmpPortName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpFishPortData.setId(_tmpId);
              }  else  {
                _tmpFishPortData = null;
              }
              final ArrayList<FishDataDto> _tmpFishDatasCollection;
              if (! (_cursor.isNull(_cursorIndexOfId))) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                _tmpFishDatasCollection = _collectionFishDatas.get(_tmpKey);
              }  else  {
                _tmpFishDatasCollection = null;
              }
              final ArrayList<FishDataDto> _fishDatas;
              // A port row with no FishData gets a fresh empty list, so the list passed to
              // setFishDatas is never null.
              if(_tmpFishDatasCollection == null) {
                _fishDatas = new ArrayList<FishDataDto>();
              }  else  {
                _fishDatas = _tmpFishDatasCollection;
              }
              _item = new FishDto();
              _item.setFishPortData(_tmpFishPortData);
              _item.setFishDatas(_fishDatas);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the query with its bound activityId once this Callable is finalized, for the same
      // reason as in the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills the lists in _map, which is keyed by port row id, with FishDataDto entries built from
  // matching FishData rows, and attaches each entry's FishTypeData rows through the second helper.
  // It adds to the given lists in place and returns nothing; an empty map runs no query.
  private void __fetchRelationshipFishDataAscomKlikLautNusantaraEntityFishData(
      final LongSparseArray<ArrayList<FishDataDto>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > 999)  {
      LongSparseArray<ArrayList<FishDataDto>> _tmpInnerMap = new LongSparseArray<ArrayList<FishDataDto>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The values are the caller's own list objects, so rows added while a batch is processed
        // show up in _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          __fetchRelationshipFishDataAscomKlikLautNusantaraEntityFishData(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FishDataDto>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch, which is the 502 keys in the 2500-key example.
      if(_tmpIndex > 0) {
        __fetchRelationshipFishDataAscomKlikLautNusantaraEntityFishData(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`fishPortId`,`portId`,`portName`,`fishTypeId`,`fishTypeName`,`avgProducentPrice`,`total`,`totalProducent` FROM `FishData` WHERE `fishPortId` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, so 3 keys give IN (?,?,?); the loop below binds them in key
    // order starting at index 1.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // true for the same reason as in getFishDtos: this cursor is read once to collect FishData ids
    // and again to build the entries.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fishPortId");
      // If fishPortId is not among the result columns, nothing is attached and every list stays
      // empty.
      if(_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFishPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "fishPortId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
      final int _cursorIndexOfFishTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "fishTypeId");
      final int _cursorIndexOfFishTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "fishTypeName");
      final int _cursorIndexOfAvgProducentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "avgProducentPrice");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfTotalProducent = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProducent");
      // Collects each distinct FishData id so that the type rows for all of them come from one
      // batched fetch, not one query per row.
      final LongSparseArray<ArrayList<FishTypeData>> _collectionFishTypeData = new LongSparseArray<ArrayList<FishTypeData>>();
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
        final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if(_collectionFishTypeData.get(_tmpKey) == null) {
            _collectionFishTypeData.put(_tmpKey, new ArrayList<FishTypeData>());
          }
        }
      }
      // Moves back to before the first row for the building pass.
      _cursor.moveToPosition(-1);
      __fetchRelationshipFishTypeDataAscomKlikLautNusantaraEntityFishTypeData(_collectionFishTypeData);
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // Rows whose fishPortId is not a key in this map are skipped, as are rows with a NULL
          // fishPortId.
          final ArrayList<FishDataDto> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final FishDataDto _item_1;
            ArrayList<FishTypeData> _fishTypeDatas;
            final FishData _tmpFishData;
            // The FishData is null only when all nine columns are NULL.
            if (! ( (_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfFishPortId)) && (_cursor.isNull(_cursorIndexOfPortId)) && (_cursor.isNull(_cursorIndexOfPortName)) && (_cursor.isNull(_cursorIndexOfFishTypeId)) && (_cursor.isNull(_cursorIndexOfFishTypeName)) && (_cursor.isNull(_cursorIndexOfAvgProducentPrice)) && (_cursor.isNull(_cursorIndexOfTotal)) && (_cursor.isNull(_cursorIndexOfTotalProducent)) )) {
              final long _tmpFishPortId;
              _tmpFishPortId = _cursor.getLong(_cursorIndexOfFishPortId);
              final long _tmpPortId;
              _tmpPortId = _cursor.getLong(_cursorIndexOfPortId);
              final String _tmpPortName;
              _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
              final long _tmpFishTypeId;
              _tmpFishTypeId = _cursor.getLong(_cursorIndexOfFishTypeId);
              final String _tmpFishTypeName;
              _tmpFishTypeName = _cursor.getString(_cursorIndexOfFishTypeName);
              final double _tmpAvgProducentPrice;
              _tmpAvgProducentPrice = _cursor.getDouble(_cursorIndexOfAvgProducentPrice);
              final double _tmpTotal;
              _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              final double _tmpTotalProducent;
              _tmpTotalProducent = _cursor.getDouble(_cursorIndexOfTotalProducent);
              _tmpFishData = new FishData(_tmpFishPortId,_tmpPortId,_tmpPortName,_tmpFishTypeId,_tmpFishTypeName,_tmpAvgProducentPrice,_tmpTotal,_tmpTotalProducent);
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpFishData.setId(_tmpId);
            }  else  {
              _tmpFishData = null;
            }
            final ArrayList<FishTypeData> _tmpFishTypeDatasCollection;
            if (! (_cursor.isNull(_cursorIndexOfId))) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpFishTypeDatasCollection = _collectionFishTypeData.get(_tmpKey_2);
            }  else  {
              _tmpFishTypeDatasCollection = null;
            }
            // A FishData row with no type rows gets an empty list rather than null.
            if(_tmpFishTypeDatasCollection == null) {
              _fishTypeDatas = new ArrayList<FishTypeData>();
            }  else  {
              _fishTypeDatas = _tmpFishTypeDatasCollection;
            }
            _item_1 = new FishDataDto();
            _item_1.setFishData(_tmpFishData);
            _item_1.setFishTypeData(_fishTypeDatas);
            // Appends to the port's list, so entries within one port follow the cursor's row
            // order.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map, which is keyed by FishData id, with the FishTypeData rows whose
  // fishDataId equals that key. It uses the same 999-key batching and in-place filling as the
  // FishData helper, and it calls no further helper.
  private void __fetchRelationshipFishTypeDataAscomKlikLautNusantaraEntityFishTypeData(
      final LongSparseArray<ArrayList<FishTypeData>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > 999)  {
      LongSparseArray<ArrayList<FishTypeData>> _tmpInnerMap = new LongSparseArray<ArrayList<FishTypeData>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          __fetchRelationshipFishTypeDataAscomKlikLautNusantaraEntityFishTypeData(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FishTypeData>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipFishTypeDataAscomKlikLautNusantaraEntityFishTypeData(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `fishTypeDataid`,`fishDataId`,`portId`,`portName`,`avgProducentPrice`,`total`,`totalProducent` FROM `FishTypeData` WHERE `fishDataId` IN (");
    final int _inputSize = _map.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false because this cursor is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fishDataId");
      if(_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfFishTypeDataid = CursorUtil.getColumnIndexOrThrow(_cursor, "fishTypeDataid");
      final int _cursorIndexOfFishDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "fishDataId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
      final int _cursorIndexOfAvgProducentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "avgProducentPrice");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfTotalProducent = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProducent");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows with a fishDataId outside this map are skipped.
          final ArrayList<FishTypeData> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final FishTypeData _item_1;
            final long _tmpFishDataId;
            _tmpFishDataId = _cursor.getLong(_cursorIndexOfFishDataId);
            final long _tmpPortId;
            _tmpPortId = _cursor.getLong(_cursorIndexOfPortId);
            final String _tmpPortName;
            _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
            final double _tmpAvgProducentPrice;
            _tmpAvgProducentPrice = _cursor.getDouble(_cursorIndexOfAvgProducentPrice);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            final double _tmpTotalProducent;
            _tmpTotalProducent = _cursor.getDouble(_cursorIndexOfTotalProducent);
            // The constructor leaves out the key, which is set just afterwards from
            // fishTypeDataid.
            _item_1 = new FishTypeData(_tmpFishDataId,_tmpPortId,_tmpPortName,_tmpAvgProducentPrice,_tmpTotal,_tmpTotalProducent);
            final long _tmpFishTypeDataid;
            _tmpFishTypeDataid = _cursor.getLong(_cursorIndexOfFishTypeDataid);
            _item_1.setFishTypeDataid(_tmpFishTypeDataid);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
