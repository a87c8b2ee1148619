package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ImportFile;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import com.appcommanutills.utility.LogUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_DialogUtility;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.io.File;
import java.util.List;

/**
 * Copies each file into the vault, deletes the original, and then stores its row in the database.
 */
public class note_EncryptAndSave extends AsyncTask<Void, Integer,Boolean> {


    private String Type;
    private note_SaveFinishedListener listener;
    private Context mContext;
    private note_DialogUtility dialog;
    private List<note_DBFile> lists;
    public note_EncryptAndSave(String Type, Context mContext, note_SaveFinishedListener listener, List<note_DBFile> lists)
    {
        this.Type=Type;
        this.listener=listener;
        this.mContext=mContext;
        this.lists=lists;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The progress maximum is the list size and matches the i+1 values published in the loop.
        dialog=new note_DialogUtility("Wait for a while",mContext,lists.size());

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);


        dialog.progressDismis();
        listener.onSaveFinshed(aBoolean,Type);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setProgrss(values[0]);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

            note_VaultDb db = Room.databaseBuilder(mContext, note_VaultDb.class, mContext.getResources().getString(R.string.DB)).build();
            try {

                note_FileHandlers.checkForFolder(mContext);

                for (int i = 0; i < lists.size(); i++) {

                    note_DBFile dbFile=lists.get(i);

                    File file = new File(dbFile.Path);
                    // CurrentPath is the vault location, so the copy runs from Path into
                    // CurrentPath; a vault file of the same name keeps its place and this one is
                    // numbered.
                    File encfile = note_FileHandlers.freeFile(new File(dbFile.CurrentPath));
                    dbFile.CurrentPath = encfile.getPath();
                    note_FileHandlers fileHandlers =new note_FileHandlers(mContext);
                    fileHandlers.copy(file,encfile);

                    fileHandlers.deleteFile(dbFile.Path);

                    // Each row goes in once its file is moved, so a later failure loses no file
                    // already in the vault.
                    db.fileDao().addAllFiles(lists.subList(i, i + 1));
                    publishProgress(i+1);
                }



                return true;


            }
            catch (Exception e){

                LogUtils.loge("WRITEING_CHECK",e.toString());
                // Any failure in the loop ends the batch with false; the files before it stay hidden.
                return false;

            }
            finally {
                db.close();
            }




    }
}
