/*
 * Copies each record's file from its CurrentPath into the temp folder under the same file name,
 * and collects the paths of the copies that succeed. It then shares them in one call. The same
 * non-cancelable progress dialog wraps the work. A file whose copy fails is logged and skipped, so
 * the shared list can be shorter than the input or even empty.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ShareFiles;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.appcommanutills.utility.LogUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class note_ShareMultipleFile extends AsyncTask<Void, Void, ArrayList<String>> {

    private Context mContext;
    private ArrayList<note_DBFile> files;
    private ProgressDialog dialog;
    private note_FileHandlers.TYPE type;
    private note_FileHandlers smartcalFileHandlers;

    public note_ShareMultipleFile(ArrayList<note_DBFile> files, Context mContext, note_FileHandlers.TYPE type) {
        this.files = files;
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
    protected void onPostExecute(ArrayList<String> paths) {
        super.onPostExecute(paths);
        dialog.dismiss();
        // Called even when paths is empty, for example when every copy failed or files was empty.
        smartcalFileHandlers.shareMultipleFile(paths, type);

    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {

        // Runs outside the per-file try, so anything it throws is not handled by the loop's catch.
        note_FileHandlers.checkForFolder(mContext);
        ArrayList<String> paths = new ArrayList<>();
        for (note_DBFile file : files) {
            try {
                File src = new File(file.CurrentPath);
                // The destination keeps only the source's name, so two records with the same name
                // in different folders share one temp path, and that path is added twice.
                File dst = new File(new note_Folder_paths(mContext).getSd_dir_temp(), src.getName());
                smartcalFileHandlers.copy(src, dst);
                // Added only after copy returns without an exception, so a failed file leaves no
                // path.
                paths.add(dst.getPath());
            } catch (IOException e) {
                LogUtils.loge("COPY_EXCEPTION", e.toString());
            }
        }

        return paths;
    }
}
