/*
 * Counts stored files of one type on a background thread and hands the number to a
 * note_onCountListener on the main thread. The constructor captures the context, type and
 * listener; execute() then runs doInBackground followed by onPostExecute.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_onCountListener;
import com.zalvidex.vaultsecrethider.R;

public class note_GetFilesCount extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private note_onCountListener listener;
    private String Type;


    public note_GetFilesCount(Context context, String Type, note_onCountListener listener) {
        this.mContext = context;
        this.Type = Type;
        this.listener = listener;
    }


    @Override
    protected void onPostExecute(Integer aInteger) {
        super.onPostExecute(aInteger);
        // The listener must be non-null here. doInBackground returns a boxed int, so unboxing
        // cannot fail, and if the query throws, this method is never reached.
        listener.onCount(aInteger);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // A new database instance is built per task and closed after the count.
        note_VaultDb db = Room.databaseBuilder(mContext, note_VaultDb.class, mContext.getResources().getString(R.string.DB)).build();
        int count = db.fileDao().getFilesCountByType(Type);
        db.close();
        return count;
    }
}
