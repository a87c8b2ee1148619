/*
 * Stores and reads the user record holding the note password (Password) and the app-lock password
 * (AppPassword), running every statement on the RoomDatabase given to the constructor. Inserts and
 * updates go through two Room adapters whose statements are filled by one shared binder, so
 * parameters 1 to 3 are always _id, Password and AppPassword. Each write runs in its own
 * transaction. Each read acquires a pooled RoomSQLiteQuery, then closes its cursor and releases
 * the statement in a finally block.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;

@SuppressWarnings({"unchecked", "deprecation"})
public final class note_UserDao_Impl implements note_UserDao {
  private final RoomDatabase __db;

  // INSERT OR ABORT: an _id that already exists fails with a constraint error rather than
  // replacing the row, while a null _id lets SQLite pick the next AUTOINCREMENT value.
  private final EntityInsertionAdapter<note_UserDetails> __insertionAdapterOfnote_UserDetails;

  private final EntityDeletionOrUpdateAdapter<note_UserDetails> __updateAdapterOfnote_UserDetails;

  public note_UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfnote_UserDetails = new EntityInsertionAdapter<note_UserDetails>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `note_UserDetails` (`_id`,`Password`,`AppPassword`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, note_UserDetails value) {
        bindUser(stmt, value);
      }
    };
    // Rewrites all three columns of the row matched by the entity's _id; if no row has that _id,
    // nothing changes and no error is raised.
    this.__updateAdapterOfnote_UserDetails = new EntityDeletionOrUpdateAdapter<note_UserDetails>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `note_UserDetails` SET `_id` = ?,`Password` = ?,`AppPassword` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, note_UserDetails value) {
        // The same _id goes into SET as parameter 1 and into WHERE as parameter 4.
        bindUser(stmt, value);
        if (value._id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value._id);
        }
      }
    };
  }

  // Binds by position, in the order of both adapters' column lists; a null boxed _id cannot be
  // unboxed for bindLong, so each null field is bound as SQL NULL instead.
  private static void bindUser(SupportSQLiteStatement stmt, note_UserDetails value) {
    if (value._id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value._id);
    }
    if (value.Password == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.Password);
    }
    if (value.AppPassword == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.AppPassword);
    }
  }

  @Override
  public Long addUserPassword(note_UserDetails userDetails) {
    // Returns the new row id; in a fresh table, an insert with a null _id returns 1. If the insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfnote_UserDetails.insertAndReturnId(userDetails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(note_UserDetails user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfnote_UserDetails.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Null when no row matches; a null id is bound as NULL, and since _id = NULL is never true in
  // SQL, it also yields null.
  @Override
  public note_UserDetails getUser(Long id) {
    final String _sql = "SELECT * FROM note_UserDetails WHERE _id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "Password");
      final int _cursorIndexOfAppPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "AppPassword");
      final note_UserDetails _result;
      if(_cursor.moveToFirst()) {
        _result = new note_UserDetails();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result._id = null;
        } else {
          _result._id = _cursor.getLong(_cursorIndexOfId);
        }
        // getString already returns null for a NULL column, so only the long _id needs an isNull
        // check.
        _result.Password = _cursor.getString(_cursorIndexOfPassword);
        _result.AppPassword = _cursor.getString(_cursorIndexOfAppPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getUserPassword(Long id) {
    return queryString("SELECT Password FROM note_UserDetails WHERE _id= ?", id);
  }

  @Override
  public String getAppPassword(Long id) {
    return queryString("SELECT AppPassword FROM note_UserDetails WHERE _id= ?", id);
  }

  // Reads column 0 of the first row, so the SQL passed in must select the wanted column first.
  private String queryString(String _sql, Long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Null both when no row matches and when the column is NULL.
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getString(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
