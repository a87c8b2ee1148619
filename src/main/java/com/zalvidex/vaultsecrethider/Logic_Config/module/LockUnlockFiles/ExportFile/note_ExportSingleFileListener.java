/*
 * Receives whether a single-file export completed by either route.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile;

public interface note_ExportSingleFileListener {

    public void onAfterExport(boolean isSuccess);
}
