/*
 * Implements NoteDao on the Room runtime. The constructor builds one insertion adapter and two
 * delete/update adapters, which bind a Notes object's fields to SQL placeholders, and each write
 * method wraps its adapter call in a transaction. Read methods acquire a pooled RoomSQLiteQuery,
 * run it through DBUtil and copy cursor rows into new Notes objects. They close the cursor and
 * release the statement in a finally block. NoteDate crosses the boundary as epoch milliseconds
 * through DateConverter in both directions.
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

import com.zalvidex.vaultsecrethider.Logic_Config.database.DateConverter;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Notes> __insertionAdapterOfNotes;

  private final EntityDeletionOrUpdateAdapter<Notes> __deletionAdapterOfNotes;

  private final EntityDeletionOrUpdateAdapter<Notes> __updateAdapterOfNotes;

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotes = new EntityInsertionAdapter<Notes>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Notes` (`_id`,`NoteDate`,`NoteContent`,`NoteColor`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes value) {
        // A null _id is bound as SQL NULL rather than skipped, so placeholders 1 to 4 stay in the
        // same order as the column list in the INSERT text.
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
        final Long _tmp;
        // The Date is stored as its getTime() millisecond value, and a null date maps to null and
        // is bound as NULL.
        _tmp = DateConverter.fromDate(value.NoteDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.NoteContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.NoteContent);
        }
        if (value.NoteColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.NoteColor);
        }
      }
    };
    // Deletes match on _id only, and the note's other fields are ignored. A note whose _id is null
    // binds NULL, and because `_id = NULL` is never true in SQL, it deletes nothing.
    this.__deletionAdapterOfNotes = new EntityDeletionOrUpdateAdapter<Notes>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Notes` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes value) {
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
      }
    };
    // Binds five placeholders: 1 to 4 carry the new column values and 5 is the _id in the WHERE
    // clause, so the row is found and rewritten by the same _id value.
    this.__updateAdapterOfNotes = new EntityDeletionOrUpdateAdapter<Notes>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Notes` SET `_id` = ?,`NoteDate` = ?,`NoteContent` = ?,`NoteColor` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes value) {
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value._id);
        }
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.NoteDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.NoteContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.NoteContent);
        }
        if (value.NoteColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.NoteColor);
        }
        if (value._id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value._id);
        }
      }
    };
  }

  // Runs the insert inside a transaction and returns the new row id from insertAndReturnId; under
  // ABORT a duplicate key makes the insert throw, and the method never reaches its return.
  @Override
  public long addNote(Notes note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotes.insertAndReturnId(note);
      // Success is marked only after the insert returns; if it throws, this line is skipped and
      // endTransaction in the finally rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addNotes(List<Notes> notes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotes.insert(notes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose _id matches the given note; a note that is not in the table leaves it
  // unchanged.
  @Override
  public void deleteNote(Notes note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotes.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all four columns of the row whose _id matches; if no row matches, the table is left
  // unchanged and no error is raised.
  @Override
  public void updateNote(Notes note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotes.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row; with no ORDER BY the order is not defined, and an empty table yields an empty
  // list rather than null.
  @Override
  public List<Notes> getAllNotes() {
    final String _sql = "SELECT * FROM Notes";
    // No bind arguments; the pooled statement taken here is handed back by release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop; a missing column throws here
      // instead of letting the loop read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNoteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteDate");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteContent");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteColor");
      final List<Notes> _result = new ArrayList<Notes>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notes _item;
        _item = new Notes();
        // The isNull check keeps a SQL NULL as a null Long rather than a primitive value from
        // getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item._id = null;
        } else {
          _item._id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfNoteDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfNoteDate);
        }
        // A stored 0 becomes new Date(0); only a NULL column gives a null date.
        _item.NoteDate = DateConverter.toDate(_tmp);
        _item.NoteContent = _cursor.getString(_cursorIndexOfNoteContent);
        _item.NoteColor = _cursor.getString(_cursorIndexOfNoteColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(*) returns exactly one row, so the fallback to 0 only guards a cursor that comes back
  // empty.
  @Override
  public int getNotesSize() {
    final String _sql = "SELECT COUNT(*) FROM Notes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

  // The id is the single bound parameter; a null id binds NULL, which matches no row, so the
  // method then returns null.
  @Override
  public Notes getNoteById(Long id) {
    final String _sql = "SELECT * FROM Notes WHERE _id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNoteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteDate");
      final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteContent");
      final int _cursorIndexOfNoteColor = CursorUtil.getColumnIndexOrThrow(_cursor, "NoteColor");
      final Notes _result;
      // Only the first row is read; with no match the result is null, so callers must check for it
      // before use.
      if(_cursor.moveToFirst()) {
        _result = new Notes();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result._id = null;
        } else {
          _result._id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfNoteDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfNoteDate);
        }
        _result.NoteDate = DateConverter.toDate(_tmp);
        _result.NoteContent = _cursor.getString(_cursorIndexOfNoteContent);
        _result.NoteColor = _cursor.getString(_cursorIndexOfNoteColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
