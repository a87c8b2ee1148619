/*
 * Removes a list of file rows, by id, from the Room database off the main thread, using one
 * database instance for the whole list. It then notifies note_PermenentDeleteListener on the main
 * thread. The progress dialog is shown only when isShow is true, and onPostExecute dismisses it
 * only if it is showing, so callers can run the task without any dialog.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.R;

import java.util.ArrayList;

public class note_MultiDeleteFileDB extends AsyncTask<Void,Void,Void> {



    private Context mContext;
    private ArrayList<Long> _ids;
    private note_PermenentDeleteListener listener;
    private boolean isShow=false;
    private ProgressDialog dialog;
    public note_MultiDeleteFileDB(Context mContext, ArrayList<Long> ids, note_PermenentDeleteListener listener,boolean isShow)
    {

        this.mContext=mContext;
        this._ids=ids;
        this.listener=listener;
        this.isShow=isShow;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(mContext,R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        dialog.setCancelable(false);
        if(isShow)
            dialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(dialog.isShowing())
            dialog.dismiss();
        listener.OnPermenentDelete();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        note_VaultDb vaultDb=Room.databaseBuilder(mContext, note_VaultDb.class,mContext.getResources().getString(R.string.DB)).build();

        // Each id is deleted on its own. An exception for one id is swallowed and the loop moves
        // to the next, so the listener is still called even if some rows remain.
        for(long id:_ids)
        {
            try {
                vaultDb.fileDao().deleteFile(id);
            }
            catch (Exception e){

            }
        }
        vaultDb.close();
        return null;

    }
}
