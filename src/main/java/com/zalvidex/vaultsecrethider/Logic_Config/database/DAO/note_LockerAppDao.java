/*
 * Declares Room access to note_LockerApps rows. It can insert one row, aborting on a key conflict,
 * read all rows, and delete the rows of a given package.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_LockerApps;

import java.util.List;

@Dao
public interface note_LockerAppDao
{
    /**
     * Returns nothing, so callers get no row id back from the insert.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addApp(note_LockerApps dbApp);


    @Query("SELECT * FROM note_LockerApps")
    List<note_LockerApps> getAllApps();

    /**
     * Deletes the rows of exactly this package.
     */
    @Query("DELETE FROM note_LockerApps WHERE AppPackage = :appPackage")
    void removeAppByPackage(String appPackage);
}
