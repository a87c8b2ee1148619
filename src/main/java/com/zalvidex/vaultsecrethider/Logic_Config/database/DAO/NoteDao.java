/*
 * Declares the Room operations on the Notes table. Single and bulk inserts abort on a key
 * conflict, and delete and update both match rows by primary key. It also offers a full read, a
 * row count and a lookup by _id, which gives null when no row matches.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;

import java.util.List;

@Dao
public interface NoteDao
{
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long addNote(Notes note);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addNotes(List<Notes> notes);

    @Delete
    void deleteNote(Notes note);

    @Update
    void updateNote(Notes note);

    @Query("SELECT * FROM Notes")
    List<Notes> getAllNotes();

    @Query("SELECT COUNT(*) FROM Notes")
    int getNotesSize();

    @Query("SELECT * FROM Notes WHERE _id= :id")
    Notes getNoteById(Long id);
}
