/*
 * Receives the ids of files whose file and database row were both deleted.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete;

import java.util.ArrayList;

public interface note_PermenentMultiFileListener {

    public void onAfterExport(ArrayList<Long> deletedIds);
}
