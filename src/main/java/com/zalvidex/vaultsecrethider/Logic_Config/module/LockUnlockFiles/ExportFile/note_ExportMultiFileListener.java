/*
 * Receives the ids of files that a batch export restored.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ExportFile;

import java.util.ArrayList;

public interface note_ExportMultiFileListener {

    public void onAfterExport(ArrayList<Long> list);
}
