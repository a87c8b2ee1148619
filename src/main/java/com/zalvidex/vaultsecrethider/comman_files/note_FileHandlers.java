/*
 * File utilities around the vault folders. Static helpers create the folder tree from
 * note_Folder_paths and split names and extensions. They also find a free name, format sizes and
 * empty directories. Instance methods use the stored Context to copy, delete, ask the media
 * scanner to rescan and share through a FileProvider chooser. Delete results go to
 * note_FileTools.isDeleted, which only the two-argument constructor sets up.
 */
package com.zalvidex.vaultsecrethider.comman_files;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.appcommanutills.utility.LogUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zalvidex.vaultsecrethider.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class note_FileHandlers {

    /**
     * Log tag for the delete and share messages.
     */
    public static final String FILE_HANDLERS_TAGS = "DELETE_OPERATION";
    public enum TYPE {
        VIDEO,
        IMAGE,
        PDF,
        OTHERS
    }

    private Context context;
    /**
     * Takes delete results; it stays null with the one-argument constructor, so the delete methods
     * need the other one.
     */
    private note_FileTools tools;

    public note_FileHandlers(Context context, note_FileTools tools) {
        this.context = context;
        this.tools = tools;
    }

    public note_FileHandlers(Context context) {
        this.context = context;

    }

    /**
     * Builds the internal tree package, then .Vault, then .media, and the external tree root, then
     * Vault, then exported and .temp. File.mkdir makes one level and fails when the parent is
     * missing, so parents are created before children. Return values are not checked.
     */
    public static void checkForFolder(Activity activity) {

        note_Folder_paths folder_paths = new note_Folder_paths(activity);

        File fileCheck = new File(folder_paths.getDir_package());
        if (fileCheck.exists()) {
            if (!new File(folder_paths.getDir_path()).exists()) {
                new File(folder_paths.getDir_path()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "getDir_path() Written");
            }
            if (!new File(folder_paths.getDir_media()).exists()) {
                new File(folder_paths.getDir_media()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "getDir_media() Written");
            }
        } else {

            new File(folder_paths.getDir_package()).mkdir();
            new File(folder_paths.getDir_path()).mkdir();
            new File(folder_paths.getDir_media()).mkdir();

            LogUtils.logd("Check_FILE_WRITE", "if_else Written"+new File(folder_paths.getDir_media()).mkdir());

        }


        // When the root exists but Vault does not, Vault and both of its subfolders are made
        // together.
        fileCheck = new File(folder_paths.getSd_dir_package());
        if (fileCheck.exists()) {
            if (new File(folder_paths.getSd_dir_path()).exists()) {
                if (!new File(folder_paths.getSd_dir_exported()).exists()) {
                    new File(folder_paths.getSd_dir_exported()).mkdir();
                    LogUtils.logd("Check_FILE_WRITE", "getSd_dir_exported() Written");
                }
                if (!new File(folder_paths.getSd_dir_temp()).exists()) {
                    new File(folder_paths.getSd_dir_temp()).mkdir();
                    LogUtils.logd("Check_FILE_WRITE", "getSd_dir_temp() Written");
                }
            } else {
                new File(folder_paths.getSd_dir_path()).mkdir();
                new File(folder_paths.getSd_dir_exported()).mkdir();
                new File(folder_paths.getSd_dir_temp()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "if_if_else_ALL Written");
            }
        } else {
            new File(folder_paths.getSd_dir_package()).mkdir();
            new File(folder_paths.getSd_dir_path()).mkdir();
            new File(folder_paths.getSd_dir_exported()).mkdir();
            new File(folder_paths.getSd_dir_temp()).mkdir();
            LogUtils.logd("Check_FILE_WRITE", "else_ALL Written");
        }
        LogUtils.logd("Check_FILE_WRITE", "ALL Written");

    }

    /**
     * Same steps as the Activity overload, for callers that hold only a Context.
     */
    public static void checkForFolder(Context context) {

        note_Folder_paths folder_paths = new note_Folder_paths(context);

        File fileCheck = new File(folder_paths.getDir_package());
        if (fileCheck.exists()) {
            if (!new File(folder_paths.getDir_path()).exists()) {
                new File(folder_paths.getDir_path()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "getDir_path() Written");
            }
            if (!new File(folder_paths.getDir_media()).exists()) {
                new File(folder_paths.getDir_media()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "getDir_media() Written");
            }
        } else {

            new File(folder_paths.getDir_package()).mkdir();
            new File(folder_paths.getDir_path()).mkdir();
            new File(folder_paths.getDir_media()).mkdir();

            LogUtils.logd("Check_FILE_WRITE", "if_else Written"+new File(folder_paths.getDir_media()).mkdir());

        }


        fileCheck = new File(folder_paths.getSd_dir_package());
        if (fileCheck.exists()) {
            if (new File(folder_paths.getSd_dir_path()).exists()) {
                if (!new File(folder_paths.getSd_dir_exported()).exists()) {
                    new File(folder_paths.getSd_dir_exported()).mkdir();
                    LogUtils.logd("Check_FILE_WRITE", "getSd_dir_exported() Written");
                }
                if (!new File(folder_paths.getSd_dir_temp()).exists()) {
                    new File(folder_paths.getSd_dir_temp()).mkdir();
                    LogUtils.logd("Check_FILE_WRITE", "getSd_dir_temp() Written");
                }
            } else {
                new File(folder_paths.getSd_dir_path()).mkdir();
                new File(folder_paths.getSd_dir_exported()).mkdir();
                new File(folder_paths.getSd_dir_temp()).mkdir();
                LogUtils.logd("Check_FILE_WRITE", "if_if_else_ALL Written");
            }
        } else {
            new File(folder_paths.getSd_dir_package()).mkdir();
            new File(folder_paths.getSd_dir_path()).mkdir();
            new File(folder_paths.getSd_dir_exported()).mkdir();
            new File(folder_paths.getSd_dir_temp()).mkdir();
            LogUtils.logd("Check_FILE_WRITE", "else_ALL Written");
        }
        LogUtils.logd("Check_FILE_WRITE", "ALL Written");

    }

    /**
     * True when the path is missing or is a directory with no entries. listFiles returns null for
     * a non-directory, so pass a directory.
     */
    public static boolean isFileEmpty(File file) {
        return !(file.exists() && file.listFiles().length > 0);

    }

    /**
     * The text after the last dot: "a/b.tar.gz" gives "gz". With no dot, lastIndexOf is -1 and the
     * whole path is returned.
     */
    public static String getExtention(String path) {
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    /**
     * Everything before the last dot, directory part included: "/x/clip.mp4" gives "/x/clip". The
     * path must contain a dot, since -1 makes substring throw.
     */
    public static String getFileName(String path) {
        return path.substring(0, path.lastIndexOf("."));
    }

    /**
     * The file itself when nothing is there yet, else the first free "name (n).ext" beside it, so
     * a file of the same name already there is kept.
     */
    public static File freeFile(File file) {
        // ext keeps its dot, as ".jpg"; a name with no dot gets "", so the suffix goes at the end.
        String name = file.getName(), ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        // Each candidate is rebuilt from the original name. With "a.txt" and "a (1).txt" present,
        // the loop ends at "a (2).txt", not "a (1) (1).txt".
        for (int n = 1; file.exists(); n++) {
            file = new File(file.getParentFile(), name.substring(0, name.length() - ext.length()) + " (" + n + ")" + ext);
        }
        return file;
    }

    /**
     * Worked values: 500 bytes gives "0.49 KB", 2048 bytes gives "2 KB", and 3 MB (3072 KB) gives
     * "3.0 MB".
     */
    public static String getFileSizeMB(String path) {
        File file = new File(path);
        long l = file.length();
        // Integer division truncates: 1536 bytes gives size_kb 1 and the result "1 KB", dropping
        // the half.
        long size_kb = l / 1024;
        long size_mb = size_kb / 1024;

        if (size_mb == 0) {
            if (size_kb == 0) {
                return String.format("%.2f KB", l / 1024f);
            } else {
                return size_kb + " KB";
            }
        } else {
            // One decimal from whole kilobytes: 1536 KB gives "1.5 MB". String.format uses the
            // default locale, so the separator can be a comma.
            return String.format("%.1f MB", size_kb / 1024f);
        }
    }

    /**
     * Deletes only direct children. File.delete fails on a non-empty subdirectory, which then
     * stays and makes the result false. The result is true when dir ends up missing or empty.
     */
    public static boolean emptyFolder(File dir) {
        if (!isFileEmpty(dir)) {
            for (File child : dir.listFiles()) {
                if (child.exists()) {
                    child.delete();
                }
            }
        }
        return isFileEmpty(dir);
    }

    /**
     * Streams src into dst in 1024-byte chunks, replacing any existing dst. Try-with-resources
     * closes out, and finally closes in, also when an IOException reaches the caller.
     */
    public void copy(File src, File dst) throws IOException {
        if (!dst.exists()) {
            InputStream in = new FileInputStream(src);
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        } else {
            // The old dst is removed first, then written the same way as the branch above.
            dst.delete();
            InputStream in = new FileInputStream(src);
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        }
    }

    public void refreshGallery(Activity activity, File file) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        i.setData(contentUri);
        activity.sendBroadcast(i);
    }

    /**
     * Confirm dialog in which only YES deletes. The result goes to tools.isDeleted as true or
     * false. Any exception, including a null tools, is caught and logged, and then no callback is
     * made.
     */
    public void deleteFile(String path, String message) {

        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context,R.style.MyDialogTheme);

        alert.setMessage(message);
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    File file = new File(path);
                    if (file.delete()) {
                        // After a delete succeeds, a scan request for the removed path lets the
                        // media index drop its entry.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                        LogUtils.loge(FILE_HANDLERS_TAGS, "onClick path : "+path);

                        tools.isDeleted(true);
                    }else {
                        LogUtils.loge(FILE_HANDLERS_TAGS, "onClick path : "+path);

                        tools.isDeleted(false);
                    }

                    dialog.dismiss();

                } catch (Exception e) {

                    LogUtils.loge(FILE_HANDLERS_TAGS, "onClick: "+e.getMessage());
                }
            }
        });

        alert.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        alert.show();

    }

    /**
     * The YES-branch delete without a dialog, with the same callback and logging.
     */
    public void deleteFile(String path) {

        try {

            File file = new File(path);
            if (file.delete()) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                LogUtils.loge(FILE_HANDLERS_TAGS, "onClick path : "+path);

                tools.isDeleted(true);
            }else {
                LogUtils.loge(FILE_HANDLERS_TAGS, "onClick path : "+path);

                tools.isDeleted(false);
            }

        } catch (Exception e) {

            LogUtils.loge(FILE_HANDLERS_TAGS, "onClick: "+e.getMessage());
        }


    }

    /**
     * Shares one file through a chooser. FileProvider.getUriForFile throws
     * IllegalArgumentException when the path is outside the roots set for the file_authority
     * provider, and nothing here catches it.
     */
    public void shareFile(String path, TYPE type) {
        String app_name = context.getResources().getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, app_name);

        LogUtils.loge(FILE_HANDLERS_TAGS, "shareTOALL: "+path);

        if (type == TYPE.VIDEO) {
            share.setType("video/*");

        } else if (type == TYPE.IMAGE) {
            share.setType("image/*");
        } else if (type == TYPE.PDF) {
            share.setType("application/pdf");
        } else {
            share.setType("*/*");
        }
        Uri pathUri = FileProvider.getUriForFile(
                context, context.getResources().getString(R.string.file_authority), new File(path));

        share.putExtra(Intent.EXTRA_STREAM, pathUri);
        context.startActivity(Intent.createChooser(share, "Share File"));

    }

    /**
     * Same as shareFile for a list of paths. Equal paths give equal URIs, which are sent once.
     */
    public void shareMultipleFile(ArrayList<String> path, TYPE type) {
        String app_name = context.getResources().getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT, app_name);

        if (type == TYPE.VIDEO) {
            share.setType("video/*");

        } else if (type == TYPE.IMAGE) {
            share.setType("image/*");
        } else if (type == TYPE.PDF) {
            share.setType("application/pdf");
        } else {
            share.setType("*/*");
        }
        ArrayList<Uri> mUriList = new ArrayList<Uri>();
        for (String m_path : path) {
            Uri uri = FileProvider.getUriForFile(
                    context, context.getResources().getString(R.string.file_authority), new File(m_path));
            if (uri != null && !mUriList.contains(uri)) {
                mUriList.add(uri);

            }
        }

        share.putExtra(Intent.EXTRA_STREAM, mUriList);
        context.startActivity(Intent.createChooser(share, "Share File"));


    }

    /**
     * Deletes direct children without checking results. path must be an existing directory, since
     * listFiles returns null otherwise.
     */
    public void EmptyTheFolder(File path) {
        File[] files = path.listFiles();
        for (File file1 : files) {
            file1.delete();
        }

    }


}
