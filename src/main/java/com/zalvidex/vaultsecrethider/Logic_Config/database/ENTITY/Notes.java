/*
 * Room entity for the notes table: each row holds a note's text, its date and a colour string.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

@Entity(tableName = "notes")
public class Notes implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public Long _id;
    @ColumnInfo(name = "notecontent")
    public String NoteContent;
    @ColumnInfo(name = "notedate")
    public Date NoteDate;
    @ColumnInfo(name = "notecolor")
    public String NoteColor;
}
