/*
 * Permanently deletes a batch of vault files off the main thread behind a non-cancelable progress
 * dialog. For each note_DBFile it deletes the file at CurrentPath, then its database row, and
 * collects the ids for which every step returned without throwing. The collected ids go to
 * note_PermenentMultiFileListener on the main thread after the dialog is dismissed. A file whose
 * steps throw is skipped without notice, and the loop continues with the next one.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.util.ArrayList;

public class note_PermenentDeleteMultiFile extends AsyncTask<Void, Void,ArrayList<Long>> {

    private ArrayList<note_DBFile> files;
    private Activity mContext;
    private note_PermenentMultiFileListener listener;
    private ProgressDialog dialog;
    public note_PermenentDeleteMultiFile(ArrayList<note_DBFile> files, Activity mContext, note_PermenentMultiFileListener listener)
    {
        this.files=files;
        this.mContext=mContext;
        this.listener=listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog=new ProgressDialog(mContext, R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onPostExecute(ArrayList<Long> list) {
        super.onPostExecute(list);
        dialog.dismiss();
        listener.onAfterExport(list);
    }

    @Override
    protected ArrayList<Long> doInBackground(Void... voids) {
        note_FileHandlers.checkForFolder(mContext);
        note_FileHandlers fileHandlers = new note_FileHandlers(mContext);
        ArrayList<Long> deletedFile=new ArrayList<>();
        for (note_DBFile file : files) {

            // CurrentPath is the vault copy to remove.
            String SourceFile = file.CurrentPath;

            // The file is deleted before the row and the id is added last. If the row delete
            // throws, the file may already be gone while its id stays out of the returned list.
            try {

                // Delete the file, then remove its database entry
                fileHandlers.deleteFile(SourceFile);
                // A new database instance is built for each file in the loop, and closed.
                note_VaultDb db = Room.databaseBuilder(mContext, note_VaultDb.class,mContext.getResources().getString(R.string.DB)).build();
                db.fileDao().deleteFile(file._id);
                db.close();
                deletedFile.add(file._id);
            } catch (Exception e) {

            }

        }
        return deletedFile;
    }
}
