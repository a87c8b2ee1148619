/*
 * Room entity for table note_LockerApps, each row holding one app package name.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "note_LockerApps")
public class note_LockerApps {
    /**
     * A null id lets Room assign one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long _id;
    @ColumnInfo(name = "AppPackage")
    public String AppPackage;

}
