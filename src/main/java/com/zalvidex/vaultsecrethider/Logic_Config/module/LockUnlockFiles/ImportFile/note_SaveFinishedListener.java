/*
 * Called once a save batch finishes, with its result and type.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.LockUnlockFiles.ImportFile;

public interface note_SaveFinishedListener {

    public void onSaveFinshed(boolean aBoolean, String type);
}
