/*
 * Supplies the open helper behind note_VaultDb. On first creation it builds the four entity tables
 * plus Room's master table with its identity hash; on each open it hands the database to Room and
 * starts change tracking. The invalidation tracker watches the same four tables, and
 * clearAllTables empties them in one transaction. Each DAO getter builds its implementation once
 * and caches it. Table and column names here must match the SQL in the DAO implementations.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.NoteDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.NoteDao_Impl;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_FileDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_FileDao_Impl;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_LockerAppDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_LockerAppDao_Impl;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_UserDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_UserDao_Impl;

/**
 * Room-style implementation; the tables and columns carry the names that the DAO implementations
 * read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class note_VaultDb_Impl extends note_VaultDb {
  // Null until first requested; volatile so that the double-checked locking in the getters
  // publishes a fully built DAO to other threads.
  private volatile NoteDao _noteDao;

  private volatile note_UserDao _noteUserDao;

  private volatile note_FileDao _noteFileDao;

  private volatile note_LockerAppDao _noteLockerAppDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1, the same as the @Database annotation; the two trailing
    // strings are the identity hash and the legacy hash that RoomOpenHelper compares with the
    // value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT on every _id means the ids of deleted rows are never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `NoteDate` INTEGER, `NoteContent` TEXT, `NoteColor` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note_UserDetails` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Password` TEXT, `AppPassword` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note_DBFile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Path` TEXT, `Type` TEXT, `Description` TEXT, `CurrentPath` TEXT, `Thumnail` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note_LockerApps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `AppPackage` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under that id, overwritten rather than duplicated
        // if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'note_VaultDb_1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table stays and is rewritten by the next
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Notes`");
        _db.execSQL("DROP TABLE IF EXISTS `note_UserDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `note_DBFile`");
        _db.execSQL("DROP TABLE IF EXISTS `note_LockerApps`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised on the same open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Any existing schema passes, so opening never fails with a schema mismatch.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "note_VaultDb_1", "note_VaultDb_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can watch only these four names; a new table needs adding here as well as in the
    // create and clear steps.
    return new InvalidationTracker(this, "Notes", "note_UserDetails", "note_DBFile", "note_LockerApps");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction in finally rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Notes`");
      _db.execSQL("DELETE FROM `note_UserDetails`");
      _db.execSQL("DELETE FROM `note_DBFile`");
      _db.execSQL("DELETE FROM `note_LockerApps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public NoteDao noteDao() {
    // The unlocked check avoids taking the lock once the DAO exists; the second check, inside
    // synchronized(this), stops two threads from both building one. The other three getters follow
    // the same pattern.
    if (_noteDao == null) {
      synchronized (this) {
        if (_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
      }
    }
    return _noteDao;
  }

  @Override
  public note_UserDao userDaoDao() {
    if (_noteUserDao == null) {
      synchronized (this) {
        if (_noteUserDao == null) {
          _noteUserDao = new note_UserDao_Impl(this);
        }
      }
    }
    return _noteUserDao;
  }

  @Override
  public note_FileDao fileDao() {
    if (_noteFileDao == null) {
      synchronized (this) {
        if (_noteFileDao == null) {
          _noteFileDao = new note_FileDao_Impl(this);
        }
      }
    }
    return _noteFileDao;
  }

  @Override
  public note_LockerAppDao appDao() {
    if (_noteLockerAppDao == null) {
      synchronized (this) {
        if (_noteLockerAppDao == null) {
          _noteLockerAppDao = new note_LockerAppDao_Impl(this);
        }
      }
    }
    return _noteLockerAppDao;
  }
}
