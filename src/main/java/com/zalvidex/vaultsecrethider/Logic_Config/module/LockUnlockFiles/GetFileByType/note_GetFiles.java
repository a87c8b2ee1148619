/*
 * Loads the rows that fileDao().getFilesByType returns for Type, off the main thread. It then
 * hands the list to note_GetFileListener.afterFetched on the main thread, together with the same
 * type string. onPreExecute prepares a non-cancelable dialog and calls
 * note_FileHandlers.checkForFolder before the query runs. onPostExecute dismisses the dialog
 * before the callback.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.util.List;

public class note_GetFiles extends AsyncTask<Void, Void, List<note_DBFile>> {

    /**
     * Passed to the query and echoed back to the listener, so one listener can tell which type a
     * result belongs to.
     */
    private String Type;
    private Context mContext;
    private note_GetFileListener listener;
    private ProgressDialog dialog;
    public note_GetFiles(String Type,Context mContext, note_GetFileListener listener)
    {

        this.Type=Type;
        this.mContext=mContext;
        this.listener=listener;


    }

    @Override
    protected List<note_DBFile> doInBackground(Void... voids) {
        // Builds a new Room database instance on every run, queries it off the main thread, as
        // Room requires, and closes it.
        note_VaultDb db = Room.databaseBuilder(mContext, note_VaultDb.class, mContext.getResources().getString(R.string.DB)).build();
        List<note_DBFile> files = db.fileDao().getFilesByType(Type);
        db.close();
        return files;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(mContext,R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        dialog.setCancelable(false);
        note_FileHandlers.checkForFolder(mContext);

    }

    @Override
    protected void onPostExecute(List<note_DBFile> files) {
        super.onPostExecute(files);
        dialog.dismiss();
        listener.afterFetched(files,Type);
    }
}
