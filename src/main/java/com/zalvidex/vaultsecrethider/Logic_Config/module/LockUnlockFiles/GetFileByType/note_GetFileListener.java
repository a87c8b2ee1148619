/*
 * Receives fetched file rows together with the type they were queried for.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.GetFileByType;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;

import java.util.List;

public interface note_GetFileListener {

    public void afterFetched(List<note_DBFile> files, String Type);


}
