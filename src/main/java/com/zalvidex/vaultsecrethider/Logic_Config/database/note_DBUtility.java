/*
 * Builds a Room note_VaultDb whose file name comes from the R.string.DB resource; each getDb call
 * builds a new instance rather than reusing an earlier one.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database;

import android.content.Context;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.R;

public class note_DBUtility
{
    public static note_VaultDb getDb(Context context)
    {
        return Room.databaseBuilder(context, note_VaultDb.class, context.getResources().getString(R.string.DB))
                .build();
    }

}
