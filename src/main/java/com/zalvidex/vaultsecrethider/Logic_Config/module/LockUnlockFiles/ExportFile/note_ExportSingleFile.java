/*
 * Restores one vault file off the main thread behind a progress dialog and reports success as a
 * boolean. doInBackground copies SourceFile to DestinationFile, deletes the source and refreshes
 * the gallery. If any step throws, it retries the same steps into the exported folder under a free
 * file name. It returns true when either route completes and false only when both throw.
 * onPostExecute dismisses the dialog and then passes that result to note_ExportSingleFileListener.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_FileTools;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;

public class note_ExportSingleFile extends AsyncTask<Void ,Void,Boolean> {

    private String SourceFile,DestinationFile;
    private Activity mContext;
    private ProgressDialog dialog;
    private note_ExportSingleFileListener listener;

    public note_ExportSingleFile(String SourceFile, String DestinationFile, Activity mContext, note_ExportSingleFileListener listener)
    {
        this.SourceFile=SourceFile;
        this.DestinationFile=DestinationFile;
        this.mContext=mContext;
        this.listener=listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(mContext,R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        // Not cancelable, so the user cannot close it before onPostExecute runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        dialog.dismiss();
        listener.onAfterExport(aBoolean);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // The note_FileTools callback passed here does nothing, so only exceptions from the calls
        // below decide the result.
        note_FileHandlers fileHandlers=new note_FileHandlers(mContext, new note_FileTools() {
            @Override
            public void isDeleted(Boolean isdeleted) {
            }
        });

        try {


            // This call sits inside the try, so an exception from it also sends the export to the
            // exported-folder route.
            note_FileHandlers.checkForFolder(mContext);

            // Move the file back to its original location
            fileHandlers.copy(new File(SourceFile),new File(DestinationFile));
            // Delete the vault copy and refresh gallery
            fileHandlers.deleteFile(SourceFile);
            fileHandlers.refreshGallery(mContext,new File(DestinationFile));
            return true;
        }
        catch (Exception e){

            try {

                // Fall back to the exported folder when the original location is not writable
                File DestinationFilef=new File(DestinationFile);
                // The fallback path keeps the original file name inside the exported folder,
                // numbered when a file of that name is already there.
                File exportedFile = note_FileHandlers.freeFile(new File(new note_Folder_paths(mContext).getSd_dir_exported(), DestinationFilef.getName()));

                fileHandlers.copy(new File(SourceFile),exportedFile);
                fileHandlers.deleteFile(SourceFile);

                fileHandlers.refreshGallery(mContext,exportedFile);
                return true;

            }catch (Exception e1){

                return false;
            }


        }
    }
}
