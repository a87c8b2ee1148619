/*
 * Room entity for the note_DBFile table. Each row describes one stored file by its path, name,
 * type, description and current path, plus a thumbnail kept as raw bytes in a BLOB column.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "note_DBFile")
public class note_DBFile implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public Long _id;

    @ColumnInfo(name = "path")
    public String Path;

    @ColumnInfo(name = "name")
    public String Name;

    @ColumnInfo(name = "Thumnail")
    public byte[] Thumnail;

    @ColumnInfo(name = "type")
    public String Type;

    @ColumnInfo(name = "description")
    public String Description;

    @ColumnInfo(name = "currentPath")
    public String CurrentPath;
}
