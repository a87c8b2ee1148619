/*
 * Implements note_LockerAppDao on the Room runtime. An insertion adapter binds _id and AppPackage,
 * a reusable prepared statement deletes rows by package, and getAllApps maps every cursor row to a
 * note_LockerApps. Writes are wrapped in transactions, and reads close the cursor and release the
 * pooled query in a finally block.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class note_LockerAppDao_Impl implements note_LockerAppDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<note_LockerApps> __insertionAdapterOfnote_LockerApps;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAppByPackage;

  public note_LockerAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfnote_LockerApps = new EntityInsertionAdapter<note_LockerApps>(__db) {
      @Override
      public String createQuery() {
        // bind() fills _id and then AppPackage in this order, binding NULL for either one when the
        // field is null.
        return "INSERT OR ABORT INTO `note_LockerApps` (`_id`,`AppPackage`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, note_LockerApps value) {
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
        if (value.AppPackage == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.AppPackage);
        }
      }
    };
    // A shared DELETE statement; removeAppByPackage acquires it for each call and releases it in
    // its finally block.
    this.__preparedStmtOfRemoveAppByPackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note_LockerApps WHERE AppPackage = ?";
        return _query;
      }
    };
  }

  @Override
  public void addApp(note_LockerApps dbApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfnote_LockerApps.insert(dbApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The match uses = rather than LIKE, so 'com.a' removes the rows of 'com.a' but not those of
  // 'com.ab'. A null package binds NULL, which is never equal to anything, so it deletes nothing.
  @Override
  public void removeAppByPackage(String appPackage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAppByPackage.acquire();
    int _argIndex = 1;
    if (appPackage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appPackage);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAppByPackage.release(_stmt);
    }
  }

  // Returns every row with no ORDER BY, so the order is not defined; an empty table gives an empty
  // list.
  @Override
  public List<note_LockerApps> getAllApps() {
    final String _sql = "SELECT * FROM note_LockerApps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAppPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "AppPackage");
      final List<note_LockerApps> _result = new ArrayList<note_LockerApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final note_LockerApps _item;
        _item = new note_LockerApps();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item._id = null;
        } else {
          _item._id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.AppPackage = _cursor.getString(_cursorIndexOfAppPackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
