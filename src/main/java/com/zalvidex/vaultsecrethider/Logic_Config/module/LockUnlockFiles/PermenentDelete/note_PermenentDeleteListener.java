/*
 * Called with no arguments after rows are removed from the database.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.PermenentDelete;

public interface note_PermenentDeleteListener {

    public void OnPermenentDelete();
}
