/*
 * Implements note_FileDao on the Room runtime. One insertion adapter binds the seven note_DBFile
 * fields, and one shared prepared statement serves deletes by id. Writes run inside transactions.
 * Reads acquire a pooled query, copy cursor rows into note_DBFile objects, and close the cursor
 * and release the statement in a finally block.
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

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class note_FileDao_Impl implements note_FileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<note_DBFile> __insertionAdapterOfnote_DBFile;

  // A reused DELETE statement: acquire() hands it out and release() returns it, so each deleteFile
  // call releases it in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFile;

  public note_FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfnote_DBFile = new EntityInsertionAdapter<note_DBFile>(__db) {
      @Override
      public String createQuery() {
        // bind() must fill placeholders 1 to 7 in this column order: _id, Name, Path, Type,
        // Description, CurrentPath, Thumnail.
        return "INSERT OR ABORT INTO `note_DBFile` (`_id`,`Name`,`Path`,`Type`,`Description`,`CurrentPath`,`Thumnail`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, note_DBFile value) {
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
        if (value.Name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Name);
        }
        if (value.Path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Path);
        }
        if (value.Type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Type);
        }
        if (value.Description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Description);
        }
        if (value.CurrentPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CurrentPath);
        }
        // Thumnail is raw bytes bound as a BLOB; like every other field here, a null value binds
        // NULL so the positions stay fixed.
        if (value.Thumnail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.Thumnail);
        }
      }
    };
    // The id is bound as a long with no wildcard characters, so this LIKE compares the number's
    // text form; 5 matches an _id of 5 but not 15.
    this.__preparedStmtOfDeleteFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note_DBFile WHERE _id LIKE ?";
        return _query;
      }
    };
  }

  // Inserts the list in one transaction; an abort on any element rolls the whole batch back.
  @Override
  public void addAllFiles(List<note_DBFile> dbFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfnote_DBFile.insert(dbFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The id is bound before the transaction opens, and the statement is released only after
  // endTransaction, so it stays reserved for this call until the delete has finished.
  @Override
  public void deleteFile(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile.acquire();
    int _argIndex = 1;
    // The id is a primitive long, so unlike the string-parameter methods there is no null branch.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFile.release(_stmt);
    }
  }

  // fileType is a LIKE pattern, so % and _ act as wildcards and SQLite compares ASCII letters
  // case-insensitively; 'image' matches 'Image' and 'IMAGE'. A null fileType binds NULL, which
  // matches nothing and yields an empty list.
  @Override
  public List<note_DBFile> getFilesByType(String fileType) {
    final String _sql = "SELECT * FROM note_DBFile WHERE Type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfCurrentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentPath");
      final int _cursorIndexOfThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumnail");
      final List<note_DBFile> _result = new ArrayList<note_DBFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final note_DBFile _item;
        _item = new note_DBFile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item._id = null;
        } else {
          _item._id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.Name = _cursor.getString(_cursorIndexOfName);
        _item.Path = _cursor.getString(_cursorIndexOfPath);
        _item.Type = _cursor.getString(_cursorIndexOfType);
        _item.Description = _cursor.getString(_cursorIndexOfDescription);
        _item.CurrentPath = _cursor.getString(_cursorIndexOfCurrentPath);
        // getBlob returns the stored bytes, or null for a NULL column.
        _item.Thumnail = _cursor.getBlob(_cursorIndexOfThumnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same LIKE filter as getFilesByType, so the count agrees with the size of that list
  // for the same argument; COUNT(*) always returns one row, so the fallback to 0 is only a guard.
  @Override
  public int getFilesCountByType(String fileType) {
    final String _sql = "SELECT COUNT(*) FROM note_DBFile WHERE Type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
