/*
 * Stores catch reports and their item rows in SQLite through Room, and reads them back as reports
 * that each hold their own item list. Every insert and delete runs in its own transaction, and the
 * insert and delete statements are built once in the constructor and reused. An item belongs to a
 * report when its catchReportId column equals the report's id column. get() reads all reports, has
 * loadItems fetch the matching items in batched IN queries into per-id lists, and then pairs each
 * report with its list.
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

import com.sylalor.lautnusantara.entity.CatchReport;
import com.sylalor.lautnusantara.entity.CatchReportData;
import com.sylalor.lautnusantara.entity.CatchReportItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CatchReportDaoImpl implements CatchReportDao {
  // Database that every statement and query runs against; its invalidation tracker also drives the
  // LiveData returned by get().
  private final RoomDatabase __db;

  // Each adapter builds and binds the INSERT for one entity type, and its compiled statement is
  // reused across calls.
  private final EntityInsertionAdapter<CatchReport> __insertionAdapterOfCatchReport;

  private final EntityInsertionAdapter<CatchReportItem> __insertionAdapterOfCatchReportItem;

  // Reused DELETE statements: each call acquires one and must release it after its transaction
  // ends.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  public CatchReportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatchReport = new EntityInsertionAdapter<CatchReport>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting row throw instead of replacing anything, and nullif writes
        // an id of 0 as NULL rather than as 0.
        return "INSERT OR ABORT INTO `CatchReport`(`id`,`catchReportId`,`port`,`image`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatchReport value) {
        // Placeholders are 1-based in the order of the column list; id is bound as a primitive,
        // and each nullable field gets bindNull when absent.
        stmt.bindLong(1, value.getId());
        if (value.getCatchReportId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCatchReportId());
        }
        if (value.getPort() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPort());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
      }
    };
    this.__insertionAdapterOfCatchReportItem = new EntityInsertionAdapter<CatchReportItem>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule for the item id; catchReportId is the column that loadItems matches
        // against a report's id.
        return "INSERT OR ABORT INTO `CatchReportItem`(`id`,`catchReportId`,`catchReportItemId`,`fishName`,`weight`,`weightUnit`,`price`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatchReportItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getCatchReportId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCatchReportId());
        }
        if (value.getCatchReportItemId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCatchReportItemId());
        }
        if (value.getFishName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFishName());
        }
        // weight and price are primitives, so they are bound directly with no null branch.
        stmt.bindDouble(5, value.getWeight());
        if (value.getWeightUnit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWeightUnit());
        }
        stmt.bindDouble(7, value.getPrice());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes report rows only; item rows stay until deleteAllItems runs, and get() no longer
        // returns them because it starts from the report table.
        final String _query = "DELETE FROM catchreport";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM catchreportitem";
        return _query;
      }
    };
  }

  @Override
  public long insertReport(CatchReport report) {
    // Room rejects this blocking call inside a suspending transaction. The finally block ends the
    // transaction, which commits only if setTransactionSuccessful was reached, so a failed insert
    // is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the new row.
      long _result = __insertionAdapterOfCatchReport.insertAndReturnId(report);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(CatchReportItem... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction. If any row aborts, the exception skips
      // setTransactionSuccessful and none of the batch is kept; an empty array commits nothing.
      __insertionAdapterOfCatchReportItem.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CatchReportData>> get() {
    // The query has no arguments, so it is acquired with 0 bind slots and reused each time the
    // LiveData reruns the callable.
    final String _sql = "SELECT * FROM catchreport";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing both tables makes the LiveData recompute whenever reports or items change, not only
    // the table named in the SQL; false means the callable runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CatchReportItem","catchreport"}, false, new Callable<List<CatchReportData>>() {
      @Override
      public List<CatchReportData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCatchReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "catchReportId");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // First pass: one empty list per distinct report id, keyed by id; a duplicate id reuses
          // the existing list.
          final LongSparseArray<ArrayList<CatchReportItem>> _collectionItems = new LongSparseArray<ArrayList<CatchReportItem>>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<CatchReportItem> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<CatchReportItem>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
          }
          // Rewinds to before the first row so the second pass below sees every report again.
          _cursor.moveToPosition(-1);
          // Fills the lists in place, because loadItems adds to the very ArrayList objects held in
          // this map.
          loadItems(_collectionItems);
          final List<CatchReportData> _result = new ArrayList<CatchReportData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CatchReportData _item;
            final CatchReport _tmpCatchReport;
            // A row whose five columns are all NULL yields a null catchReport but still gets an
            // entry in the result.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCatchReportId) && _cursor.isNull(_cursorIndexOfPort) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfDate))) {
              final Long _tmpCatchReportId;
              // catchReportId is a nullable Long, so it is checked with isNull and a NULL column
              // stays null.
              if (_cursor.isNull(_cursorIndexOfCatchReportId)) {
                _tmpCatchReportId = null;
              } else {
                _tmpCatchReportId = _cursor.getLong(_cursorIndexOfCatchReportId);
              }
              final String _tmpPort;
              _tmpPort = _cursor.getString(_cursorIndexOfPort);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpDate;
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
              // The constructor takes no id, so the key is set afterwards from the id column.
              _tmpCatchReport = new CatchReport(_tmpCatchReportId,_tmpPort,_tmpImage,_tmpDate);
              _tmpCatchReport.setId(_cursor.getLong(_cursorIndexOfId));
            }  else  {
              _tmpCatchReport = null;
            }
            // Looks up the list filled by loadItems, and the empty-list fallback keeps items
            // non-null. Example: with reports 3 and 7 where only 3 has items, report 3 gets its
            // items and report 7 gets the empty list made in the first pass.
            ArrayList<CatchReportItem> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfId));
            if (_tmpItemsCollection_1 == null) {
              _tmpItemsCollection_1 = new ArrayList<CatchReportItem>();
            }
            _item = new CatchReportData();
            _item.catchReport = _tmpCatchReport;
            _item.setItems(_tmpItemsCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to Room's pool only when the callable is garbage-collected,
        // since the LiveData may run it many times.
        _statement.release();
      }
    });
  }

  // Fills each list in _map with the CatchReportItem rows whose catchReportId equals that list's
  // key; an empty map returns without querying.
  private void loadItems(final LongSparseArray<ArrayList<CatchReportItem>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches of 999 keys to stay within SQLite's bound-argument limit
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<CatchReportItem>> _tmpInnerMap = new LongSparseArray<ArrayList<CatchReportItem>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Example: 2,500 keys run as batches of 999 and 999, then 502 through the final call below.
      // Each chunk holds the caller's own list objects, so the items land where get() reads them.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadItems(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CatchReportItem>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadItems(_tmpInnerMap);
      }
      return;
    }
    // Builds SELECT ... IN (?,?,...) with one placeholder per key, at most 999 at this point.
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`catchReportId`,`catchReportItemId`,`fishName`,`weight`,`weightUnit`,`price` FROM `CatchReportItem` WHERE `catchReportId` IN (");
    final int _inputSize = _map.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      // Bind indexes start at 1 and follow keyAt order, matching the placeholders.
      _stmt.bindLong(_argIndex, _map.keyAt(i));
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "catchReportId");
      // If the key column is missing from the result, every list is left unchanged.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCatchReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "catchReportId");
      final int _cursorIndexOfCatchReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "catchReportItemId");
      final int _cursorIndexOfFishName = CursorUtil.getColumnIndexOrThrow(_cursor, "fishName");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      while(_cursor.moveToNext()) {
        // Each item row is routed to the list for its catchReportId; rows with no matching list
        // are skipped.
        final ArrayList<CatchReportItem> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final CatchReportItem _item_1;
          final Long _tmpCatchReportId;
          if (_cursor.isNull(_cursorIndexOfCatchReportId)) {
            _tmpCatchReportId = null;
          } else {
            _tmpCatchReportId = _cursor.getLong(_cursorIndexOfCatchReportId);
          }
          final Long _tmpCatchReportItemId;
          if (_cursor.isNull(_cursorIndexOfCatchReportItemId)) {
            _tmpCatchReportItemId = null;
          } else {
            _tmpCatchReportItemId = _cursor.getLong(_cursorIndexOfCatchReportItemId);
          }
          final String _tmpFishName;
          _tmpFishName = _cursor.getString(_cursorIndexOfFishName);
          final double _tmpWeight;
          _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
          final String _tmpWeightUnit;
          _tmpWeightUnit = _cursor.getString(_cursorIndexOfWeightUnit);
          final double _tmpPrice;
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          // Like reports, items are built without an id and get it through setId.
          _item_1 = new CatchReportItem(_tmpCatchReportId,_tmpCatchReportItemId,_tmpFishName,_tmpWeight,_tmpWeightUnit,_tmpPrice);
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
