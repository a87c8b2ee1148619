/*
 * Declares the app's Room database at schema version 1 over four entity tables, applies the
 * converters in DateConverter, and gives one abstract DAO getter per table for the implementation
 * class to fill in.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DB;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.NoteDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_FileDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_LockerAppDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DAO.note_UserDao;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DateConverter;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;

/**
 * The app's one database; Room loads its implementation, note_VaultDb_Impl, by name.
 */
@Database(entities = {Notes.class, note_UserDetails.class, note_DBFile.class, note_LockerApps.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class note_VaultDb extends RoomDatabase {
    // Each getter is backed by an instance cached in note_VaultDb_Impl, so repeated calls return
    // the same DAO.
    public abstract NoteDao noteDao();

    // Returns the DAO for the note_UserDetails table.
    public abstract note_UserDao userDaoDao();

    public abstract note_FileDao fileDao();

    public abstract note_LockerAppDao appDao();
}
