/*
 * Declares Room access to note_UserDetails. It has an insert that aborts on a key conflict and
 * returns the new row id as a Long, and an update matched by primary key. It also has three reads
 * by _id: one returns the whole row, and the others return just the Password or the AppPassword
 * column.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;

@Dao
public interface note_UserDao
{
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long addUserPassword(note_UserDetails userDetails);

    @Update()
    void updateUser(note_UserDetails user);

    @Query("SELECT * FROM note_UserDetails WHERE _id= :id")
    note_UserDetails getUser(Long id);

    @Query("SELECT Password FROM note_UserDetails WHERE _id= :id")
    String getUserPassword(Long id);

    @Query("SELECT AppPassword FROM note_UserDetails WHERE _id= :id")
    String getAppPassword(Long id);

}
