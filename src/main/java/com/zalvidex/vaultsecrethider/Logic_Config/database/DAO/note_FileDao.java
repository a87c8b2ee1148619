/*
 * Declares Room access to note_DBFile rows. It offers a bulk insert that aborts on a key conflict,
 * a select and a count filtered on Type with LIKE, and a delete by _id that is also written with
 * LIKE.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.DAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;

import java.util.List;

@Dao
public interface note_FileDao
{
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addAllFiles(List<note_DBFile> dbFiles);

    @Query("SELECT * FROM note_DBFile WHERE Type LIKE :fileType")
    List<note_DBFile> getFilesByType(String fileType);

    @Query("DELETE FROM note_DBFile WHERE _id LIKE :id")
    void deleteFile(long id);

    @Query("SELECT COUNT(*) FROM note_DBFile WHERE Type LIKE :fileType")
    int getFilesCountByType(String fileType);
}
