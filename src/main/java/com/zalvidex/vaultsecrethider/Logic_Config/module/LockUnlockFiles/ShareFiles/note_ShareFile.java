/*
 * Copies one file into the app's temp folder as "Tmp." plus its extension on a background thread,
 * then passes that copy to the share helper. A progress dialog that cannot be cancelled is shown
 * in onPreExecute and dismissed in onPostExecute. The boolean from doInBackground decides between
 * sharing the copy and showing a toast.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ShareFiles;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.appcommanutills.utility.LogUtils;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;
import java.io.IOException;

public class note_ShareFile extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private File src;
    private File dst;
    private ProgressDialog dialog;
    private note_FileHandlers.TYPE type;
    private note_FileHandlers smartcalFileHandlers;


    public note_ShareFile(File src, Context mContext, note_FileHandlers.TYPE type) {
        this.src = src;
        String ext = note_FileHandlers.getExtention(src.getName());
        // The name depends only on the extension, so every file with the same extension maps to
        // the same temp path; for example "photo.jpg" and "scan.jpg" both become "Tmp.jpg".
        this.dst = new File(new note_Folder_paths(mContext).getSd_dir_temp(), "Tmp." + ext);
        this.mContext = mContext;
        this.type = type;
        this.smartcalFileHandlers = new note_FileHandlers(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(mContext, R.style.MyDialogTheme);
        dialog.setMessage("Wait for a while");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        dialog.dismiss();
        // False only when doInBackground caught an IOException. In that case nothing is shared.
        if (isSuccess) {
            smartcalFileHandlers.shareFile(dst.getPath(), type);
        } else {
            Toast.makeText(mContext, "it take too much timme, export the file then share it", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        try {
            note_FileHandlers.checkForFolder(mContext);
            smartcalFileHandlers.copy(src, dst);
            return true;
        } catch (IOException e) {
            LogUtils.loge("COPY_EXCEPTION", e.toString());
            return false;
        }
    }
}
