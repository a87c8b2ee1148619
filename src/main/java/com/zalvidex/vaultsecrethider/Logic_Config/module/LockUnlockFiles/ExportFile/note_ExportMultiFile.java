/*
 * Restores a batch of vault files off the main thread and reports which ones left the vault. For
 * each note_DBFile it copies CurrentPath to Path, deletes the vault copy and refreshes the
 * gallery. If any of those steps throws, it retries the same steps into the exported folder under
 * a free file name. The moved ids are collected in list order and passed to
 * note_ExportMultiFileListener on the main thread, after the progress dialog is dismissed. A file
 * that fails both routes is logged and left out of the list, and the loop continues with the next
 * one.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile;

import android.app.Activity;
import android.os.AsyncTask;

import com.appcommanutills.utility.LogUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.comman_files.note_DialogUtility;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;
import java.util.ArrayList;

public class note_ExportMultiFile extends AsyncTask<Void, Integer,ArrayList<Long>> {

   private ArrayList<note_DBFile> files;
   private Activity mContext;
   private note_ExportMultiFileListener listener;
    private note_DialogUtility dialog;
    public note_ExportMultiFile(ArrayList<note_DBFile> files, Activity mContext, note_ExportMultiFileListener listener)
    {
        this.files=files;
        this.mContext=mContext;
        this.listener=listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the main thread before doInBackground starts, and built from files.size().
        // onProgressUpdate and onPostExecute both use it, so it must exist before any progress is
        // published.
        dialog=new note_DialogUtility("Wait for a while",mContext,files.size());
    }

    @Override
    protected void onPostExecute(ArrayList<Long> list) {
        super.onPostExecute(list);
        dialog.progressDismis();
        listener.onAfterExport(list);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setProgrss(values[0]);
    }

    @Override
    protected ArrayList<Long> doInBackground(Void... voids) {



        note_FileHandlers.checkForFolder(mContext);
        note_FileHandlers fileHandlers=new note_FileHandlers(mContext);
        ArrayList<Long> deletedFile=new ArrayList<>();
        for (int i=0;i<files.size();i++) {

            note_DBFile file=files.get(i);

            String SourceFile = file.CurrentPath;
            String DestinationFile = file.Path;


            try {
                // Move the file back to its original location
                fileHandlers.copy(new File(SourceFile), new File(DestinationFile));
                // Delete the vault copy and refresh gallery
                fileHandlers.deleteFile(SourceFile);
                fileHandlers.refreshGallery(mContext, new File(DestinationFile));
                // The id is added only after copy, delete and refresh all return without throwing.
                deletedFile.add(file._id);
            }
            catch (Exception e){

                try {

                    // Fall back to the exported folder when the original location is not writable
                    File DestinationFilef = new File(DestinationFile);
                    // Keeps only the file name, numbered when a file of that name is already there,
                    // so two files with the same name from different folders are both kept.
                    File exportedFile = note_FileHandlers.freeFile(new File(new note_Folder_paths(mContext).getSd_dir_exported(), DestinationFilef.getName()));

                    fileHandlers.copy(new File(SourceFile), exportedFile);
                    fileHandlers.deleteFile(SourceFile);

                    fileHandlers.refreshGallery(mContext, exportedFile);
                    deletedFile.add(file._id);

                } catch (Exception e1) {

                    LogUtils.loge("WRITEING_CHECK",e.toString());
                }


            }


            // Progress counts files handled, not files moved. For three files where the second
            // fails both routes, the dialog still gets 1, 2, 3, while the returned list holds two
            // ids.
            publishProgress(i+1);

        }



        return deletedFile;
    }
}
