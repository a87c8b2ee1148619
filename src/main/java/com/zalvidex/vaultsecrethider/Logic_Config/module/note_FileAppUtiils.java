/*
 * Empties the temporary folder whose path note_Folder_paths derives from the context, and skips
 * the clearing call when note_FileHandlers reports that folder as empty.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module;

import android.content.Context;

import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import java.io.File;

public class note_FileAppUtiils {

    public static void emptyTempFolder(Context context) {

        File dir = new File(new note_Folder_paths(context).getSd_dir_temp());
        if (!note_FileHandlers.isFileEmpty(dir)) {
            note_FileHandlers.emptyFolder(dir);
        }
    }


}
