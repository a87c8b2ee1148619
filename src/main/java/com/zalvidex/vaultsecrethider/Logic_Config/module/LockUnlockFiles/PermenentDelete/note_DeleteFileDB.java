/*
 * Removes one file row, by its _id, from the Room database off the main thread. It then calls
 * note_PermenentDeleteListener.OnPermenentDelete on the main thread. The database instance is
 * built for this single call and closed right after it.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.R;

public class note_DeleteFileDB extends AsyncTask<Void,Void,Void> {


    private Context mContext;
    private long _id;
    private note_PermenentDeleteListener listener;
    private ProgressDialog dialog;
    public note_DeleteFileDB(Context mContext, long id, note_PermenentDeleteListener listener)
    {

        this.mContext=mContext;
        this._id=id;
        this.listener=listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(mContext,R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        dialog.setCancelable(false);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.dismiss();
        listener.OnPermenentDelete();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        note_VaultDb vaultDb=Room.databaseBuilder(mContext, note_VaultDb.class,mContext.getResources().getString(R.string.DB)).build();
        // If this throws, doInBackground ends early, the database is left open and the listener is
        // not called.
        vaultDb.fileDao().deleteFile(_id);
        vaultDb.close();
        return null;

    }
}
