/*
 * Room type converters that store a Date as its getTime() millisecond value and rebuild it from
 * that; null maps to null both ways, so new Date(0) is stored as 0.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long fromDate(Date data) {
        return  data == null ? null : data.getTime();
    }
}
