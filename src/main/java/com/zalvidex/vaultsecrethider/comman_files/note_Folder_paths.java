/*
 * Derives the vault folder paths once per instance from the package name and the external storage
 * root; after that only getters read them. Each path ends in "/" and adds one folder to its
 * parent. Internal paths run "/data/data/<package>/.Vault/.media/". External paths are
 * "<root>/Vault/exported/" and "<root>/Vault/.temp/".
 */
package com.zalvidex.vaultsecrethider.comman_files;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

public class note_Folder_paths {
    private String dir_package;
    private String sd_dir_package;
    private String dir_path;
    private String dir_media;
    private String sd_dir_path;
    private String sd_dir_exported;
    private String sd_dir_temp;

    public note_Folder_paths(Context context) {

        String name = context.getPackageName();
        // getAbsolutePath has no trailing slash here, so "/Vault/" adds the separator. Despite its
        // name, this field holds the bare storage root.
        sd_dir_package = Environment.getExternalStorageDirectory().getAbsolutePath();
        dir_package = "/data/data/" + name + "/";
        dir_path = dir_package + ".Vault/";
        dir_media = dir_path + ".media/";
        sd_dir_path = sd_dir_package + "/Vault/";
        sd_dir_exported = sd_dir_path + "exported/";
        sd_dir_temp = sd_dir_path + ".temp/";

    }

    /**
     * Same values as the Context constructor.
     */
    public note_Folder_paths(Activity activity) {

        String name = activity.getPackageName();
        sd_dir_package = Environment.getExternalStorageDirectory().getAbsolutePath();
        dir_package = "/data/data/" + name + "/";
        dir_path = dir_package + ".Vault/";
        dir_media = dir_path + ".media/";
        sd_dir_path = sd_dir_package + "/Vault/";
        sd_dir_exported = sd_dir_path + "exported/";
        sd_dir_temp = sd_dir_path + ".temp/";

    }

    public String getSd_dir_package() {
        return sd_dir_package;
    }

    public String getDir_package() {
        return dir_package;
    }

    public String getDir_path() {
        return dir_path;
    }

    public String getDir_media() {
        return dir_media;
    }

    public String getSd_dir_path() {
        return sd_dir_path;
    }

    public String getSd_dir_exported() {
        return sd_dir_exported;
    }

    public String getSd_dir_temp() {
        return sd_dir_temp;
    }

}
