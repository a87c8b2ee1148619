/*
 * Room entity holding a user's password and app password as strings, under a generated id that
 * note_UserRepo reads and updates by.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "note_UserDetails")
public class note_UserDetails {
    @PrimaryKey(autoGenerate = true)
    public Long _id;

    @ColumnInfo(name = "password")
    public String Password;

    @ColumnInfo(name = "apppassword")
    public String AppPassword;


}
