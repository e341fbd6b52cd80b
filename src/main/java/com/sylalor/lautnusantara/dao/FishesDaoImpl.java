/*
 * Stores fish records and the areas linked to them in SQLite through Room, and reads them back as
 * fish that each carry their list of areas. Every insert and delete runs in its own transaction,
 * using insertion adapters and reusable DELETE statements built once in the constructor. An area
 * belongs to a fish when its fishesId equals the fish's id column. get() collects fish ids on a
 * first cursor pass, lets loadAreas fill per-id lists in batched IN queries, and then pairs each
 * fish with its list on a second pass.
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

import com.sylalor.lautnusantara.entity.Fishes;
import com.sylalor.lautnusantara.entity.FishesAndArea;
import com.sylalor.lautnusantara.entity.FishesArea;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FishesDaoImpl implements FishesDao {
  // Database for all statements; its invalidation tracker drives the LiveData from get().
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Fishes> __insertionAdapterOfFishes;

  private final EntityInsertionAdapter<FishesArea> __insertionAdapterOfFishesArea;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFishesAreas;

  public FishesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFishes = new EntityInsertionAdapter<Fishes>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif and stored as NULL; OR ABORT makes a constraint
        // conflict throw instead of replacing a row.
        return "INSERT OR ABORT INTO `Fishes`(`id`,`name`,`latinName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fishes value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLatinName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatinName());
        }
      }
    };
    this.__insertionAdapterOfFishesArea = new EntityInsertionAdapter<FishesArea>(__db) {
      @Override
      public String createQuery() {
        // fishesId is a primitive long, so it is always bound as a number and never as NULL.
        return "INSERT OR ABORT INTO `FishesArea`(`id`,`fishesId`,`area`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FishesArea value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFishesId());
        if (value.getArea() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArea());
        }
      }
    };
    this.__preparedStmtOfDeleteAllFishes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes fish rows only; their area rows remain until deleteAllFishesAreas runs, and
        // get() no longer returns them because it starts from the fishes table.
        final String _query = "DELETE FROM fishes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFishesAreas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fishesarea";
        return _query;
      }
    };
  }

  @Override
  public long insertFishes(Fishes fishes) {
    // The finally block ends the transaction, which commits only when setTransactionSuccessful
    // ran, so a failed insert leaves no row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted fish.
      long _result = __insertionAdapterOfFishes.insertAndReturnId(fishes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFishes() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally even if the delete
    // throws, so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishes.release(_stmt);
    }
  }

  @Override
  public void insertFishesAreas(FishesArea... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is one transaction: an aborted row discards the rows inserted before it in
      // the same call.
      __insertionAdapterOfFishesArea.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFishesAreas() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFishesAreas.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFishesAreas.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FishesAndArea>> get() {
    final String _sql = "SELECT * FROM fishes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching both FishesArea and fishes reruns the query when either table changes; false runs
    // it outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FishesArea","fishes"}, false, new Callable<List<FishesAndArea>>() {
      @Override
      public List<FishesAndArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLatinName = CursorUtil.getColumnIndexOrThrow(_cursor, "latinName");
          // One empty list per fish id; repeated ids share a list.
          final LongSparseArray<ArrayList<FishesArea>> _collectionAreas = new LongSparseArray<ArrayList<FishesArea>>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<FishesArea> _tmpAreasCollection = _collectionAreas.get(_tmpKey);
            if (_tmpAreasCollection == null) {
              _tmpAreasCollection = new ArrayList<FishesArea>();
              _collectionAreas.put(_tmpKey, _tmpAreasCollection);
            }
          }
          // Rewinds the cursor so the second pass walks every fish row again.
          _cursor.moveToPosition(-1);
          // Adds areas into the same list objects stored here, so the map is complete when the
          // call returns.
          loadAreas(_collectionAreas);
          final List<FishesAndArea> _result = new ArrayList<FishesAndArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FishesAndArea _item;
            final Fishes _tmpFishes;
            // Only a row with id, name and latinName all NULL gives a null fishes field.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLatinName))) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpLatinName;
              _tmpLatinName = _cursor.getString(_cursorIndexOfLatinName);
              // The id is not a constructor argument and is set right after from the id column.
              _tmpFishes = new Fishes(_tmpName,_tmpLatinName);
              _tmpFishes.setId(_cursor.getLong(_cursorIndexOfId));
            }  else  {
              _tmpFishes = null;
            }
            // Example: fish 2 with areas A and B and fish 9 with none produce [A, B] for 2 and an
            // empty list for 9.
            ArrayList<FishesArea> _tmpAreasCollection_1 = _collectionAreas.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpAreasCollection_1 == null) {
              _tmpAreasCollection_1 = new ArrayList<FishesArea>();
            }
            _item = new FishesAndArea();
            _item.fishes = _tmpFishes;
            _item.setAreas(_tmpAreasCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Room's query object is released when the callable is garbage-collected, because the
        // LiveData may rerun it.
        _statement.release();
      }
    });
  }

  // Appends to each list in _map the FishesArea rows whose fishesId equals its key; an empty map
  // means no query.
  private void loadAreas(final LongSparseArray<ArrayList<FishesArea>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches of 999 keys to stay within SQLite's bound-argument limit
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<FishesArea>> _tmpInnerMap = new LongSparseArray<ArrayList<FishesArea>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Example: 1,200 keys become one call with 999 keys and one with 201. Each chunk holds the
      // caller's list objects, so the areas still reach get().
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadAreas(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FishesArea>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadAreas(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    // Adds one ? per key inside IN, and the loop below binds the keys from index 1 in keyAt order.
    _stringBuilder.append("SELECT `id`,`fishesId`,`area` FROM `FishesArea` WHERE `fishesId` IN (");
    final int _inputSize = _map.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      _stmt.bindLong(_argIndex, _map.keyAt(i));
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fishesId");
      // If the result has no fishesId column, no areas are added.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFishesId = CursorUtil.getColumnIndexOrThrow(_cursor, "fishesId");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      while(_cursor.moveToNext()) {
        // Each area row goes to the list for its fishesId; a row whose key has no list is skipped.
        final ArrayList<FishesArea> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final FishesArea _item_1;
          final long _tmpFishesId;
          _tmpFishesId = _cursor.getLong(_cursorIndexOfFishesId);
          final String _tmpArea;
          _tmpArea = _cursor.getString(_cursorIndexOfArea);
          _item_1 = new FishesArea(_tmpFishesId,_tmpArea);
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
